/*
 * Shows a sub-order's payment choices as rows with a logo, a name and a selected or unselected
 * icon. replaceAllData swaps the whole list. setNdPayStatus sets a flag that onBindViewHolder
 * reads to grey out the row whose payment is "Paynd" when the flag is false.
 */
package com.quanoren.app.ui.shop.adapter;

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
import com.quanoren.app.ui.shop.model.ShopSubOrder;

import java.util.ArrayList;
import java.util.List;

public class ProductPayTypeAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;
    private ArrayList<ShopSubOrder.DataBean.PaymentListBean> datalist = new ArrayList<>();
    /**
     * False until setNdPayStatus is called. It can be read back through getNdPayStatus.
     */
    private boolean isPayNd;

    public ProductPayTypeAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * The list must not be null. Each call redraws every row.
     */
    public void replaceAllData(List<ShopSubOrder.DataBean.PaymentListBean> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }


    public ArrayList<ShopSubOrder.DataBean.PaymentListBean> getData() {
        return datalist;
    }


    /**
     * Only rows bound after this call use the new value, because the setter itself notifies
     * nothing.
     */
    public void setNdPayStatus(boolean isPayNd) {
        this.isPayNd = isPayNd;
    }

    public boolean getNdPayStatus() {
        return this.isPayNd;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_product_pay_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int i) {
        // Unlike in the product list and manager adapters, the base binding here runs before the
        // row is filled.
        super.onBindViewHolder(viewHolder, i);
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            Glide.with(mContext)
                    .load(datalist.get(i).getLogo())
                    .into(holder.iv_logo);
            holder.tv_name.setText(datalist.get(i).getName());

            // A select value of 1 shows the selected icon, and any other value shows the
            // unselected one.
            if (datalist.get(i).getSelect() == 1) {
                holder.iv_select.setImageResource(R.mipmap.ic_pay_select);
            } else {
                holder.iv_select.setImageResource(R.mipmap.ic_pay_unselect);
            }

            // The text colour is set on every branch, so a recycled holder never keeps the grey of
            // a Paynd row. For example, a Paynd row with isPayNd false is grey, while every other
            // row uses text_color.
            if ("Paynd".equals(datalist.get(i).getPayment())) {

                if (isPayNd) {
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }else {
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.gray_label));
                }
            }
            else  {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
        }
    }


    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    private class ViewHolder extends ClickableViewHolder {

        public ImageView iv_logo ;
        public TextView tv_name ;
        public ImageView iv_select ;
        public View itemView;

        /**
         * The views are looked up after super(itemView), and the item view is also kept in this
         * holder's own itemView field.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_logo = $(R.id.iv_logo);
            tv_name = $(R.id.tv_name);
            iv_select = $(R.id.iv_select);
        }
    }
}
