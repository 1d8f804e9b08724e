/*
 * Lists the goods in a buyer's cart for assisted buying, showing each item's image, title, price,
 * quantity and spec attributes. Each item's spec is a JSON string that is parsed with Gson into
 * type and value pairs. Each pair becomes its own TextView added to the row's attribute container.
 * Data only comes in through replaceAllData and removeAllData, which both clear the backing list
 * first, so it is never shared with the caller.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.ShopCartModel;
import com.quanoren.app.ui.shop.model.StoreAssistBuyerModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友协助找买方-买方的信息列表
 */
public class StoreAssistBuyerAdapter extends AbsRecyclerViewAdapter {

    /**
     * Taken from the parent when a holder is created and used for Glide, the spec TextViews and
     * the colour lookup.
     */
    private Context mContext;
    private List<StoreAssistBuyerModel.DataBeanX.CartInfoBean> datalist = new ArrayList<>();

    public StoreAssistBuyerAdapter(RecyclerView view) {
        super(view);

    }

    public void replaceAllData(List<StoreAssistBuyerModel.DataBeanX.CartInfoBean> data) {
        datalist.clear();
        datalist.addAll(data);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        datalist.clear();
        notifyDataSetChanged();
    }

    public List<StoreAssistBuyerModel.DataBeanX.CartInfoBean> getDatas() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_assist_sell_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Price and stock are shown as they come, behind the "¥ " and "x " prefixes, with no
            // formatting.
            StoreAssistBuyerModel.DataBeanX.CartInfoBean cartInfoBean = datalist.get(position);
            Glide.with(mContext).load(cartInfoBean.getImages()).into(viewHolder.iv_bg);
            viewHolder.tv_product_name.setText(cartInfoBean.getTitle());
            viewHolder.tv_price.setText("¥ " + cartInfoBean.getPrice());
            viewHolder.tv_count.setText("x " + cartInfoBean.getStock());
            String spce = cartInfoBean.getSpec();
            if (!StringUtils.isEmpty(spce)) {
                // The spec string is expected to be a JSON array of objects with type and value
                // fields; a JSON null parses to null, and that case is handled below like an empty
                // list.
                List<ShopCartModel.DataBean.SpecBean> strings = new Gson().fromJson(spce, new TypeToken<List<ShopCartModel.DataBean.SpecBean>>() {
                }.getType());
                if (strings == null || strings.size() == 0) {
                    // The container is hidden here without clearing it, so views from an earlier
                    // bound item stay in it while it is hidden.
                    viewHolder.ll_shuxing.setVisibility(View.GONE);
                } else {
                    viewHolder.ll_shuxing.setVisibility(View.VISIBLE);
                    // Holders are recycled, so earlier spec lines must be removed before this
                    // item's lines are added, or lines from another item would pile up.
                    viewHolder.ll_shuxing.removeAllViews();
                    for (ShopCartModel.DataBean.SpecBean str : strings) {
                        TextView textView = new TextView(mContext);
                        // Each pair becomes one line in the form "type：value", e.g. type "颜色" and
                        // value "红" gives "颜色：红".
                        textView.setText(str.getType() + "：" + str.getValue());
                        textView.setTextSize(14);
                        textView.setTextColor(mContext.getResources().getColor(R.color.gray_label));
                        // A top padding of 12 pixels spaces the lines apart; it is in raw pixels,
                        // not dp.
                        textView.setPadding(0, 12, 0, 0);
                        viewHolder.ll_shuxing.addView(textView);
                    }
                }
            } else {
                // With no spec string the container is cleared and hidden, so no attribute lines
                // show for this item.
                viewHolder.ll_shuxing.removeAllViews();
                viewHolder.ll_shuxing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // No null check is needed because the list is created at construction and is only cleared
        // or refilled, never replaced.
        return datalist.size();
    }

    private class ViewHolder extends ClickableViewHolder {
        private ImageView iv_bg = $(R.id.iv_bg);
        private TextView tv_product_name = $(R.id.tv_product_name);
        private LinearLayout ll_shuxing = $(R.id.ll_shuxing);
        private TextView tv_count = $(R.id.tv_count);
        private TextView tv_price = $(R.id.tv_price);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
