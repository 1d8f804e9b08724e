/*
 * Shows order rows in a RecyclerView and keeps them in one adapter-owned list. replaceAllData
 * swaps every row and redraws the whole list, while addAll appends and reports only the inserted
 * range. Binding copies order fields into the row. It then picks which bottom buttons to show and
 * how they are labelled from the order's numeric status. The fragment reads the same list through
 * getData to map a tapped position back to its order.
 */
package com.quanoren.app.ui.home.golden_seed.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedOrderModel;

import java.util.ArrayList;
import java.util.List;

public class JzzOrderListAdapter extends AbsRecyclerViewAdapter {

    private List<GloderSeedOrderModel> datalist;
    private Context mContext;

    public JzzOrderListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        this.datalist = new ArrayList<>();
    }

    public void replaceAllData(List<GloderSeedOrderModel> list) {
        this.datalist.clear();
        this.datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored. Example: with 10 rows and 5 new orders, startIndex is 10 and
     * positions 10 to 14 are reported as inserted, so existing rows are not rebound.
     */
    public void addAll(@Nullable List<GloderSeedOrderModel> data) {
        if (data != null && data.size() > 0) {
            int startIndex = datalist.size();
            datalist.addAll(data);
            notifyItemRangeInserted(startIndex, data.size());
        }
    }

    /**
     * Live list, not a copy; positions passed to click listeners index straight into it.
     */
    public List<GloderSeedOrderModel> getData() {
        return datalist;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jzz_adapter_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            Glide.with(mContext).load(datalist.get(position).getProimg()).into(viewHolder.iv_banner);
            // The order number is shown in the view named tv_shop_name.
            viewHolder.tv_shop_name.setText(datalist.get(position).getOdnumber());
            viewHolder.tv_time.setText(datalist.get(position).getCtime());
            viewHolder.tv_status_name.setText(datalist.get(position).getStatus_txt());
            // The same count feeds two texts: num 3 shows "共3件" here and "x3" below.
            viewHolder.tv_total_count.setText("共" + datalist.get(position).getNum() + "件");
            viewHolder.tv_danjia.setText("¥" + datalist.get(position).getPrice());
            viewHolder.tv_count.setText("x" + datalist.get(position).getNum());
            viewHolder.tv_name.setText(datalist.get(position).getProtitle());
            // Total money is set as returned, with no currency sign, unlike the unit price above.
            viewHolder.tv_total.setText(datalist.get(position).getTotal_money());
            viewHolder.tv_pro_name.setText(datalist.get(position).getProtype_name());

            int orderStatus = datalist.get(position).getStatus();


            // Status 0 shows the menu with both buttons and sets the text of each.
            if (orderStatus == 0) {
                viewHolder.bottom_menu.setVisibility(View.VISIBLE);
                viewHolder.tv_cancle.setVisibility(View.VISIBLE);
                viewHolder.tv_cancle.setText("取消");
                viewHolder.tv_pay.setVisibility(View.VISIBLE);
                viewHolder.tv_pay.setText("去支付");
            } else if (orderStatus == 1) {
                // Statuses 1 and 2 hide the cancel button and only relabel the pay button.
                viewHolder.bottom_menu.setVisibility(View.VISIBLE);
                viewHolder.tv_cancle.setVisibility(View.GONE);
                viewHolder.tv_pay.setText("催催");
            } else if (orderStatus == 2) {
                viewHolder.bottom_menu.setVisibility(View.VISIBLE);
                viewHolder.tv_cancle.setVisibility(View.GONE);
                viewHolder.tv_pay.setText("收货");
            } else {
                // Any other status, including negative values, hides the whole bottom menu.
                viewHolder.bottom_menu.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Child views are fetched once per inflated row in the constructor, then reused each time that
     * row is rebound to another position.
     */
    private class ViewHolder extends ClickableViewHolder {
        public TextView tv_shop_name;
        public TextView tv_time;
        public TextView tv_status_name;
        public LinearLayout ll_products;
        public TextView tv_total_count;
        public RelativeLayout bottom_menu;
        public TextView tv_cancle;
        public TextView tv_pay;
        public TextView tv_danjia;
        public TextView tv_count;
        public TextView tv_name;
        public TextView tv_total;
        public ImageView iv_banner;
        public TextView tv_pro_name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_shop_name = $(R.id.tv_shop_name);
            this.tv_time = $(R.id.tv_time);
            this.tv_status_name = $(R.id.tv_status_name);
            this.ll_products = $(R.id.ll_products);
            this.tv_total_count = $(R.id.tv_total_count);
            this.bottom_menu = $(R.id.bottom_menu);
            this.tv_cancle = $(R.id.tv_cancle);
            this.tv_pay = $(R.id.tv_pay);
            this.tv_danjia = $(R.id.tv_danjia);
            this.tv_count = $(R.id.tv_count);
            this.tv_name = $(R.id.tv_name);
            this.tv_total = $(R.id.tv_total);
            this.iv_banner = $(R.id.iv_banner);
            this.tv_pro_name = $(R.id.tv_pro_name);
        }
    }
}
