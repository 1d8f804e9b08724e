/*
 * Lists the accounts found for one ID number in a RecyclerView, one row per AccountByIDcodeModel
 * showing its mobile phone. setDatas swaps in a whole new list and redraws every row. Each bind
 * runs the base class's binding first and then sets that row's phone text.
 */
package com.quanoren.app.ui.my.my.accountmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.AccountByIDcodeModel;

import java.util.List;

/**
 * One row per account found for the ID number, showing its phone number.
 */
public class AccountSelectResultAdapter extends AbsRecyclerViewAdapter {

    private List<AccountByIDcodeModel> list;

    public AccountSelectResultAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show only
     * after another notify call.
     */
    public void setDatas(List<AccountByIDcodeModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_account_select_result, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ((ViewHolder) holder).tvPhone.setText(list.get(position).getMobile_phone());
    }

    @Override
    public int getItemCount() {
        // A null list (no accounts) gives zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private TextView tvPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPhone = $(R.id.tv_phone);
        }
    }
}
