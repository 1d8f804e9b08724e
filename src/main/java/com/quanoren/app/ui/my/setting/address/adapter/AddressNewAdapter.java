/*
 * Shows receiving addresses as rows with the full address, the consignee and the unmasked phone
 * number, and it builds on AbsRecyclerViewAdapter. setDataList copies the given entries into the
 * adapter's own list and redraws everything. Before the first call, the list is null and the
 * adapter reports no rows.
 */
package com.quanoren.app.ui.my.setting.address.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.ReceivingAddressModel;

import java.util.ArrayList;
import java.util.List;

public class AddressNewAdapter extends AbsRecyclerViewAdapter {

    private List<ReceivingAddressModel> dataList;

    public AddressNewAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public AbsRecyclerViewAdapter.ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_address_new, viewGroup, false));
    }

    /**
     * On the first call this creates the list. Later calls clear it and refill it, so the caller's
     * list is never held directly.
     */
    public void setDataList(List<ReceivingAddressModel> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList.clear();
        }

        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(AbsRecyclerViewAdapter.ClickableViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvContent.setText(dataList.get(i).getPlace_data()+dataList.get(i).getAddress());
            holder.tvName.setText(dataList.get(i).getConsignee());
            holder.tvPhone.setText(dataList.get(i).getPhone());

        }
        // Runs after the text is set and for every holder type, so the base class's own binding is
        // not skipped.
        super.onBindViewHolder(viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so the base holder's view is
         * already set when these lookups run.
         */
        public TextView tvContent = (TextView) $(R.id.tv_address_content);//地址
        public TextView tvName = (TextView) $(R.id.tv_address_name);//姓名
        public TextView tvPhone = (TextView) $(R.id.tv_address_phone);  //电话

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
