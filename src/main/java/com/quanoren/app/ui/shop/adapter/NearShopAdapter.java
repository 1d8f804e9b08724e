/*
 * Binds nearby-store rows, each pairing a store's name, address and distance with one product's
 * image, title, description, tag and price. replaceAll swaps the whole list and redraws, and there
 * is no paged append. The price follows the same nd_price and min_price rules as
 * CollectListAdapter, but with no owner override and no unit suffix.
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
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.shop.model.NearStoreModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NearShopAdapter extends AbsRecyclerViewAdapter {
    private List<NearStoreModel.DataBean> data = new ArrayList<>();
    private Context mContext;

    public NearShopAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Expects a non-null list. Old rows are cleared before the new ones are added, then every row
     * is rebound.
     */
    public void replaceAll(List<NearStoreModel.DataBean> list) {
        data.clear();
        data.addAll(list);
        this.notifyDataSetChanged();
    }

    public List<NearStoreModel.DataBean> getData() {
        return data;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Kept for Glide during binding, so a holder must be created before any bind.
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_shop_near, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {

        // Here the base class binding runs before the fields are filled, the opposite order to
        // CollectListAdapter.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            NearStoreModel.DataBean item = data.get(position);
            holder1.tv_shop_name.setText(item.getShopname());
            holder1.tv_shop_address.setText(item.getAddress());
            // The distance value is appended as is, so a value of 1.5 shows as "1.5km".
            holder1.tv_shop_distance.setText(item.getJuli() + "km");
            Glide.with(mContext).load(item.getImages()).into(holder1.iv_pro);
            holder1.tv_pro_title.setText(item.getTitle());
            holder1.tv_unit.setText(item.getSimple_desc());
            holder1.tv_shop_tag.setText(item.getType_title());
            int is_see_money = item.getIs_see_money();
            int is_nd = item.getIs_nd();
            int nd_status = 0;
            // No logged-in user leaves nd_status at 0, which rules out the nd price.
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                nd_status = userModel.getCottonPlantModels().getNd_status();
            }
            // Only the item's own flag decides whether a price shows; any value other than 1 gives
            // "暂无报价".
            if (is_see_money == 1) {
                if (is_nd == 1 && nd_status == 2) {
                    String nd_price = item.getNd_price();
                    // Example: is_nd 1, nd_status 2 and nd_price "0.00" show "面议", while nd_price
                    // "8" shows "¥ 8".
                    if (StringUtils.isEmpty(nd_price) || "0.00".equalsIgnoreCase(nd_price) ||"0".equals(nd_price)) {
                        holder1.tv_pro_price.setText("面议");
                    } else {
                        holder1.tv_pro_price.setText("¥ " + nd_price);
                    }
                } else {
                    String min_price = item.getMin_price();
                    // An empty, "0.00" or "0" min_price shows "面议".
                    if (StringUtils.isEmpty(min_price) || "0.00".equalsIgnoreCase(min_price) || "0".equals(min_price)) {
                        holder1.tv_pro_price.setText("面议");
                    } else {
                        holder1.tv_pro_price.setText("¥ " + min_price);
                    }
                }
            } else {
                holder1.tv_pro_price.setText("暂无报价");
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        /**
         * Like the other fields, this lookup runs once per holder after the superclass
         * constructor, and rebinding reuses the reference.
         */
        public ImageView iv_shop_bg = (ImageView) $(R.id.iv_shop_bg);
        public TextView tv_go_shop = (TextView) $(R.id.tv_go_shop);
        public TextView tv_shop_name = (TextView) $(R.id.tv_shop_name);
        public TextView tv_shop_address = (TextView) $(R.id.tv_shop_address);
        public TextView tv_shop_distance = (TextView) $(R.id.tv_shop_distance);
        public ImageView iv_pro = (ImageView) $(R.id.iv_pro);
        public TextView tv_pro_title = (TextView) $(R.id.tv_pro_title);
        public TextView tv_unit = (TextView) $(R.id.tv_unit);
        public TextView tv_pro_price = (TextView) $(R.id.tv_pro_price);
        public TextView tv_shop_tag = (TextView) $(R.id.tv_shop_tag);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
