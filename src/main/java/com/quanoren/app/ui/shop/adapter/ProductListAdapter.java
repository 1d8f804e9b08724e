/*
 * Binds a list of GoodModel products to shop product cards in a RecyclerView. Callers fill it with
 * replaceAllData for a fresh list and addAll for appended pages. onCreateViewHolder stores the
 * parent Context, and onBindViewHolder then uses it for Glide image loads. Each bind reads the
 * current user's nd_status from UserManager. Together with the flag set through
 * setIsMyStoreProduct, that value decides which price the card shows before the holder goes to the
 * base class.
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
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends AbsRecyclerViewAdapter {

    /**
     * Set on every onCreateViewHolder call, so binds use the Context of the most recently created
     * holder's parent. It stays null until a holder has been created.
     */
    private Context mContext;
    private ArrayList<GoodModel> datalist = new ArrayList<>();
    /**
     * When 1, nd-flagged products show their nd price whatever the user's nd_status is. Any other
     * value leaves the choice to the nd_status test alone. Defaults to 0.
     */
    private int isMyStore = 0;
    public ProductListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Replaces the whole list and redraws every row. A null list leaves the adapter empty instead
     * of throwing.
     */
    public void replaceAllData(List<GoodModel> list) {

        if (datalist != null) {
            datalist.clear();
        } else {
            datalist = new ArrayList<>();
        }

        if (list != null) {
            datalist.addAll(list);
        }
        notifyDataSetChanged();

    }

    /**
     * Appends a page and announces only the new range. With 5 rows already held and a 3-item list,
     * start is 5 and rows 5 to 7 are reported as inserted. Null or empty input returns without
     * notifying.
     */
    public void addAll(@Nullable List<GoodModel> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int start = datalist.size();
        datalist.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setIsMyStoreProduct(int type) {
        this.isMyStore = type;
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<GoodModel> getData() {
        return datalist;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shop_product_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            Glide.with(mContext)
                    .load(datalist.get(i).getImages())
                    .into(holder.iv_bg);
            holder.tv_name.setText(datalist.get(i).getTitle());

            // Stays 0 when no user is logged in, so the nd price branch below then depends only on
            // isMyStore.
            int nd_status = 0;
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                nd_status = userModel.getCottonPlantModels().getNd_status();
            }
            //是否是年丁标记
            int isProductNd = datalist.get(i).getIs_nd();
            //如果产品是年丁的，则显示标签
            if (isProductNd == 1) {
                holder.rl_nd.setVisibility(View.VISIBLE);
            } else {
                holder.rl_nd.setVisibility(View.GONE);
            }
            // Like rl_nd above, each view below has its visibility set on both branches. A
            // recycled holder therefore never keeps the tag, price unit or deduct badge of the row
            // it showed before.
            String sype_title = datalist.get(i).getType_title();
            if (StringUtils.isEmpty(sype_title)) {
                holder.tv_tag.setVisibility(View.GONE);
            } else {
                holder.tv_tag.setText(sype_title);
                holder.tv_tag.setVisibility(View.VISIBLE);
            }

            // When is_see_money is not 1, the card shows 暂无报价 with no unit. Otherwise nd products
            // use nd_price when nd_status is 2 or isMyStore is 1, and all others use min_price. An
            // empty, "0" or "0.00" price shows 面议 and hides the unit with INVISIBLE, which keeps
            // its space. For example, nd_price "12.5" with unit "kg" shows "¥ 12.5" and "/kg".
            if (datalist.get(i).getIs_see_money() == 1) {
                if (isProductNd == 1 && (nd_status == 2 || isMyStore == 1)) {
                    String ndPrice = datalist.get(i).getNd_price();
                    if (StringUtils.isEmpty(ndPrice) || "0.00".equalsIgnoreCase(ndPrice) || "0".equals(ndPrice)) {
                        holder.tv_price.setText("面议");
                        holder.tv_price_type.setVisibility(View.INVISIBLE);
                    }else {
                        holder.tv_price.setText("¥ " + ndPrice);
                        holder.tv_price_type.setVisibility(View.VISIBLE);
                        holder.tv_price_type.setText("/" + datalist.get(i).getInventory_unit());
                    }

                } else {
                    String minPrice = datalist.get(i).getMin_price();
                    // An empty min_price, "0.00" or "0" counts as unset, as for the nd price.
                    if (StringUtils.isEmpty(minPrice) || "0.00".equalsIgnoreCase(minPrice) || "0".equals(minPrice)) {
                        holder.tv_price.setText("面议");
                        holder.tv_price_type.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_price.setText("¥ " + minPrice);
                        holder.tv_price_type.setVisibility(View.VISIBLE);
                        holder.tv_price_type.setText("/" + datalist.get(i).getInventory_unit());
                    }
                }

            } else {
                holder.tv_price.setText("暂无报价");
                holder.tv_price_type.setVisibility(View.INVISIBLE);
            }


            String simpleDesc = datalist.get(i).getSimple_desc();
            if (StringUtils.isEmpty(simpleDesc)) {
                holder.tv_unit.setText("暂无描述");
            } else {
                holder.tv_unit.setText(simpleDesc);
            }
            // sales_area 1 and 2 pick the two restricted labels. Any other value, including 0,
            // falls back to 全疆销售.
            int sales_ares = datalist.get(i).getSales_area();
            String sales_ares_text;
            if (sales_ares == 1) {
                sales_ares_text = "仅限北疆";
            } else if (sales_ares == 2) {
                sales_ares_text = "仅限南疆";
            } else {
                sales_ares_text = "全疆销售";
            }
            holder.tv_area.setText(sales_ares_text);


            if (datalist.get(i).getIs_deduct() == 1) {
                holder.rl_deduct.setVisibility(View.VISIBLE);
            } else {
                holder.rl_deduct.setVisibility(View.GONE);
            }

        }
        // The base adapter's binding runs last, after every view of the row has been filled.
        super.onBindViewHolder(viewHolder, i);
    }


    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    /**
     * The views are found through the base holder's $ lookup in field initializers, which Java
     * runs after super(itemView) returns.
     */
    private class ViewHolder extends ClickableViewHolder {
        public ImageView iv_bg = $(R.id.iv_bg);
        public TextView tv_name = $(R.id.tv_name);
        public TextView tv_price = $(R.id.tv_price);
        public RelativeLayout rl_nd = $(R.id.rl_nd);
        public TextView tv_tag = $(R.id.tv_tag);
        public TextView tv_unit = $(R.id.tv_unit);
        public TextView tv_price_type = $(R.id.tv_price_type);
        public TextView tv_area = $(R.id.tv_area);
        public RelativeLayout rl_deduct = $(R.id.rl_deduct);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
