/*
 * Shows cotton inspection records in a RecyclerView, one row per record. Callers hand a list to
 * allData, which copies it into the adapter's own list and redraws every row. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder fills in the sell number, status name, completion
 * time and lint total for each row.
 */
package com.quanoren.app.ui.qts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CottonInspectionModel;

import java.util.ArrayList;

/**
 * 皮花点检
 */
public class CottonInspectionAdapter extends AbsRecyclerViewAdapter {

    /**
     * Stays null until the first allData call, and getItemCount reports 0 rows until then.
     */
    private ArrayList<CottonInspectionModel> models;

    public CottonInspectionAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }


    /**
     * Returns the adapter's own list, not a copy, and null before allData. Edits made through it
     * are not drawn until the adapter is notified.
     */
    public ArrayList<CottonInspectionModel> getDatas(){
        return models;
    }

    /**
     * The first call creates the list and later calls clear it, so the elements are copied and the
     * caller's list is not kept. A null argument throws NullPointerException at addAll.
     */
    public void allData(ArrayList<CottonInspectionModel> models){
        if (this.models == null){
            this.models = new ArrayList<>();
        }else{
            this.models.clear();
        }
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cotton_inspection_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only this adapter's holder type has the four text fields, so any other holder is left as
        // the base class bound it.
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).tv_sell_number.setText(models.get(position).getSell_number());
            ((ViewHolder) holder).tv_price.setText(models.get(position).getStatus_name());
            ((ViewHolder) holder).tv_time.setText("完成时间："+models.get(position).getCtime());
            ((ViewHolder) holder).tv_number.setText("皮棉总数：" + models.get(position).getPrint_num());
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView tv_sell_number;
        public TextView tv_price;
        public TextView tv_time;
        public TextView tv_number;

        public ViewHolder(View itemView) {
            super(itemView);
            // The four views are looked up once per holder and then reused for every position the
            // holder is bound to.
            tv_sell_number = (TextView)$(R.id.tv_sell_number);
            tv_price = (TextView)$(R.id.tv_price);
            tv_time = (TextView)$(R.id.tv_time);
            tv_number = (TextView)$(R.id.tv_number);
        }
    }
}
