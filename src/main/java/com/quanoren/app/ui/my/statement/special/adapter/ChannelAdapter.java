/*
 * Shows channel conversion records in a RecyclerView, one row per record: the order date on the
 * left, the flow number in the middle and the order count on the right, with the row's right-hand
 * image hidden. Callers hand rows to setData, which copies them into the adapter's own list and
 * refreshes every row. onCreateViewHolder inflates one row layout, and onBindViewHolder fills it
 * from the list by position before passing the holder on to the base adapter.
 */
package com.quanoren.app.ui.my.statement.special.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.ChannelModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends AbsRecyclerViewAdapter {

    /**
     * Assigned only here, so setData refills this same list and never keeps a reference to the
     * caller's list.
     */
    private List<ChannelModel.ConversionBean> lists=new ArrayList<>();

    public ChannelAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflat = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflat.inflate(R.layout.adapter_special_channel, parent, false));
    }

    /**
     * Clears and then copies, so each call replaces the rows rather than appending to them; a null
     * argument makes addAll throw.
     */
    public void setData(List<ChannelModel.ConversionBean> lists){
        if (this.lists != null) {
            this.lists.clear();
            this.lists.addAll(lists);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            holde.tvLeft.setText(lists.get(position).getOrderDate());
            // Appending an empty string turns the value into text; a bare int here would select
            // the setText overload that takes a string resource id.
            holde.tvContent.setText(lists.get(position).getFlowNumber()+"");
            holde.tvRight.setText(lists.get(position).getOrderNum()+"");
            holde.ivRight.setVisibility(View.GONE);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return lists == null ? 0 : lists.size();
    }

    /**
     * Looks up the four row views once, when the holder is created, so binding only sets values on
     * them.
     */
    private class ViewHolder extends ClickableViewHolder {

        public TextView tvLeft;
        public TextView tvContent;
        public TextView tvRight;

        public ImageView ivRight;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLeft = $(R.id.tv_left);
            tvContent = $(R.id.tv_content);
            tvRight = $(R.id.tv_right);
            ivRight = $(R.id.iv_right);
        }
    }
}
