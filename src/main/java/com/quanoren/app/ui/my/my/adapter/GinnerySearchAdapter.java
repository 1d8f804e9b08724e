/*
 * Binds plant entries from a GinneryModel to search result rows showing the corporate name and
 * processing code. setData replaces the contents and refreshes the view. getModels exposes the
 * same list so clicks can be mapped back to entries.
 */
package com.quanoren.app.ui.my.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.GinneryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索适配器
 */

public class GinnerySearchAdapter extends AbsRecyclerViewAdapter {

    public GinnerySearchAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_ginnery_search, parent, false));
    }

    /**
     * The entries are copied into an internal list that is cleared each time, so repeated searches
     * never accumulate. Passing null makes addAll throw.
     */
    public void setData(List<GinneryModel.PlantListBean> models) {
        if (this.models == null) {
            this.models = new ArrayList<>();
        } else {
            this.models.clear();
        }

        this.models.addAll(models);
        notifyDataSetChanged();
    }


    /**
     * Returns the live internal list, or null if setData has not been called yet.
     */
    public List<GinneryModel.PlantListBean> getModels() {
        return models;
    }

    private List<GinneryModel.PlantListBean> models;

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            holde.tvName.setText(models.get(position).getCorporate_name());
            // The code is prefixed with a label, so a value of A12 shows as "加工代码：A12".
            holde.tvCode.setText("加工代码：" + models.get(position).getMachin_coding());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        public TextView tvName, tvCode;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) $(R.id.tv_ginnery_name);
            tvCode = (TextView) $(R.id.tv_ginnery_code);
        }
    }
}
