/*
 * Shows consumption records as rows, each with an icon loaded through Glide, an order number, a
 * formatted total price and a time. setMyLoansData replaces the whole data set and clearData
 * empties it, and each is followed by a full refresh.
 */
package com.quanoren.app.ui.my.myloans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.ConsumeRecordModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordAdapter extends AbsRecyclerViewAdapter {

    private List<ConsumeRecordModel> datas;

    /**
     * Taken from the parent in onCreateViewHolder and used by Glide in onBindViewHolder;
     * RecyclerView always creates a holder before binding it, so this is set by then.
     */
    private Context context;

    /**
     * Groups thousands and forces two decimals, so 1234.5 shows as 1,234.50 and 0.5 as 0.50.
     */
    private DecimalFormat decimalFormat;

    public ConsumeRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        datas = new ArrayList<>();
        decimalFormat = new DecimalFormat("###,##0.00");
    }


    /**
     * The argument must be non-null because it goes straight to addAll; its elements are copied
     * into the adapter's own list, so later additions to the caller's list do not reach it.
     */
    public void setMyLoansData(List<ConsumeRecordModel> loansDetailModel) {
        datas.clear();
        datas.addAll(loansDetailModel);

        notifyDataSetChanged();
    }


    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_consume_recode_item, parent, false));
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ViewHolder) {

            ViewHolder holder1 = (ViewHolder) holder;
            Glide.with(context).load(datas.get(position).getIconUrl()).into(holder1.iv_bg);
            holder1.tv_order_number.setText(datas.get(position).getOrderNo());
            holder1.tv_order_price.setText(decimalFormat.format(Double.valueOf(datas.get(position).getTotalPrice())));
            holder1.tv_order_time.setText(datas.get(position).getAddTime());
        }

    }

    public class ViewHolder extends ClickableViewHolder {

        /**
         * Views are looked up once per holder, so binding only sets their values.
         */
        public ImageView iv_bg;
        public TextView tv_order_number;
        public TextView tv_order_price;
        public TextView tv_order_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_bg = (ImageView) $(R.id.iv_bg);
            tv_order_number = (TextView) $(R.id.tv_order_number);
            tv_order_price = (TextView) $(R.id.tv_order_price);
            tv_order_time = (TextView) $(R.id.tv_order_time);

        }
    }

}
