/*
 * Binds product search results to cards showing an image, title, tags, price, description, sales
 * area and deduct badge. replaceAllData and addAll fill the list, and onCreateViewHolder keeps the
 * parent Context for Glide. Each bind loads the home recommended image and reads the current
 * user's nd_status from UserManager to choose between the nd price and min_price.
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

public class ProductSearchAdapter extends AbsRecyclerViewAdapter {

    /**
     * Set from the parent in each onCreateViewHolder call, and null until the first holder is
     * created.
     */
    private Context mContext;
    private ArrayList<GoodModel> datalist = new ArrayList<>();

    public ProductSearchAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * The list must not be null, since ArrayList.addAll throws on null. Every row is redrawn.
     */
    public void replaceAllData(List<GoodModel> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page. With 8 rows held and 2 new ones, positions 8 and 9 are reported as inserted.
     * Null or empty input is ignored.
     */
    public void addAll(@Nullable List<GoodModel> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int start = datalist.size();
        datalist.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<GoodModel> getData() {
        return datalist;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_search_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int i) {
        // The base binding runs first, before the row's views are filled.
        super.onBindViewHolder(viewHolder, i);
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            Glide.with(mContext)
                    .load(datalist.get(i).getHome_recommended_images())
                    .into(holder.iv_bg);
            holder.tv_name.setText(datalist.get(i).getTitle());

            // Stays 0 when no user is logged in, which keeps nd products on min_price.
            int nd_status = 0;
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                nd_status = userModel.getCottonPlantModels().getNd_status();
            }

            int isProductNd = datalist.get(i).getIs_nd();
            // The nd badge and the tag are hidden with INVISIBLE rather than GONE, so the card
            // keeps their space. rl_deduct below uses GONE.
            if (isProductNd == 1) {
                holder.rl_nd.setVisibility(View.VISIBLE);
            } else {
                holder.rl_nd.setVisibility(View.INVISIBLE);
            }
            String sype_title = datalist.get(i).getType_title();
            if (StringUtils.isEmpty(sype_title)) {
                holder.tv_tag.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_tag.setText(sype_title);
                holder.tv_tag.setVisibility(View.VISIBLE);
            }

            // The nd price is used only when is_nd is 1 and nd_status is 2. Only an empty value or
            // "0.00" counts as unset here, so a price of "0" shows "¥ 0" with its unit. For
            // example, min_price "35" with unit "kg" shows "¥ 35" and "/kg".
            if (datalist.get(i).getIs_see_money() == 1) {
                if (isProductNd == 1 && nd_status == 2) {
                    String ndPrice = datalist.get(i).getNd_price();
                    if (StringUtils.isEmpty(ndPrice) || "0.00".equalsIgnoreCase(ndPrice)) {
                        holder.tv_price.setText("面议");
                        holder.tv_price_type.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_price.setText("¥ " + ndPrice);
                        holder.tv_price_type.setVisibility(View.VISIBLE);
                        holder.tv_price_type.setText("/" + datalist.get(i).getInventory_unit());
                    }

                } else {
                    String minPrice = datalist.get(i).getMin_price();
                    if (StringUtils.isEmpty(minPrice) || "0.00".equalsIgnoreCase(minPrice)) {
                        holder.tv_price.setText("面议");
                        holder.tv_price_type.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_price.setText("¥ " + datalist.get(i).getMin_price());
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
            // Area 1 and area 2 pick the two restricted labels. Any other value falls back to
            // 全疆销售.
            int area = datalist.get(i).getSales_area();
            String sales_ares_text;
            if (area == 1) {
                sales_ares_text = "仅限北疆";
            } else if (area == 2) {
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
    }


    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    /**
     * The views are found through $ in field initializers, which Java runs after super(itemView)
     * returns.
     */
    private class ViewHolder extends ClickableViewHolder {
        public ImageView iv_bg = $(R.id.iv_bg);
        public TextView tv_name = $(R.id.tv_name);
        public TextView tv_price = $(R.id.tv_price);
        public RelativeLayout rl_nd = $(R.id.rl_nd);
        public TextView tv_tag = $(R.id.tv_tag);
        public TextView tv_des = $(R.id.tv_des);
        public TextView tv_unit = $(R.id.tv_unit);
        public TextView tv_price_type = $(R.id.tv_price_type);
        public TextView tv_area = $(R.id.tv_area);
        public RelativeLayout rl_deduct = $(R.id.rl_deduct);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
