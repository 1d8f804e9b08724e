/*
 * Adapter that inflates a single-text row layout but keeps no data of its own.
 */
package com.quanoren.app.ui.my.myloans.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

public class LoansBankSubAdapter extends AbsRecyclerViewAdapter {

    public LoansBankSubAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loans_bank_sub_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // The base call runs before the type check; the holder is cast but no text is set, so a
        // row would show only its layout defaults.
        super.onBindViewHolder(holder, position);

        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;


        }

    }

    @Override
    public int getItemCount() {
        // Reports zero items, so RecyclerView creates and binds no rows.
        return 0;
    }

    public class ViewHolder extends ClickableViewHolder {

        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = $(R.id.text);
        }
    }

}
