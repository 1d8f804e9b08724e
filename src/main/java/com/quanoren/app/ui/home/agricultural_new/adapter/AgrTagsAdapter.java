/*
 * Shows a list of tag strings, one TextView per row, on top of AbsRecyclerViewAdapter. Binding
 * sets the row's text first and then hands the holder to the base class's onBindViewHolder.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

import java.util.ArrayList;

public class AgrTagsAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<String> datalist = new ArrayList<String>();


    public AgrTagsAdapter(RecyclerView recyclerView) {
        super(recyclerView);

    }

    /**
     * Clears and then copies the given list; a null list makes ArrayList.addAll throw a
     * NullPointerException after the old tags are already gone.
     */
    public void replaceAllData(ArrayList<String> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends but redraws every row through notifyDataSetChanged rather than signalling only the
     * new range.
     */
    public void addData(ArrayList<String> list) {
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy; changes made through it show only after a later
     * notify.
     */
    public ArrayList<String> getTagsData(){
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agr_tags_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHodler = (ViewHolder) holder;
            String model = datalist.get(position);

            viewHodler.text.setText(model);

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }


    private class ViewHolder extends ClickableViewHolder {
        /**
         * The field initializer runs after super(itemView) returns, so the lookup happens once the
         * base holder has its item view.
         */
        public TextView text = $(R.id.text);

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


}
