/*
 * Shows a list of product models in a RecyclerView, one inflated card per item with image, title,
 * brief, price and unit. Callers swap the whole list through setProductData, which redraws every
 * row, and binding reads rows by position from that same list.
 */
package com.quanoren.app.ui.home.golden_seed.adapter;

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
import com.quanoren.app.ui.home.golden_seed.model.GloderProductModel;

import java.util.ArrayList;
import java.util.List;

public class GolderProductAdapter extends AbsRecyclerViewAdapter {


    /**
     * Set in onCreateViewHolder and used by Glide during binding. A row is always created before
     * it is bound, so this is assigned before the first bind reads it.
     */
    private Context mContext;
    //产品
    private List<GloderProductModel> proList;

    public GolderProductAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        this.proList = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list, so later edits to the caller's list are not
     * seen until it is passed in again. A null argument makes addAll throw NullPointerException.
     */
    public void setProductData(List<GloderProductModel> data) {
        proList.clear();
        proList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; changes made through it need a notify call before the views
     * follow.
     */
    public List<GloderProductModel> getProductData(){
        return proList;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_gloder_product_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;

            Glide.with(mContext).load(proList.get(position).getImg()).into(viewHolder.iv_bg);
            viewHolder.tv_name.setText(proList.get(position).getTitle());
            viewHolder.tv_des.setText(proList.get(position).getBrief());
            // For example, price 12.5 and unit "kg" show as "¥ 12.5" and "/kg".
            viewHolder.tv_price.setText("¥ " + proList.get(position).getPrice());
            viewHolder.tv_price_type.setText("/"+proList.get(position).getUnit());

        }
    }

    @Override
    public int getItemCount() {
        return proList == null ? 0 : proList.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        public ImageView iv_bg;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_des;
        public TextView tv_price_type;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_bg = $(R.id.iv_bg);
            this.tv_name=$(R.id.tv_name);
            this.tv_price = $(R.id.tv_price);
            this.tv_des = $(R.id.tv_des);
            this.tv_price_type = $(R.id.tv_price_type);
        }
    }
}
