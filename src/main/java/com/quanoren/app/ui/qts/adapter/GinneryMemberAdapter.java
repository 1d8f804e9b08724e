/*
 * Lists members as rows, each showing a name and a phone number. allData copies a given list into
 * the adapter's own list and redraws all rows. onBindViewHolder fills the row's two fields first
 * and then calls the base class bind.
 */
package com.quanoren.app.ui.qts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.GinneryMemberItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 加工点详情 之 企业成员
 */
public class GinneryMemberAdapter extends AbsRecyclerViewAdapter {


    /**
     * Null until allData first runs, and getItemCount treats null as an empty list.
     */
    private List<GinneryMemberItemModel> models;

    public GinneryMemberAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ginnery_member, parent, false));
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Returns the live internal list, which is null before any data is set.
     */
    public List<GinneryMemberItemModel> getModels(){
        return models;
    }

    /**
     * Clears and refills the same list object, so earlier references from getModels see the new
     * contents. A null argument throws NullPointerException at addAll.
     */
    public void allData(List<GinneryMemberItemModel> models){
        if (this.models == null){
            this.models = new ArrayList<>();
        }else{
            this.models.clear();
        }
        this.models.addAll(models);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Text is set before the super call here, the reverse of the order used in the cotton
        // inspection adapter.
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).tvName.setText(models.get(position).getUname());
            ((ViewHolder) holder).tvPhone.setText(models.get(position).getPhone());
        }
        super.onBindViewHolder(holder, position);
    }

    public class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView tvName;
        public TextView tvPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView)$(R.id.tv_ginnery_name);
            tvPhone = (TextView)$(R.id.tv_ginnery_phone);
        }
    }
}
