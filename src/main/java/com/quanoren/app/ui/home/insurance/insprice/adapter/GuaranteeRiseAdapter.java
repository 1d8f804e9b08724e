/*
 * Lists PsplanModel.OdlistBean rows, showing each one's mu count with "亩" and its total with "元",
 * in the adapter_pay_guarantee layout. setOdlistBeans stores the caller's list and redraws
 * everything, and a null list shows no rows.
 */
package com.quanoren.app.ui.home.insurance.insprice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.PsplanModel;

import java.util.List;

public class GuaranteeRiseAdapter extends AbsRecyclerViewAdapter{

    private List<PsplanModel.OdlistBean> odlistBeans;

    public GuaranteeRiseAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pay_guarantee, viewGroup, false));
    }

    /**
     * The list is kept by reference rather than copied, so later changes to it show only after
     * another call or a notify.
     */
    public void setOdlistBeans(List<PsplanModel.OdlistBean> odlistBeans) {
        this.odlistBeans = odlistBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder clickableViewHolder, int i) {
        // Rows are filled only for this adapter's own holder type; the base class binding still
        // runs afterwards for every holder.
        if(clickableViewHolder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder) clickableViewHolder;
            viewHolder.tvNum.setText(odlistBeans.get(i).getMu_num()+" 亩");
            viewHolder.tvPay.setText(odlistBeans.get(i).getTotal()+" 元");
        }
        super.onBindViewHolder(clickableViewHolder, i);
    }

    @Override
    public int getItemCount() {
        return odlistBeans == null ? 0 : odlistBeans.size();
    }

    class ViewHolder extends ClickableViewHolder {
        public TextView tvNum, tvPay;
        public ViewHolder(View itemView) {
            super(itemView);
            tvNum = $(R.id.tv_input_num);
            tvPay = $(R.id.tv_input_pay);
        }
    }

}
