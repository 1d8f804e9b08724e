/*
 * Shows a loan's steps as a timeline in a RecyclerView with two row layouts. getItemViewType
 * returns each ItemModel's type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes the model's data and position to that holder's setData. Both holders
 * read a MyLoandModel.ViewBean, render its content as HTML, split its creation time into date and
 * time, and mark row 0 as selected.
 */
package com.quanoren.app.ui.my.myloand.adapter;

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
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.MyLoandModel;

import java.util.ArrayList;
import java.util.List;

public class MyLoandItemAdapter extends RecyclerView.Adapter<MyLoandItemAdapter.BaseViewHolder> {
    private Activity activity;
    /**
     * Created up front and only cleared or extended after that.
     */
    private List<ItemModel> dataList = new ArrayList<>();

    public MyLoandItemAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears before copying, so a null or empty list empties the timeline.
     */
    public void replaceAll(@Nullable List<ItemModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<ItemModel> list) {
        if (list != null && list.size() > 0) {
            // Inserted rows start at the old size; for example, 3 rows plus 2 notifies positions 3
            // and 4.
            int poistionStart = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(poistionStart, list.size());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Only the two schedule types have holders; any other type returns null.
        switch (viewType) {
            case ItemModel.Type.ITEM_INSURANCE_SCHEDULE:
                holder = new InsuranceScheduleViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_schedule_timer, parent, false));
                break;
            case ItemModel.Type.ITEM_CHAIM_SCHEDULE:
                holder = new ChaimScheduleViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chaim_schedule_timer, parent, false));
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Dispatches through setData, so the data must be a MyLoandModel.ViewBean, which both
        // holders cast to.
        holder.setData(dataList.get(position).data,position);
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base binding does nothing; both holders override it.
         */
        public void setData(Object data,int position) {

        }

    }

    class InsuranceScheduleViewHolder extends BaseViewHolder {

        private TextView tvDate;
        private TextView tvTime;
        private TextView tvInfo;
        private LinearLayout layMain;
        private MyLoandModel.ViewBean model;

        InsuranceScheduleViewHolder(View itemView) {
            super(itemView);
            layMain = (LinearLayout) itemView.findViewById(R.id.layMain);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
        }

        @Override
        public void setData(Object data, int position) {
            model = (MyLoandModel.ViewBean) data;
            // Content is parsed as HTML, so its markup styles the text.
            tvInfo.setText(Html.fromHtml(model.getContent()));
            // A created_at of "A B" shows A as the date and B as the time; without a space the
            // whole value goes to tvDate and tvTime is cleared.
            if(model.getCreated_at().contains(" ")){
                tvDate.setText(model.getCreated_at().split(" ")[0]);
                // With more than one space only the second piece is shown; for example, "A B C"
                // gives the time "B".
                tvTime.setText(model.getCreated_at().split(" ")[1]);
            }else{
                tvDate.setText(model.getCreated_at());
                tvTime.setText("");
            }
            // Only the first row is selected, which MyLoandItemActivity fills with the last step
            // it received.
            layMain.setSelected(position==0?true:false);
        }
    }

    class ChaimScheduleViewHolder extends BaseViewHolder {

        private TextView tvDate;
        private TextView tvTime;
        private TextView tvInfo;
        private LinearLayout layMain;
        private MyLoandModel.ViewBean model;

        ChaimScheduleViewHolder(View itemView) {
            super(itemView);
            layMain = (LinearLayout) itemView.findViewById(R.id.layMain);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);

        }

        @Override
        public void setData(Object data,int position) {

            model = (MyLoandModel.ViewBean) data;
            tvInfo.setText(Html.fromHtml(model.getContent()));
            // Same date and time split as InsuranceScheduleViewHolder; the two holders differ only
            // in the layout onCreateViewHolder inflates for them.
            if(model.getCreated_at().contains(" ")){
                tvDate.setText(model.getCreated_at().split(" ")[0]);
                tvTime.setText(model.getCreated_at().split(" ")[1]);
            }else{
                tvDate.setText(model.getCreated_at());
                tvTime.setText("");
            }
            layMain.setSelected(position==0?true:false);


        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each ItemModel picks the holder created in onCreateViewHolder.
        return dataList.get(position).type;
    }


}
