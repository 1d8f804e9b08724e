/*
 * Shows a vertical menu of category names and styles each row from its bean's select flag. 0 gives
 * a white background, the normal text colour and no icon; any other value gives a highlighted
 * background, the main colour and a leading icon. The adapter never changes select itself, so a
 * caller changes the flags in the list from getData and then asks for a rebind.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.ShopCategroyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类 菜单列表
 */
public class ShopCateMenuAdapter extends AbsRecyclerViewAdapter {
    private List<ShopCategroyModel.DataBean> datalist = new ArrayList<>();
    private Context mContext;

    public ShopCateMenuAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void replaceAllData(List<ShopCategroyModel.DataBean> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes to select flags made through it show only after a notify
     * call.
     */
    public List<ShopCategroyModel.DataBean> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_cate_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text.setText(datalist.get(position).getName());
            // Only 0 counts as unselected. Both branches set the background, text colour and icon,
            // so a recycled row never keeps the style of the item it showed before, and passing 0
            // here removes any icon.
            if (datalist.get(position).getSelect() == 0) {
                ((ViewHolder) holder).text.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
                viewHolder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                ((ViewHolder) holder).text.setBackgroundColor(mContext.getResources().getColor(R.color.block_color));
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.main_color));
                // The relative variant puts the icon at the start edge, which is on the right in
                // right-to-left layouts.
                viewHolder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_home_new_foil, 0, 0, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public TextView text = $(R.id.text);

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
