/*
 * Binds farm-product orders to list rows, showing the order number, a status label, the time, the
 * product name, the price per unit, the description and an image. allData swaps in a caller's list
 * and addData appends to it, and each is followed by a full refresh; getItemCount treats the unset
 * list as empty. onBindViewHolder picks the status text and which of two background views to show,
 * fills the rest, then defers to the base adapter's binding.
 */
package com.quanoren.app.ui.home.farm_product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.FramProductOrderModel;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.List;

/*订单适配器*/
public class FramproductOrderAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    /**
     * Null until allData runs, so addData needs allData to have been called first. The list is the
     * caller's own object, not a copy, so addData also grows the caller's list.
     */
    private List<FramProductOrderModel.OrdersEntityListBean> models = null;

    public FramproductOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for Glide during binding. A holder is always created before it is bound, so this
        // is set by then.
        mContext = parent.getContext();
        return new HolderView(LayoutInflater.from(mContext).inflate(R.layout.adapter_fram_product_order, parent, false));
    }

    public void allData(List<FramProductOrderModel.OrdersEntityListBean> lists) {
        models = null;
        models = lists;
        notifyDataSetChanged();
    }

    public void addData(List<FramProductOrderModel.OrdersEntityListBean> lists) {
        models.addAll(lists);
        notifyDataSetChanged();
    }

    public List<FramProductOrderModel.OrdersEntityListBean> getModels() {
        return models;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof HolderView) {
            HolderView holderView = (HolderView) holder;
            holderView.tvOrderId.setText(models.get(position).getOrderNumber());
            //判断状态
            switch (models.get(position).getStatus()){
                case 0:
                    holderView.tvOrderStatue.setText("\u672a\u4ed8\u6b3e");
                    holderView.tvbg1.setVisibility(View.VISIBLE);
                    holderView.tvbg2.setVisibility(View.GONE);
                    break;
                case 1:
                    holderView.tvOrderStatue.setText("\u672a\u4ed8\u6b3e-\u8d37\u6b3e\u5ba1\u6838\u4e2d");
                    holderView.tvbg1.setVisibility(View.VISIBLE);
                    holderView.tvbg2.setVisibility(View.GONE);
                    break;
                case 2:
                    holderView.tvOrderStatue.setText("\u5f85\u6536\u8d27");
                    holderView.tvbg1.setVisibility(View.GONE);
                    holderView.tvbg2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holderView.tvOrderStatue.setText("\u5df2\u5b8c\u6210");
                    holderView.tvbg1.setVisibility(View.VISIBLE);
                    holderView.tvbg2.setVisibility(View.GONE);
                    break;
                case 4:
                    holderView.tvOrderStatue.setText("\u5f85\u53d1\u8d27");
                    holderView.tvbg1.setVisibility(View.VISIBLE);
                    holderView.tvbg2.setVisibility(View.GONE);
                    break;
            }
            holderView.tvOrderTime.setText(models.get(position).getCreatedAtStr());
            // An exception while setting the texts or starting the image load is printed and
            // skipped. The row keeps whatever was set before it, and the base binding below still
            // runs.
            try {
                holderView.tvOrderTitle.setText(models.get(position).getProductName());
                // Joins the price, a fixed label, a slash and the unit. For example, price 12.5
                // and unit kg give 12.5, then the label, then /kg.
                holderView.tvOrderPrice.setText(models.get(position).getProductPrice() + "\u5143/" + models.get(position).getUnit());
                holderView.tvOrderBrief.setText(models.get(position).getProductContent());

                RequestOptions options = new RequestOptions();
                options.fitCenter()
                        .placeholder(R.drawable.ic_default_image2)
                        .error(R.drawable.ic_default_image2);
                // Shows the placeholder while loading and on error, crops to fill, then applies
                // GlideRoundTransform to the result.
                Glide.with(mContext)
                        .load(models.get(position).getProductImage())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image2)
                                .error(R.drawable.ic_default_image2)
                                .centerCrop()
                                .transform(new GlideRoundTransform(mContext)))
                        .into(holderView.ivLogo);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onBindViewHolder(holder, position);
    }

    private class HolderView extends ClickableViewHolder {

        /**
         * Field initializers run right after super(itemView) in the constructor, so each of these
         * lookups happens with itemView already set.
         */
        private TextView tvOrderId = $(R.id.tv_fram_product_order_id);
        private TextView tvOrderStatue = $(R.id.tv_fram_product_order_status);
        private TextView tvOrderTitle = $(R.id.tv_fram_product_order_title);
        private TextView tvOrderPrice = $(R.id.tv_fram_product_order_price);
        private TextView tvOrderBrief = $(R.id.tv_fram_product_order_brief);
        private TextView tvOrderTime = $(R.id.tv_fram_product_order_time);
        private ImageView ivLogo = $(R.id.iv_fram_product_order_logo);
        private TextView tvbg1 = $(R.id.tv_fram_product_order_bg1);
        private TextView tvbg2 = $(R.id.tv_fram_product_order_bg2);

        public HolderView(View itemView) {
            super(itemView);
        }
    }
}
