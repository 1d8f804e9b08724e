/*
 * Shows AMap place search results as one-line addresses in a RecyclerView. The adapter keeps its
 * own list of the items and refreshes the whole list after each change.
 */
package com.quanoren.app.ui.my.myloans.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommercilAddressAdapter extends AbsRecyclerViewAdapter {

    private List<PoiItem> datas;

    public CommercilAddressAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        datas = new ArrayList<>();
    }


    /**
     * Copies the given items into the backing list; null leaves the list empty instead of failing.
     */
    public void replaceAll(List<PoiItem> data) {
        datas.clear();
        if (data != null) {
            datas.addAll(data);
        }

        this.notifyDataSetChanged();
    }


    public void clearAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so callers can map a clicked position to its place; editing
     * it directly skips notifyDataSetChanged and leaves the rows out of date.
     */
    public List<PoiItem> getDatas() {
        return datas;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commencil_addres_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;

            // Province, district and title are joined with no separator, so "ProvinceA",
            // "DistrictB" and "Mall" give "ProvinceADistrictBMall".
            String address = datas.get(position).getProvinceName() + datas.get(position).getAdName() + datas.get(position).getTitle();

            holder1.text.setText(address);


        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = $(R.id.text);
        }
    }

}
