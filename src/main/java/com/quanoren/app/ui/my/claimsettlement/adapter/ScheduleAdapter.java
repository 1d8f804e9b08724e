/*
 * Feeds a RecyclerView with ItemModel rows and draws each row's payload as a dated timeline entry.
 * Each row carries a type code and a payload. replaceAll and addAll are the only ways into the
 * list. getItemViewType reads a row's type, onCreateViewHolder picks the layout and holder from
 * it, and onBindViewHolder passes the payload and position to that holder's setData. Both holders
 * cast the payload to InsuranceScheduleModel, so rows of either type must carry one.
 */
package com.quanoren.app.ui.my.claimsettlement.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.InsuranceScheduleModel;
import com.quanoren.app.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.BaseViewHolder> {
    private Activity activity;
    /**
     * Callers' elements are copied into this list rather than their list being kept, so later
     * edits to a caller's list show only after another replaceAll or addAll.
     */
    private List<ItemModel> dataList = new ArrayList<>();

    public ScheduleAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the whole content and redraws every row. Null or empty input leaves the list empty,
     * so replaceAll(null) after three rows shows none.
     */
    public void replaceAll(@Nullable List<ItemModel> datas) {
        dataList.clear();
        if (datas != null && datas.size() > 0) {
            dataList.addAll(datas);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends without a full redraw: with 5 rows and 3 new ones, start is 5 and positions 5 to 7
     * are reported as inserted. Null or empty input changes nothing and sends no notification.
     */
    public void addAll(@Nullable List<ItemModel> datas) {
        if (datas != null && datas.size() > 0) {
            int start = dataList.size();
            dataList.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
    }


    @Override
    public ScheduleAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ITEM_CHAIM_SCHEDULE and ITEM_INSURANCE_SCHEDULE get a holder here; any other type
        // code reaches the return as null.
        ScheduleAdapter.BaseViewHolder viewHolder = null;
        View v = null;
        switch (viewType) {
            case ItemModel.Type.ITEM_CHAIM_SCHEDULE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chaim_schedule_timer, parent, false);
                viewHolder = new ChaimScheduleViewHolder(v);
                break;
            case ItemModel.Type.ITEM_INSURANCE_SCHEDULE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_schedule_timer, parent, false);
                viewHolder = new InsuranceScheduleViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ScheduleAdapter.BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position).data, position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    /**
     * The common type the adapter binds through; its setData does nothing.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data, int position) {
        }
    }

    class InsuranceScheduleViewHolder extends BaseViewHolder {
        LinearLayout layMain;
        TextView tvDate;
        TextView tvTime;
        TextView tvInfo;
        private  InsuranceScheduleModel model;
        InsuranceScheduleViewHolder(View itemView) {
            super(itemView);
            layMain = (LinearLayout) itemView.findViewById(R.id.layMain);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
        }

        @Override
        public void setData(Object data, int position) {
            model = (InsuranceScheduleModel) data;
            tvInfo.setText(Html.fromHtml(model.getContent()));
            // A "date time" value is split on the space: "d t" puts d in tvDate and t in tvTime.
            // With no space, the whole value goes to tvDate and tvTime is cleared.
            if (model.getCreated_at().contains(" ")) {
                tvDate.setText(model.getCreated_at().split(" ")[0]);
                tvTime.setText(model.getCreated_at().split(" ")[1]);
            } else {
                tvDate.setText(model.getCreated_at());
                tvTime.setText("");
            }

            // Every position sets the flag explicitly, so a recycled view that once showed row 0
            // loses the selected look when rebound elsewhere.
            layMain.setSelected(position == 0);
        }
    }


    /**
     * Same fields and binding as InsuranceScheduleViewHolder; it is created only for
     * ITEM_CHAIM_SCHEDULE rows, with the layout onCreateViewHolder inflates for them.
     */
    class ChaimScheduleViewHolder extends BaseViewHolder {
        LinearLayout layMain;
        TextView tvDate;
        TextView tvTime;
        TextView tvInfo;
        private InsuranceScheduleModel model;

        ChaimScheduleViewHolder(View itemView) {
            super(itemView);
            layMain = (LinearLayout) itemView.findViewById(R.id.layMain);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
        }

        @Override
        public void setData(Object data, int position) {
            model= (InsuranceScheduleModel) data;
            tvInfo.setText(Html.fromHtml(model.getContent()));
            // Only the first two space-separated pieces are shown: "a b c" puts a in tvDate and b
            // in tvTime and drops c.
            if (model.getCreated_at().contains(" ")) {
                tvDate.setText(model.getCreated_at().split(" ")[0]);
                tvTime.setText(model.getCreated_at().split(" ")[1]);
            } else {
                tvDate.setText(model.getCreated_at());
                tvTime.setText("");
            }

            layMain.setSelected(position == 0);
        }
    }
}
