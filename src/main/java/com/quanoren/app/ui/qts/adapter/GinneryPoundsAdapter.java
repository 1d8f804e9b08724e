/*
 * Shows order rows with a sell number, a status label and a time. allData copies a list into the
 * adapter's own list and redraws. onBindViewHolder calls the base bind first and then works out
 * the status label. An order past status 1 that has no positive account amount is shown as "交售中"
 * instead of the server's status name.
 */
package com.quanoren.app.ui.qts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.GinneryOrderListModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;

/**
 * 加工点->订单列表
 */
public class GinneryPoundsAdapter extends AbsRecyclerViewAdapter {

    /**
     * Null before the first allData, so getItemCount reports 0 rows until then.
     */
    private ArrayList<GinneryOrderListModel> models;

    public GinneryPoundsAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public ArrayList<GinneryOrderListModel> getDatas(){
        return models;
    }

    /**
     * Copies the elements, so later edits to the argument list do not change the rows. A null
     * argument throws NullPointerException.
     */
    public void allData(ArrayList<GinneryOrderListModel> models){
        if (this.models == null){
            this.models = new ArrayList<>();
        }else{
            this.models.clear();
        }
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GinneryPoundsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ginnery_pounds_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof GinneryPoundsAdapter.ViewHolder){
            ((GinneryPoundsAdapter.ViewHolder) holder).tv_sell_number.setText(models.get(position).getSell_number());
            // Reads the same element once more so the status check can use a local variable.
            GinneryOrderListModel item = models.get(position);
            // Examples: status 2 with account "0.00" gives 0.0 == 0, so "交售中" is shown. Status 2
            // with account "12.5" shows the status name. Status 1 always shows the status name.
            // When isEmpty is true, Double.valueOf is skipped because of ||. A non-empty account
            // that is not a number throws NumberFormatException.
            if (item.getStatus() > 1 && (StringUtils.isEmpty(item.getAccount()) || Double.valueOf(item.getAccount()) == 0)){
                ((GinneryPoundsAdapter.ViewHolder) holder).tv_price.setText("交售中");
            }else{
                ((GinneryPoundsAdapter.ViewHolder) holder).tv_price.setText(models.get(position).getStatus_name());
            }

            ((GinneryPoundsAdapter.ViewHolder) holder).tv_time.setText("时间："+models.get(position).getCtime());
        }

    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {

        public TextView tv_sell_number;
        public TextView tv_price;
        public TextView tv_time;
        public TextView tv_number;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_sell_number = (TextView)$(R.id.tv_sell_number);
            tv_price = (TextView)$(R.id.tv_price);
            tv_time = (TextView)$(R.id.tv_time);
            tv_number = (TextView)$(R.id.tv_number);
        }
    }

}
