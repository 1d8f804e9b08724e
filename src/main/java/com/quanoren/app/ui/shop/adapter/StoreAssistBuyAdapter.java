/*
 * Shows a store's goods as a list for assisted buying, with image, title, price, unit label and,
 * for nd goods only, an add-to-cart button. The add-to-cart button hands the row's GoodModel to a
 * callback set from outside. When a target good id is set, the first bind of the matching row
 * clicks that button in code, so the add-to-cart callback opens once without a tap. The flag
 * showCardDialog records that this has already happened, and either an automatic or a manual click
 * clears it.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺-协助购买
 */
public class StoreAssistBuyAdapter extends AbsRecyclerViewAdapter {

    /**
     * Taken from the parent in onCreateViewHolder and then used by Glide in onBindViewHolder;
     * RecyclerView creates a holder before it binds one, so it is set by then.
     */
    private Context mContext;
    private ArrayList<GoodModel> datalist = new ArrayList<>();
    private AssistBuyAddCartCallBack callBack;
    /**
     * Id of the good whose add-to-cart should open automatically; null, empty or "0" turns this
     * off.
     */
    private String good_id;
    /**
     * Starts true and is only ever set to false, so the automatic open happens at most once for
     * each adapter.
     */
    private boolean showCardDialog = true;//是否自动弹出购物车（只弹出一次）

    public StoreAssistBuyAdapter(RecyclerView view) {
        super(view);
    }

    /**
     * Copies the given list into the current one; the caller's list is not kept.
     */
    public void replaceAllData(List<GoodModel> data) {
        datalist.clear();
        datalist.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the new range, e.g. 10 existing plus 5 new gives an insert at 10
     * with count 5; null or empty input changes nothing.
     */
    public void addAll(@Nullable List<GoodModel> data) {
        if (null != data && data.size() > 0) {
            int start = datalist.size();
            datalist.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }


    /**
     * 设置将要跳转到的商品
     */
    public void setDefaultGoodId(String good_id) {
        this.good_id = good_id;
    }

    public void setAssistBuyAddCartCallBack(AssistBuyAddCartCallBack callBack) {
        this.callBack = callBack;
    }

    public interface AssistBuyAddCartCallBack {
        void showAddCart(GoodModel goodModel);
    }

    public ArrayList<GoodModel> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_store_assist_buy, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(mContext).load(datalist.get(position).getImages()).into(viewHolder.iv_bg);
            viewHolder.tv_name.setText(datalist.get(position).getTitle());

            // Goods with is_nd 1 show nd_price along with the nd badge and the add-to-cart button;
            // all other goods show min_price and hide both.
            if (datalist.get(position).getIs_nd() == 1) {
                String nd_price = datalist.get(position).getNd_price();
                //如果为空或者为0,显示面议
                if (StringUtils.isEmpty(nd_price) || "0.00".equalsIgnoreCase(nd_price)) {
                    viewHolder.tv_price.setText("面议");
                } else {
                    viewHolder.tv_price.setText("¥ " + nd_price);
                }
                viewHolder.rl_nd.setVisibility(View.VISIBLE);
                viewHolder.tv_add_cart.setVisibility(View.VISIBLE);
            } else {
                String min_price = datalist.get(position).getMin_price();
                //如果为空或者为0,显示面议
                if (StringUtils.isEmpty(min_price) || "0.00".equalsIgnoreCase(min_price)) {
                    viewHolder.tv_price.setText("面议");
                } else {
                    viewHolder.tv_price.setText("¥ " + min_price);
                }
                viewHolder.rl_nd.setVisibility(View.GONE);
                viewHolder.tv_add_cart.setVisibility(View.GONE);
            }

            //设置单位标签
            String unit = datalist.get(position).getSimple_desc();
            if (StringUtils.isEmpty(unit)) {
                // INVISIBLE rather than GONE, so the unit label keeps its space in the layout when
                // there is no unit.
                viewHolder.tv_unit.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_unit.setVisibility(View.VISIBLE);
                viewHolder.tv_unit.setText(unit);
            }

            // The listener captures the bind-time position and reads datalist at that index when
            // clicked.
            viewHolder.tv_add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.showAddCart(datalist.get(position));
                    }
                    // A click, automatic or by hand, while a target id is set clears the flag, so
                    // later binds no longer open it by themselves.
                    if (!StringUtils.isEmpty(good_id) && !"0".equals(good_id)) {
                        if (showCardDialog) {
                            showCardDialog = false;
                        }
                    }
                }
            });

            //如果有指定商品，则自动为该商品弹出加入购物车
            if (!StringUtils.isEmpty(good_id) && !"0".equals(good_id) && showCardDialog) {
                // Compares with the target id only while the flag is still true; callOnClick runs
                // the listener set just above, which calls the callback and then clears the flag.
                if (datalist.get(position).getId().equals(good_id)) {
                    viewHolder.tv_add_cart.callOnClick();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    private class ViewHolder extends ClickableViewHolder {
        public ImageView iv_bg = $(R.id.iv_bg);
        public TextView tv_name = $(R.id.tv_name);
        public TextView tv_price = $(R.id.tv_price);
        public RelativeLayout rl_nd = $(R.id.rl_nd);
        public ImageView tv_add_cart = $(R.id.tv_add_cart);
        public TextView tv_unit = $(R.id.tv_unit);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
