/*
 * Binds sell-order items to rows showing the sell number, weight in kilograms, time and stack
 * number. allData replaces the contents and refreshes the view. getDatas hands out the same list
 * for click lookups.
 */
package com.quanoren.app.ui.my.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.GinneryOrderListModel;

import java.util.ArrayList;

public class GinneryPoundsAdapter extends AbsRecyclerViewAdapter {

    public GinneryPoundsAdapter(RecyclerView recyclerView) {
        super(recyclerView);

    }

    /**
     * Returns the internal list itself, not a copy, and null before the first allData call. Edits
     * through it bypass notifyDataSetChanged.
     */
    public ArrayList<GinneryOrderListModel> getDatas() {
        return models;
    }

    private ArrayList<GinneryOrderListModel> models;

    /**
     * The items are copied into an internal list that is cleared on every call, so each call shows
     * exactly the new items. Passing null makes addAll throw.
     */
    public void allData(ArrayList<GinneryOrderListModel> models) {
        if (this.models == null) {
            this.models = new ArrayList<>();
        } else {
            this.models.clear();
        }

        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_ginnery_pounds_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder ho, int position) {
        // Unlike the other adapters here, the base class binding runs before the row text is set.
        super.onBindViewHolder(ho, position);
        if (ho instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) ho;
            holder.tv_sell_number.setText(models.get(position).getSell_number());
            // The account value is shown with a kilogram suffix, so a value of 500 reads "500公斤".
            holder.tv_price.setText(models.get(position).getAccount() + "公斤");
            holder.tv_time.setText("时间：" + models.get(position).getCtime());
            holder.tv_number.setText("垛号：" + models.get(position).getPlace_number());
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        public TextView tv_sell_number, tv_price, tv_time, tv_number;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sell_number = (TextView) $(R.id.tv_sell_number);
            tv_price = (TextView) $(R.id.tv_price);
            tv_time = (TextView) $(R.id.tv_time);
            tv_number = (TextView) $(R.id.tv_number);
        }
    }
}
