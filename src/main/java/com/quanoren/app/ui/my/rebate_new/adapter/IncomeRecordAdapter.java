/*
 * Shows income and spending records in a RecyclerView, one row per InvitBudgetList item with its
 * time, purpose and signed amount. Callers load a first page with replaceAll and append later
 * pages with addAll. Both change the one dataList that getItemCount and onBindViewHolder read, so
 * the rows stay in step with that list.
 */
package com.quanoren.app.ui.my.rebate_new.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.InvitBudgetList;

import java.util.ArrayList;
import java.util.List;

public class IncomeRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter, which copies the callers' items into it and does not keep their lists,
     * so later changes to a caller's list do not reach the rows.
     */
    private List<InvitBudgetList> dataList = new ArrayList<>();

    public IncomeRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty list still clears the rows and leaves the adapter empty, and
     * notifyDataSetChanged then redraws everything.
     */
    public void replaceAll(@Nullable List<InvitBudgetList> dataList) {
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<InvitBudgetList> dataList) {
        // Null or empty input is ignored and sends no notification.
        if (dataList != null && dataList.size() > 0) {
            // prev is the first new position. With 10 rows held and 5 added,
            // notifyItemRangeInserted(10, 5) marks only positions 10 to 14 as new.
            int prev = this.dataList.size();
            this.dataList.addAll(dataList);
            notifyItemRangeInserted(prev, dataList.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.adapter_income_record_item,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvitBudgetList model = dataList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_time.setText(model.getCreatedAtStr());
        viewHolder.tv_fuction.setText(model.getPurpose());
        // Type 0 reads as a gain, with a plus sign in pink, and type 1 as a spend, with a minus
        // sign, each followed by 元.
        if (model.getType() == 0) {
            viewHolder.tv_money.setText("+" + model.getRebateMoney() + "元");
            viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.pink));
        } else if (model.getType() == 1) {
            viewHolder.tv_money.setText("-" + model.getRebateMoney() + "元");
            viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_fuction;
        public TextView tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_fuction = (TextView) itemView.findViewById(R.id.tv_fuction);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
