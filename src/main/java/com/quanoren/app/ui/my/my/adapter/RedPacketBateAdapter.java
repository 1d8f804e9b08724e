/*
 * Shows a list of flowing records in a RecyclerView, one row per record with product name,
 * creation time and refund amount. setDatas stores the list and triggers a full refresh.
 * getItemCount reads the list's size and treats a null list as empty. onBindViewHolder picks each
 * row's sign and colour from signType. The colours come from the context captured in
 * onCreateViewHolder, so binding relies on at least one holder having been created first.
 */
package com.quanoren.app.ui.my.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.PacketListModel;

import java.util.List;

/***
 *@描述        红包adapter
 */
public class RedPacketBateAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;
    private List<PacketListModel.FlowingListBean> datas;

    public RedPacketBateAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Cached for the colour lookups in onBindViewHolder. Every row comes from the same
        // RecyclerView, so one context serves all of them.
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_red_packet_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.tv_name.setText(datas.get(position).getProductName());
            itemHolder.tv_time.setText(datas.get(position).getCreatedAt());
            // signType 1 marks outgoing money: the amount gets a "-" sign in the normal text
            // colour. Any other value gets "+" in red. For example, refundMoney 5 reads -5 with
            // signType 1 and +5 with signType 0; the unit label takes the same colour.
            if (datas.get(position).getSignType() == 1) {
                itemHolder.tv_money.setText("-" + datas.get(position).getRefundMoney());
                itemHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.text_color));
                itemHolder.tv_unit.setTextColor(mContext.getResources().getColor(R.color.text_color));
            } else {
                itemHolder.tv_money.setText("+" + datas.get(position).getRefundMoney());
                itemHolder.tv_money.setTextColor(mContext.getResources().getColor(R.color.red));
                itemHolder.tv_unit.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        }
    }

    @Override
    public int getItemCount() {
        // datas is null until the first setDatas call, so an adapter that has not been fed shows
        // no rows.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_money;
        private TextView tv_unit;

        /**
         * $ looks up each child view once, when the holder is created, so binding a row does no
         * view searches.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = $(R.id.tv_name);
            tv_time = $(R.id.tv_time);
            tv_money = $(R.id.tv_money);
            tv_unit = $(R.id.tv_unit);
        }
    }

    /**
     * The first call keeps the caller's list itself. Later calls with another list clear and refill it,
     * so the first caller's list changes with them. Passing null on a later call throws from
     * addAll.
     */
    public void setDatas(List<PacketListModel.FlowingListBean> data) {
        if (datas == null) {
            this.datas = data;
        } else if (datas != data) {
            datas.clear();
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }
}
