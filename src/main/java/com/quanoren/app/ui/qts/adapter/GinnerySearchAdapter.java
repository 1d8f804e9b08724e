/*
 * Shows processing point search results, one row per plant with its corporate name and "加工代码："
 * followed by its coding. setData replaces the adapter's list contents and redraws. The row is
 * filled before the base bind is called.
 */
package com.quanoren.app.ui.qts.adapter;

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
 * 加工点 搜索
 */
public class GinnerySearchAdapter extends AbsRecyclerViewAdapter {

    /**
     * Null until setData runs, and getItemCount returns 0 while it is null.
     */
    private List<GinneryModel.PlantListBean> models;

    public GinnerySearchAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ginnery_search, parent, false));
    }

    /**
     * Copies into the adapter's own list, so the caller may reuse its list afterwards. A null
     * argument throws NullPointerException at addAll.
     */
    public void setData(List<GinneryModel.PlantListBean> models){
        if (this.models == null){
            this.models = new ArrayList<>();
        }else{
            this.models.clear();
        }
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    public List<GinneryModel.PlantListBean> getModels(){
        return models;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Rows from any other holder type are skipped, and only the base bind applies to them.
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).tvName.setText(models.get(position).getCorporate_name());
            ((ViewHolder) holder).tvCode.setText("加工代码："+models.get(position).getMachin_coding());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView tvName;
        public TextView tvCode;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView)$(R.id.tv_ginnery_name);
            tvCode = (TextView)$(R.id.tv_ginnery_code);
        }
    }
}
