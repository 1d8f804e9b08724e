/*
 * Shows shop orders in a RecyclerView, one card per order, with that order's products listed
 * inside the card. The owner loads data through replaceAllData or appends pages through addAll.
 * onBindViewHolder fills each card from datalist and chooses the bottom buttons from the order
 * status. Button taps go to the OrderOptionCallback set with setOrderOptionCallback, except the
 * upload button, which starts UploadImgListActivity directly. mContext is captured in
 * onCreateViewHolder and reused by addOrderProduct and the upload click, so binding depends on a
 * holder having been created first.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.quanoren.app.newui.nzupload.UploadImgListActivity;
import com.quanoren.app.ui.shop.model.ShopOrderList;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends AbsRecyclerViewAdapter {

    /**
     * Set from the parent in onCreateViewHolder, then used for inflating product rows, Glide
     * loads, resource colors and starting the upload screen.
     */
    private Context mContext;
    private List<ShopOrderList.DataBeanX.DataBean> datalist = new ArrayList<>();

    /**
     * Every button handler calls this without a null check, so it must be set before the user can
     * tap cancel, pay or the other status buttons.
     */
    private OrderOptionCallback callback;

    public void setOrderOptionCallback(OrderOptionCallback callback){
        this.callback = callback;
    }



    /**
     * Drops all current orders and redraws the whole list, which suits a fresh load rather than
     * appending a page.
     */
    public void replaceAllData(List<ShopOrderList.DataBeanX.DataBean> newList) {
        datalist.clear();
        datalist.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Appends a page and notifies only the new range: with 10 orders shown and 5 arriving,
     * positions 10 to 14 are inserted. A null or empty list changes nothing.
     */
    public void addAll(@Nullable List<ShopOrderList.DataBeanX.DataBean> newList) {
        if (newList == null || newList.size() <= 0)
            return;
        int size = datalist.size();
        datalist.addAll(newList);
        notifyItemRangeInserted(size, newList.size());
    }

    /**
     * Returns the backing list itself, so changes made through it reach the adapter but need a
     * notify call to be redrawn.
     */
    public List<ShopOrderList.DataBeanX.DataBean> getData() {
        return datalist;
    }

    public OrderListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new OrderListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        if(viewHolder instanceof ViewHolder){
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tv_time.setText(datalist.get(position).getAdd_time());
            holder.tv_status_name.setText(datalist.get(position).getStatus_name());
            holder.tv_total.setText(datalist.get(position).getDescribe());

            int status = datalist.get(position).getStatus();


            // Holders are recycled, so the visibility left by a previous order is reset to this
            // default before the status branches adjust it.
            holder.tv_upload.setVisibility(View.GONE);
            holder.bottom_menu.setVisibility(View.VISIBLE);
            holder.tv_pay.setVisibility(View.VISIBLE);
            // Status 1 shows cancel and pay. Statuses 2 and 3 reuse tv_pay for cuihuo and shouhuo.
            // Status 4 with as_status "0" shows only upload. Any other case hides the whole bottom
            // menu.
            if(status == 1){
                holder.tv_cancle.setVisibility(View.VISIBLE);
                holder.tv_cancle.setText("取消");
                holder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener reads datalist at the position captured when this card was
                        // bound, looking it up at the moment of the click.
                        callback.cancelOrder(datalist.get(position).getId());
                    }
                });
                holder.tv_pay.setText("支付");
                holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the order's payment list, id, total_price and is_nd to the owner,
                        // which carries out the payment.
                        callback.pay(datalist.get(position).getPayment_list(),datalist.get(position).getId(),datalist.get(position).getTotal_price(),datalist.get(position).getIs_nd());
                    }
                });
            }else if(status == 2){
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_pay.setText("催催");
                holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.cuihuo();
                    }
                });
            }else if(status == 3){
                holder.tv_cancle.setVisibility(View.GONE);
                holder.tv_pay.setText("收货");
                holder.tv_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.shouhuo(datalist.get(position).getId());
                    }
                });
            }else if(status == 4 && datalist.get(position).getAs_status().equals("0")){
                // Pay and cancel are hidden just below, while the bottom menu stays visible from
                // the reset above.
                holder.tv_upload.setVisibility(View.VISIBLE);
                holder.tv_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //入口
                        UploadImgListActivity.startActivity(mContext,datalist.get(position).getOrder_no());
                    }
                });
                holder.tv_pay.setVisibility(View.GONE);
                holder.tv_cancle.setVisibility(View.GONE);
            }else {
                holder.bottom_menu.setVisibility(View.GONE);
            }

            // The shop name comes from the first item. With no items the view is cleared.
            List<ShopOrderList.DataBeanX.DataBean.ItemsBean> products = datalist.get(position).getItems();
            if(products != null && products.size()>0){
                holder.tv_shop_name.setText(products.get(0).getShopname());
            }else{
                holder.tv_shop_name.setText("");
            }
            // Runs even when products is null or empty, so a recycled card drops the rows of the
            // order it showed before.
            addOrderProduct(holder.ll_products , products);
        }

    }


    private void addOrderProduct(LinearLayout ll_products, List<ShopOrderList.DataBeanX.DataBean.ItemsBean> products) {
        // Cleared first because ll_products belongs to a recycled holder; without this, rows from
        // earlier binds would pile up.
        ll_products.removeAllViews();
        if(products == null || products.size() == 0)
            return;

        for (ShopOrderList.DataBeanX.DataBean.ItemsBean p : products) {
            View view = View.inflate(mContext, R.layout.shop_adapter_order_list_pro, null);
            ImageView iv_bg = view.findViewById(R.id.iv_bg);
            TextView tv_product_name =  view.findViewById(R.id.tv_product_name);
            TextView tv_price = view.findViewById(R.id.tv_price);
            LinearLayout ll_shuxing =  view.findViewById(R.id.ll_shuxing);
            TextView tv_original_price = view.findViewById(R.id.tv_original_price);
            TextView tv_stock = view.findViewById(R.id.tv_stock);
            TextView tv_product_packet = view.findViewById(R.id.tv_product_packet);
            TextView tv_fapiao_shenqing = view.findViewById(R.id.tv_fapiao_shenqing);
            tv_fapiao_shenqing.setVisibility(View.GONE);

            Glide.with(mContext).load(p.getImages()).into(iv_bg);
            tv_product_name.setText(p.getTitle());
            tv_price.setText("¥ " + p.getPrice());
            String originalPrice = p.getOriginal_price();

            // Hides the original price when it is empty or is a suffix of "0.00", "0.0" or "0".
            // For example, "0" and "0.00" are hidden, while "12.50" is shown struck through.
            if(StringUtils.isEmpty(originalPrice) || "0.00".endsWith(originalPrice) || "0.0".endsWith(originalPrice) || "0".endsWith(originalPrice)){
                tv_original_price.setVisibility(View.GONE);
            }else{
                tv_original_price.setVisibility(View.VISIBLE);
                tv_original_price.setText("¥ " + p.getOriginal_price());
                // setFlags replaces all of the paint's existing flags with strike-through plus
                // anti-aliasing.
                tv_original_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);
            }
            tv_stock.setText("x" + p.getBuy_number());
            // Each spec entry becomes a gray text line of the form "type：value". With no specs,
            // the container is hidden.
            List<ShopOrderList.DataBeanX.DataBean.ItemsBean.SpecBean> shuxing = p.getSpec();
            if(shuxing == null || shuxing.size() == 0){
                ll_shuxing.setVisibility(View.GONE);
            }else{
                ll_shuxing.setVisibility(View.VISIBLE);
                ll_shuxing.removeAllViews();
                for (ShopOrderList.DataBeanX.DataBean.ItemsBean.SpecBean s : shuxing) {
                    TextView textView = new TextView(mContext);
                    textView.setText(s.getType() + "：" +s.getValue());
                    textView.setTextSize(14f);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_label));
                    textView.setPadding(0,12,0,0);
                    ll_shuxing.addView(textView);
                }
            }

            ll_products.addView(view);
            // A non-empty deduct_rule is shown as-is in tv_product_packet; otherwise that view is
            // hidden.
            String deduct_rule = p.getDeduct_rule();
            if (StringUtils.isEmpty(deduct_rule)) {
                tv_product_packet.setVisibility(View.GONE);
            }else {
                tv_product_packet.setVisibility(View.VISIBLE);
                tv_product_packet.setText(deduct_rule);
            }
        }
    }

    /**
     * Implemented by the owning screen; the adapter only gathers the order fields and leaves the
     * actions to it.
     */
    public interface OrderOptionCallback{
        void cancelOrder(String id);

        void pay(List<ShopSubOrder.DataBean.PaymentListBean> data , String id, String jine, int is_nd);

        void shouhuo(String oder_id);

        void cuihuo();
    }



    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Holds the card's header texts, the product container and the bottom menu buttons so that
     * onBindViewHolder can reset and fill them on each bind.
     */
    private class ViewHolder extends ClickableViewHolder {

        public TextView tv_shop_name, tv_time, tv_status_name,tv_total;
        public TextView tv_cancle,tv_pay,tv_upload;
        public RelativeLayout bottom_menu;
        public LinearLayout ll_products;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = $(R.id.tv_shop_name);

            tv_time = $(R.id.tv_time);
            tv_status_name = $(R.id.tv_status_name);

            ll_products = $(R.id.ll_products);

            tv_total = $(R.id.tv_total);

            bottom_menu = $(R.id.bottom_menu);

            tv_cancle = $(R.id.tv_cancle);
            tv_pay = $(R.id.tv_pay);
            tv_upload = $(R.id.tv_upload);
        }
    }

}
