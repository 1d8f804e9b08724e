/*
 * Lists payment bank cards to choose from, showing each card's info text and a check marker. The
 * owner supplies the data through addData and attaches item clicks through the base adapter's
 * setOnItemClickListener.
 */
package com.quanoren.app.ui.home.insurance.order.zhpay;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.ZHBankListModel;

import java.util.ArrayList;
import java.util.List;

public class PayBankListAdapter extends AbsRecyclerViewAdapter {

    private List<ZHBankListModel> bankList = new ArrayList<>();

    public PayBankListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Replaces the contents with a copy of the given list; null leaves the list empty. No change
     * notification is sent here.
     */
    public void addData(List<ZHBankListModel> bankList) {
        this.bankList.clear();
        if (bankList != null) {
            this.bankList.addAll(bankList);
        }
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pay_bank_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);

        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tv_zh_pay_bank_name.setText(bankList.get(i).getPayinfo());
            // Only a select value of 1 shows the marker; any other value hides it with GONE, so it
            // takes no space.
            if (bankList.get(i).getSelect() == 1) {
                holder.iv_zh_pay_bank_status.setVisibility(View.VISIBLE);
            } else {
                holder.iv_zh_pay_bank_status.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        /**
         * These initialisers run right after super(itemView) returns, before the constructor body.
         */
        private TextView tv_zh_pay_bank_name = $(R.id.tv_zh_pay_bank_name);
        private ImageView iv_zh_pay_bank_status = $(R.id.iv_zh_pay_bank_status);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
