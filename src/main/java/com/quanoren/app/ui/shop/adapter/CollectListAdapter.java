/*
 * Binds a list of GoodModel products to RecyclerView cards showing image, name, tag, description,
 * sales area and a price. The price text depends on the item's is_see_money and is_nd flags, on
 * the isMyStore flag set by the owner, and on the nd_status of the user held by UserManager. Data
 * arrives through replaceAllData for a full refresh or through addAll for appended pages. Each of
 * these is followed by the matching RecyclerView notification.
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

public class CollectListAdapter extends AbsRecyclerViewAdapter {
    /**
     * Backing list for every position; getItemCount and onBindViewHolder both index into it.
     */
    private ArrayList<GoodModel> datalist = new ArrayList<>();
    private Context mContext;
    /**
     * When 1, prices are shown even for items whose is_see_money is not 1.
     */
    private int isMyStore = 0;

    public CollectListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * A null list leaves the adapter empty. The list is cleared in place, so a caller holding the
     * result of getData keeps seeing the current contents.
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
        this.notifyDataSetChanged();
    }

    public void addAll(@Nullable List<GoodModel> list) {
        // Notifies only the new range, so existing rows are not rebound. For example, 10 rows plus
        // a page of 5 inserts positions 10 through 14. Null or empty input does nothing.
        if (list != null && list.size() > 0) {
            int start = datalist.size();
            datalist.addAll(list);
            this.notifyItemRangeInserted(start, list.size());
        }
    }

    public void setIsMyStoreProduct(int isMyStore) {
        this.isMyStore = isMyStore;
    }

    /**
     * Returns the backing list itself, so changes made through it appear on screen only after a
     * notify call.
     */
    public ArrayList<GoodModel> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // mContext is captured here for Glide in onBindViewHolder, so binding relies on a holder
        // having been created first.
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.shop_collect_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            Glide.with(mContext).load(datalist.get(position).getImages()).into(holder1.iv_bg);
            holder1.tv_name.setText(datalist.get(position).getTitle());
            int nd_status = 0;

            // With no logged-in user, nd_status stays 0, so the nd price branch below cannot be
            // taken.
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                nd_status = userModel.getCottonPlantModels().getNd_status();
            }

            int is_nd = datalist.get(position).getIs_nd();
            if (is_nd == 1) {
                holder1.rl_nd.setVisibility(View.VISIBLE);
            } else {
                holder1.rl_nd.setVisibility(View.GONE);
            }

            String typeTitle = datalist.get(position).getType_title();
            if (StringUtils.isEmpty(typeTitle)) {
                holder1.tv_tag.setVisibility(View.GONE);
            } else {
                holder1.tv_tag.setText(typeTitle);
                holder1.tv_tag.setVisibility(View.VISIBLE);
            }

            // Example: is_see_money 0 with isMyStore 1 still shows a price. If is_nd is 1 and
            // nd_status is 2, it shows nd_price, so "12.50" becomes "¥ 12.50" with "/" and the
            // unit. Otherwise it falls through to min_price.
            if (datalist.get(position).getIs_see_money() == 1 || isMyStore == 1) {
                if (is_nd == 1 && nd_status == 2) {
                    String nd_price = datalist.get(position).getNd_price();
                    if (!StringUtils.isEmpty(nd_price) && !"0.00".equalsIgnoreCase(nd_price) && !"0".equals(nd_price)) {
                        holder1.tv_price.setText("¥ " + nd_price);
                        holder1.tv_price_type.setVisibility(View.VISIBLE);
                        holder1.tv_price_type.setText("/" + datalist.get(position).getInventory_unit());
                    } else {
                        holder1.tv_price.setText("面议");
                        // INVISIBLE rather than GONE keeps the unit view's space reserved in the
                        // layout.
                        holder1.tv_price_type.setVisibility(View.INVISIBLE);
                    }
                } else {
                    String min_price = datalist.get(position).getMin_price();
                    // An empty, "0.00" or "0" min_price shows "面议". Otherwise the text reads "¥ " plus
                    // the price, with "/" plus the inventory unit beside it.
                    if (StringUtils.isEmpty(min_price) || "0.00".equalsIgnoreCase(min_price) || "0".equals(min_price)) {
                        holder1.tv_price.setText("面议");
                        holder1.tv_price_type.setVisibility(View.INVISIBLE);
                    } else {
                        holder1.tv_price.setText("¥ " + min_price);
                        holder1.tv_price_type.setVisibility(View.VISIBLE);
                        holder1.tv_price_type.setText("/" + datalist.get(position).getInventory_unit());
                    }
                }
            } else {
                holder1.tv_price.setText("暂无报价");
                holder1.tv_price_type.setVisibility(View.INVISIBLE);
            }

            String simple_desc = datalist.get(position).getSimple_desc();
            if (StringUtils.isEmpty(simple_desc)) {
                holder1.tv_unit.setText("暂无描述");
            } else {
                holder1.tv_unit.setText(simple_desc);
            }

            // Codes 1 and 2 map to single-region texts. Every other value, 0 included, reads
            // "全疆销售".
            int sales_ares = datalist.get(position).getSales_area();
            String sales_ares_text;
            if (sales_ares == 1) {
                sales_ares_text = "仅限北疆";
            } else if (sales_ares == 2) {
                sales_ares_text = "仅限南疆";
            } else {
                sales_ares_text = "全疆销售";
            }
            holder1.tv_area.setText(sales_ares_text);
        }
        // The base class binding runs after all the fields above are filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        /**
         * Java runs these field initializers after the superclass constructor returns, so each
         * lookup happens once per holder, on the inflated item view.
         */
        public ImageView iv_bg = (ImageView) $(R.id.iv_bg);
        public TextView tv_name = (TextView) $(R.id.tv_name);
        public TextView tv_price = (TextView) $(R.id.tv_price);
        public RelativeLayout rl_nd = (RelativeLayout) $(R.id.rl_nd);
        public TextView tv_tag = (TextView) $(R.id.tv_tag);
        public TextView tv_unit = (TextView) $(R.id.tv_unit);
        public TextView tv_price_type = (TextView) $(R.id.tv_price_type);
        public TextView tv_area = (TextView) $(R.id.tv_area);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
