/*
 * Lists bank entries by their Chinese name. replaceAll swaps out the whole private list, and
 * getData exposes that list for click handling.
 */
package com.quanoren.app.ui.my.myloans.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CtsBankModel;

import java.util.ArrayList;
import java.util.List;

public class LoansChooseBankAdapter extends AbsRecyclerViewAdapter {

    private List<CtsBankModel.DataBean> data;

    public LoansChooseBankAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        data = new ArrayList<>();
    }


    /**
     * The argument must be non-null because it goes straight to addAll; old entries are dropped
     * first, so repeated calls never stack results.
     */
    public void replaceAll(List<CtsBankModel.DataBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Returns the live backing list so callers can read the entry at a clicked position; changes
     * made through it do not appear until a notify call.
     */
    public List<CtsBankModel.DataBean> getData(){
        return data;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loans_bank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;

            holder1.text.setText(data.get(position).getChineseName());

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = $(R.id.text);
        }
    }

}
