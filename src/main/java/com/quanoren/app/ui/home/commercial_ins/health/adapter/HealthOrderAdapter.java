/*
 * Shows a list of health insurance orders in a RecyclerView, one row per HealthOrderList entry.
 * setModels replaces the backing list and redraws everything. onCreateViewHolder inflates each row
 * and records the parent's Context, which onBindViewHolder later passes to Glide for the order
 * icon. Binding copies the order's text fields into the row, then uses the numeric status to pick
 * one of four action areas. getModels hands out the same list the adapter reads from, so callers
 * share that state.
 */
package com.quanoren.app.ui.home.commercial_ins.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.HealthOrderList;

import java.util.ArrayList;
import java.util.List;

public class HealthOrderAdapter extends AbsRecyclerViewAdapter {

    /**
     * Set on every onCreateViewHolder call. RecyclerView creates a holder before it binds one, so
     * this is filled by the time onBindViewHolder reads it.
     */
    private Context mContext;
    private List<HealthOrderList> models = new ArrayList<>();

    public HealthOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_health_list, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // position indexes models directly, so the list must not change without a matching
            // notify call.
            final HealthOrderList model = models.get(position);
            viewHolder.tv_order_id.setText(model.getOrder_id());
            viewHolder.tv_status_name.setText(model.getStatus_name());
            viewHolder.tv_name.setText(model.getTitle());
            viewHolder.tv_time.setText(model.getCreate_time());
            viewHolder.tv_total_price.setText(model.getTotal_price());
            //等待付款 status==2 待确认 status==3 成功 status==4 过期 status==5

            Glide.with(mContext)
                    .load(model.getIconimg())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1)
                            .centerCrop())
                    .into(viewHolder.ivBanner);
            // Each listed case sets all four areas, because a recycled row keeps whatever
            // visibility its previous order left. Status 6 shares the area of 3, and 7 shares that
            // of 5. Any other status reaches default and changes nothing, so that row keeps the
            // previous order's areas.
            int status = model.getStatus();
            switch (status) {
                case 2:
                    viewHolder.ll_daizhifu.setVisibility(View.VISIBLE);
                    viewHolder.ll_daiqueren.setVisibility(View.GONE);
                    viewHolder.ll_toubaochenggong.setVisibility(View.GONE);
                    viewHolder.ll_guoqi.setVisibility(View.GONE);

                    break;
                case 3:
                case 6:
                    viewHolder.ll_daizhifu.setVisibility(View.GONE);
                    viewHolder.ll_daiqueren.setVisibility(View.VISIBLE);
                    viewHolder.ll_toubaochenggong.setVisibility(View.GONE);
                    viewHolder.ll_guoqi.setVisibility(View.GONE);

                    break;
                case 4:
                    viewHolder.ll_daizhifu.setVisibility(View.GONE);
                    viewHolder.ll_daiqueren.setVisibility(View.GONE);
                    viewHolder.ll_toubaochenggong.setVisibility(View.VISIBLE);
                    viewHolder.ll_guoqi.setVisibility(View.GONE);
                    // tv_type_name gets the first label only when is_daoqi and is_show_keep both
                    // equal 1. Any other pair, such as is_daoqi 1 with is_show_keep 0, gets the
                    // second label.
                    if ((model.getIs_daoqi() == 1)) {
                        if (model.getIs_show_keep() == 1) {
                            viewHolder.tv_type_name.setText("点击续保");
                        } else {
                            viewHolder.tv_type_name.setText("电子保单");
                        }
                    } else {
                        viewHolder.tv_type_name.setText("电子保单");
                    }


                    break;
                case 7:
                case 5:
                    viewHolder.ll_daizhifu.setVisibility(View.GONE);
                    viewHolder.ll_daiqueren.setVisibility(View.GONE);
                    viewHolder.ll_toubaochenggong.setVisibility(View.GONE);
                    viewHolder.ll_guoqi.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }

        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Copies datas into the adapter's own list. datas must not be null, since ArrayList.addAll
     * throws NullPointerException on null. Passing the list from getModels empties the adapter:
     * clear runs first, so addAll then copies nothing.
     */
    public void setModels(List<HealthOrderList> datas) {
        if (this.models == null) {
            models = new ArrayList<>();
        } else {
            this.models.clear();
        }
        this.models.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list. Edits made through it reach the screen only after a notify
     * call.
     */
    public List<HealthOrderList> getModels() {
        return models;
    }

    /**
     * Field initializers run after super(rootView) returns, so each $ lookup runs once the base
     * holder has its root view.
     */
    private class ViewHolder extends ClickableViewHolder {

        private TextView tv_order_id = $(R.id.tv_order_id);
        private TextView tv_status_name = $(R.id.tv_status_name);
        private ImageView ivBanner = $(R.id.iv_banner);
        private TextView tv_name = $(R.id.tv_name);
        private TextView tv_time = $(R.id.tv_time);
        private TextView tv_total_price = $(R.id.tv_total_price);
        private LinearLayout ll_daizhifu = $(R.id.ll_daizhifu);
        private LinearLayout ll_daiqueren = $(R.id.ll_daiqueren);
        private LinearLayout ll_toubaochenggong = $(R.id.ll_toubaochenggong);
        private LinearLayout ll_guoqi = $(R.id.ll_guoqi);
        private TextView tv_type_name = $(R.id.tv_type_name);


        public ViewHolder(View rootView) {
            super(rootView);

        }


    }


    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }
}
