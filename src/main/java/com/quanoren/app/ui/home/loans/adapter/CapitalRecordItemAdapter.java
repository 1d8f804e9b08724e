/*
 * Binds loan record items to rows showing the creation time, the amount with a ￥ prefix, the
 * repayment time and a status badge. After construction the list changes only through notifyData,
 * which swaps it wholesale and redraws all rows.
 */
package com.quanoren.app.ui.home.loans.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CapitalRecordItemModel;

import java.util.List;

public class CapitalRecordItemAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;
    private List<CapitalRecordItemModel> dataBeans;

    public CapitalRecordItemAdapter(RecyclerView recyclerView, List<CapitalRecordItemModel> dataBeans) {
        super(recyclerView);
        this.dataBeans = dataBeans;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the colour lookups in onBindViewHolder, which runs only after a holder has been
        // created.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_capital_record_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            ViewHolder holde = (ViewHolder) holder;
            holde.created_at.setText(dataBeans.get(position).getCreated_at());
            holde.loan_amount.setText("￥" + dataBeans.get(position).getLoan_amount());
            holde.repayment_time.setText(dataBeans.get(position).getRepayment_time());

            // Status 0 gets the first badge background and the primary colour. Every other value,
            // including unexpected codes, gets the second background and grey.
            if (dataBeans.get(position).getRepayment_status() == 0) {
                holde.repayment_status.setBackgroundResource(R.mipmap.bg_capital_record1);
                holde.repayment_status.setText("未还款");
                holde.repayment_status.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                holde.repayment_status.setBackgroundResource(R.mipmap.bg_capital_record2);
                holde.repayment_status.setText("已还款");
                holde.repayment_status.setTextColor(mContext.getResources().getColor(R.color.main_grey));
            }

        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list, as CapitalRecordItemActivity passes at construction, counts as empty.
        return dataBeans == null ? 0 : dataBeans.size();
    }


    private class ViewHolder extends ClickableViewHolder {
        public TextView created_at;
        public TextView repayment_status;
        public TextView loan_amount;
        public TextView repayment_time;

        public ViewHolder(View itemView) {
            super(itemView);
            created_at = $(R.id.tv_capital_record_item_created_at);
            repayment_status = $(R.id.tv_capital_record_item_repayment_status);
            loan_amount = $(R.id.tv_capital_record_item_loan_amount);
            repayment_time = $(R.id.tv_capital_record_item_repayment_time);
        }
    }

    public void notifyData(List<CapitalRecordItemModel> datas) {
        // The caller's list is kept by reference and every row is redrawn, so passing null empties
        // the view through getItemCount.
        this.dataBeans = datas;
        notifyDataSetChanged();
    }
}
