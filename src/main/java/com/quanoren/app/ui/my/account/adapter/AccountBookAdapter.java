/*
 * Backs the account book list in a RecyclerView. The fragment feeds it through replaceAll for a
 * first page, addAll for later pages and deleteAll for an empty result. Every row uses one layout
 * and one holder type, which fills in the icon, remark, date and a signed, coloured amount from
 * each AccountBookModel. The activity passed in is used by Glide and for colour lookups.
 */
package com.quanoren.app.ui.my.account.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.AccountBookModel;

import java.util.ArrayList;
import java.util.List;

public class AccountBookAdapter extends RecyclerView.Adapter<AccountBookAdapter.BaseViewHolder> {

    /**
     * Owned by the adapter: callers' lists are copied in element by element, so later changes to a
     * passed list do not reach it.
     */
    private List<AccountBookModel> dataList = new ArrayList<>();
    private Activity activity;

    public AccountBookAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty list leaves the adapter empty. The whole list is redrawn, because the old
     * and new rows do not line up.
     */
    public void replaceAll(@Nullable List<AccountBookModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<AccountBookModel> list) {
        // A null or empty list changes nothing and sends no notification.
        if (list != null && list.size() > 0) {
            // The old size is the first new index. For example, 10 rows plus 5 new ones inserts at
            // 10 and covers positions 10 to 14, so only the new rows are bound.
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Lets onBindViewHolder call setData without knowing the row type; the base setData does
     * nothing.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object object) {
        }
    }

    class AccountBookViewHolder extends BaseViewHolder {

        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvPrice;

        private AccountBookModel accountBookModel;

        AccountBookViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }

        @Override
        public void setData(Object object) {
            accountBookModel = (AccountBookModel) object;

            // Every row shows the same local drawable, center-cropped, and Glide's request follows
            // the activity's lifecycle.
            Glide.with(activity)
                    .load(R.drawable.ic_account_ch)
                    .apply(new RequestOptions().centerCrop())
                    .into(ivIcon);
            tvName.setText(accountBookModel.getRemark());
            tvDate.setText(accountBookModel.getCreated_at());
            // Revenue 1 shows the amount with a plus in red, and 2 shows it with a minus in the
            // normal text colour. Any other value leaves tvPrice untouched.
            switch (accountBookModel.getRevenue()){
                case 1:
                    tvPrice.setText("+"+accountBookModel.getPay_amount());
                    tvPrice.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    break;
                case 2:
                    tvPrice.setText("-"+accountBookModel.getPay_amount());
                    tvPrice.setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                    break;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is an AccountBookViewHolder inflated without attaching
        // to the parent.
        return new AccountBookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_book, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder's setData casts this item to AccountBookModel, so dataList must hold only
        // those.
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
