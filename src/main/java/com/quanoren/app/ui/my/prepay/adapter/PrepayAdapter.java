/*
 * Binds prepaid premium records to list rows. Each record's status code chooses the sign, color,
 * title and area label. The list is created by replaceAll, which must run before addAll. The
 * context is captured when a row holder is created.
 */
package com.quanoren.app.ui.my.prepay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.PrepayModel;

import java.util.ArrayList;
import java.util.List;

public class PrepayAdapter extends AbsRecyclerViewAdapter {

    /**
     * The caller's elements are copied in, so later changes to the caller's list are not seen
     * here.
     */
    private List<PrepayModel> mModel;

    private Context mContext;

    public class Holder extends ClickableViewHolder {

        public TextView tvTitle, tvMushu, tvDihao, tvTime, tvAmount,tvStatus;

        public Holder(View itemView) {
            super(itemView);

            tvTitle = $(R.id.tv_adapter_prepay);

            tvMushu = $(R.id.tv_paypay_mu_number);

            tvDihao=$(R.id.tv_paypay_to_no);

            tvTime = $(R.id.tv_paypay_time);

            tvAmount = $(R.id.tv_pryper_amount);

            tvStatus=$(R.id.tv_prepay_status);
        }
    }

    public PrepayAdapter(final RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the color lookup in onBindViewHolder, which runs only after a holder has been
        // created.
        mContext = parent.getContext();
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.adapter_prepay,
                parent, false));
    }

    @Override
    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if(holder instanceof Holder) {
            final Holder holde = (Holder) holder;

            holde.tvTime.setText("时间："+mModel.get(position).getCreated_at());

            holde.tvStatus.setText(mModel.get(position).getStatus().getText());

            holde.tvDihao.setText("地号："+mModel.get(position).getIns_land_no());

            int colorId;

            String title;

            String AmountType;

            String mushu;
            // Status 1 shows a deduction: price 200 becomes "-200" in the default text color, with
            // the record's own text as title. Any other status shows "+200" in red under the fixed
            // prepaid title.
            if (mModel.get(position).getStatus().getStatus()==1){
                colorId=R.color.text_color;
                title = mModel.get(position).getText();
                AmountType="-";
                mushu="投保亩数：";
            }else {
                colorId=R.color.red;
                title = "预交保费";
                AmountType="+";
                mushu="预交亩数：";
            }

            holde.tvMushu.setText(mushu+mModel.get(position).getIns_area()+"亩");

            holde.tvAmount.setText(AmountType+mModel.get(position).getPrice());

            holde.tvAmount.setTextColor(mContext.getResources().getColor(colorId));

            holde.tvTitle.setText(title);

        }
    }

    /**
     * 刷新数据
     * @param model
     */

    public void replaceAll(@Nullable List<PrepayModel> model) {
        // One list is reused across calls. A null or empty argument leaves it empty, so
        // getItemCount returns 0.
        if (mModel == null) {
            mModel = new ArrayList<>();
        } else {
            mModel.clear();
        }
        if (model != null && model.size() > 0) {
            mModel.addAll(model);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param url
     */
    public void addAll(@Nullable List<PrepayModel> url) {
        // mModel is created only by replaceAll, so that must have run first. With 5 rows and 3 new
        // ones, rows 5 to 7 are reported as inserted.
        if (url != null && url.size() > 0) {
            int start = mModel.size();
            mModel.addAll(url);
            notifyItemRangeInserted(start, url.size());
        }
    }

    @Override
    public int getItemCount() {
      // Reports 0 until replaceAll has created the list.
      return mModel == null ? 0 : mModel.size();
    }
}
