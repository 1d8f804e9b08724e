/*
 * Binds sale order entries into rows of R.layout.adapter_sale_order. Each row shows the order
 * number, a status label chosen from the status and product type, and the creation time, plus the
 * count, title, price, brief and image taken from either the spike or the rush-buy product entity.
 * allData swaps in a whole list and addData appends to it, so allData must first have stored a
 * non-null, modifiable list. The Context captured in onCreateViewHolder is used later by Glide in
 * onBindViewHolder, so binding depends on a holder having been created first.
 */
package com.quanoren.app.ui.home.snapup.adapter;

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
import com.quanoren.app.model.SaleOrderList;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.List;

public class SaleOrderAdapter extends AbsRecyclerViewAdapter {
    /**
     * Context of the parent RecyclerView, captured when a row view is created and used by Glide
     * and GlideRoundTransform while binding.
     */
    private Context mContext;
    /**
     * Current rows; null until allData is called, and getItemCount reports 0 while it is null.
     */
    private List<SaleOrderList.EntityList> models;

    public SaleOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new HolderView(LayoutInflater.from(mContext).inflate(R.layout.adapter_sale_order, parent, false));
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list appear
     * after the next notify; passing null empties the adapter.
     */
    public void allData(List<SaleOrderList.EntityList> models) {
        this.models = null;
        this.models = models;
        notifyDataSetChanged();
    }


    /**
     * Appends into whatever list allData stored, so that list must be non-null and support addAll.
     */
    public void addData(List<SaleOrderList.EntityList> models) {
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    public List<SaleOrderList.EntityList> getModels() {
        return models;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Only HolderView rows get order data; the base bind below runs for every holder either
        // way.
        if (holder instanceof HolderView) {
            HolderView holde = (HolderView) holder;
            holde.tvOrderId.setText(models.get(position).getOrderNumber());
            // Type 0 reads the spike product entity and type 1 the rush-buy entity; any other type
            // leaves the product fields as the recycled view had them.
            int type = models.get(position).getProductType();
            // Statuses 0 to 3 set the label and choose which of the two background views shows;
            // status 2 is the only case that shows tvbg2. For example, status 2 with type 1 sets
            // the rush-buy label, hides tvbg1 and shows tvbg2. Any other status leaves label and
            // backgrounds unchanged.
            switch (models.get(position).getStatus()) {
                // Status 0 sets the same label whatever the product type.
                case 0:
                    holde.tvOrderStatue.setText("抢购-待结算");
                    holde.tvbg1.setVisibility(View.VISIBLE);
                    holde.tvbg2.setVisibility(View.GONE);
                    break;
                case 1:
                    // With a type other than 0 or 1 the label is not set, but the backgrounds
                    // below still are.
                    if (type == 0) {
                        holde.tvOrderStatue.setText("秒杀-待付款");
                    } else if (type == 1) {
                        holde.tvOrderStatue.setText("抢购-待付款");
                    }
                    holde.tvbg1.setVisibility(View.VISIBLE);
                    holde.tvbg2.setVisibility(View.GONE);
                    break;
                case 2:
                    if (type == 0) {
                        holde.tvOrderStatue.setText("秒杀-待收货");
                    } else if (type == 1) {
                        holde.tvOrderStatue.setText("抢购-待收货");
                    }
                    holde.tvbg1.setVisibility(View.GONE);
                    holde.tvbg2.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    if (type == 0) {
                        holde.tvOrderStatue.setText("秒杀-已完成");
                    } else if (type == 1) {
                        holde.tvOrderStatue.setText("抢购-已完成");
                    }
                    holde.tvbg1.setVisibility(View.VISIBLE);
                    holde.tvbg2.setVisibility(View.GONE);
                    break;

            }

            holde.tvOrderTime.setText(models.get(position).getCreatedAtStr());
            // Anything thrown while filling count, title, price or image is logged and the product
            // fields are blanked, so the row is still bound and the base click handling below still runs.
            try {
                // Concatenating with an empty string turns the numeric amount into text for
                // setText.
                holde.tvCount.setText(models.get(position).getOrderAmount() + "");
                RequestOptions options = new RequestOptions();
                options.fitCenter()
                        .placeholder(R.drawable.ic_default_image2)
                        .error(R.drawable.ic_default_image2);

                if (type == 0) {
                    holde.tvOrderTitle.setText(models.get(position).getSpikeProductsEntity().getProductName());
                    // The spike price goes in the price field with a currency suffix, while the
                    // brief quotes the regular product price.
                    holde.tvOrderPrice.setText(models.get(position).getSpikeProductsEntity().getSpikePrice() + "元");
                    holde.tvOrderBrief.setText("限时秒杀 原价¥" + models.get(position).getSpikeProductsEntity().getProductPrice());
                    //设置图片圆角角度
                    RequestOptions options2 = new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .centerCrop()
                            .transform(new GlideRoundTransform(mContext));
                    // Placeholder and error both use the default image; centerCrop runs before the
                    // rounding transform, so corners are rounded on the cropped bitmap.
                    Glide.with(mContext).load(models.get(position).getSpikeProductsEntity().getProductImage()).apply(options2).into(holde.ivLogo);


                } else if (type == 1) {
                    // Rush-buy rows use fixed brief text and show the product price rather than a
                    // special price.
                    holde.tvOrderBrief.setText("达到目标数，畅领链花补");
                    holde.tvOrderTitle.setText(models.get(position).getRushBuyProductsEntity().getProductName());
                    holde.tvOrderPrice.setText(models.get(position).getRushBuyProductsEntity().getProductPrice() + "元");
                    //设置图片圆角角度
                    RequestOptions options2 = new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .centerCrop()
                            .transform(new GlideRoundTransform(mContext));
                    Glide.with(mContext).load(models.get(position).getRushBuyProductsEntity().getProductImage()).apply(options2).into(holde.ivLogo);
                }
            } catch (Exception e) {
                holde.tvOrderTitle.setText("");
                holde.tvOrderPrice.setText("");
                holde.tvOrderBrief.setText("");
                // Clearing the pending Glide request stops a late result from replacing the
                // default image in this recycled view.
                Glide.with(mContext).clear(holde.ivLogo);
                holde.ivLogo.setImageResource(R.drawable.ic_default_image2);
                e.printStackTrace();
            }
        }
        super.onBindViewHolder(holder, position);

    }

    /**
     * Looks every row view up once when the holder is built, through the base holder's $ helper.
     */
    private class HolderView extends ClickableViewHolder {
        private TextView tvOrderId = $(R.id.tv_fram_product_order_id);
        private TextView tvOrderStatue = $(R.id.tv_fram_product_order_status);
        private TextView tvOrderTitle = $(R.id.tv_fram_product_order_title);
        private TextView tvOrderPrice = $(R.id.tv_fram_product_order_price);
        private TextView tvOrderBrief = $(R.id.tv_fram_product_order_brief);
        private TextView tvOrderTime = $(R.id.tv_fram_product_order_time);
        private TextView tvCount = $(R.id.tv_fram_product_count);
        private ImageView ivLogo = $(R.id.iv_fram_product_order_logo);
        /**
         * tvbg1 and tvbg2 are toggled as a pair, so exactly one is visible after a row with status
         * 0 to 3 is bound.
         */
        private TextView tvbg1 = $(R.id.tv_fram_product_order_bg1);
        private TextView tvbg2 = $(R.id.tv_fram_product_order_bg2);

        public HolderView(View itemView) {
            super(itemView);


        }
    }
}
