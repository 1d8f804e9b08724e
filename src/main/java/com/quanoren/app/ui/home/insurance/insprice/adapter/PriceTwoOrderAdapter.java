/*
 * Binds a mixed list of PlanOrderModel and PriceTwoOrderListModel objects to one order-card
 * layout, choosing which fields and action panels show from each model's own flags. setModels
 * copies the given list into the adapter's own list and refreshes it, and getModels hands back
 * that list. Prices go through a grouped two-decimal format and fall back to "0" when they cannot
 * be parsed. Images load through Glide, with one drawable used for both placeholder and error.
 * Each bind ends by calling the base class's onBindViewHolder.
 */
package com.quanoren.app.ui.home.insurance.insprice.adapter;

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
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.PlanOrderModel;
import com.quanoren.app.model.PriceTwoOrderListModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PriceTwoOrderAdapter extends AbsRecyclerViewAdapter {

    /**
     * Null until the first setModels, in which case getItemCount reports 0.
     */
    private List<Object> models;
    private Context mContext;

    public PriceTwoOrderAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_price_two, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder view = (ViewHolder) holder;
            // "#,##0.00" groups thousands and keeps two decimals: 1234.5 becomes "1,234.50" and
            // 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("#,##0.00");
            // Objects of any type other than the two models set no fields.
            Object obj = models.get(position);
            if (obj instanceof PlanOrderModel) {
                PlanOrderModel model = (PlanOrderModel) obj;
                view.tvOrderId.setText(model.getPlan_order());
                view.tvName.setText(model.getTitle());
                // Double.valueOf throws on null or non-numeric text. Either case is caught and
                // shows "0".
                try {
                    view.tvPrice.setText(df.format(Double.valueOf(model.getPrice())));
                } catch (Exception e) {
                    e.printStackTrace();
                    view.tvPrice.setText("0");
                }

                try {
                    view.tvTotalPrice.setText(df.format(Double.valueOf(model.getTotal())));
                } catch (Exception e) {
                    e.printStackTrace();
                    view.tvTotalPrice.setText("0");
                }
                // Plan orders never show the remaining-time or drop-average rows.
                view.llShengyuTime.setVisibility(View.GONE);
                view.llDorpAvg.setVisibility(View.GONE);
                view.tvTime.setText(model.getCtime());
                view.tvNum.setText(model.getMu_num() + "");
                Glide.with(mContext).load(model.getBanner())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image1)
                                .error(R.drawable.ic_default_image1)
                                .centerCrop())
                        .into(view.ivBanner);
                view.tvStatus.setText(model.getStatus_for());
                view.llFK_QR.setVisibility(View.GONE);
                view.llBZ.setVisibility(View.GONE);
                // isback 1 or 2 shows the llJS_WC panel whatever isopen is. Otherwise isopen 1
                // shows ll_yuyue instead, and any other isopen value shows llJS_WC.
                if(model.getIsback()==1 ||model.getIsback()==2) {
                    view.llJS_WC.setVisibility(View.VISIBLE);
                    view.ll_yuyue.setVisibility(View.GONE);
                }else{
                    if(model.getIsopen()==1) {
                        view.llJS_WC.setVisibility(View.GONE);
                        view.ll_yuyue.setVisibility(View.VISIBLE);
                    }
                    else{
                        view.llJS_WC.setVisibility(View.VISIBLE);
                        view.ll_yuyue.setVisibility(View.GONE);
                    }
                }
            } else if (obj instanceof PriceTwoOrderListModel) {
                PriceTwoOrderListModel model = (PriceTwoOrderListModel) obj;
                view.tvOrderId.setText(model.getOrder_id());
                view.tvName.setText(model.getOrder_title());
                try {
                    view.tvPrice.setText(df.format(Double.valueOf(model.getUnit_price())));
                } catch (Exception e) {
                    e.printStackTrace();
                    view.tvPrice.setText("0");
                }

                try {
                    view.tvTotalPrice.setText(df.format(Double.valueOf(model.getTotal_price())));
                } catch (Exception e) {
                    e.printStackTrace();
                    view.tvTotalPrice.setText("0");
                }
                view.llShengyuTime.setVisibility(View.GONE);
                view.llDorpAvg.setVisibility(View.GONE);
                view.tvTime.setText(model.getCreate_time());
                view.tvNum.setText(model.getNum() + "");
                Glide.with(mContext).load(model.getPropic_url())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image1)
                                .error(R.drawable.ic_default_image1)
                                .centerCrop())
                        .into(view.ivBanner);
                view.tvStatus.setText(model.getStatus_name());
                // For this model ll_yuyue is always hidden, and the status picks the panel.
                // Statuses 1 and 2 show llFK_QR. Status 3 shows remaining days, the drop average
                // and llBZ. Statuses 4 to 7 show llJS_WC. Any other status changes none of the
                // three panels.
                view.ll_yuyue.setVisibility(View.GONE);
                switch (model.getStatus()) {
                    case 1:
                        view.llFK_QR.setVisibility(View.VISIBLE);
                        view.llBZ.setVisibility(View.GONE);
                        view.llJS_WC.setVisibility(View.GONE);
                        break;
                    case 2:
                        view.llFK_QR.setVisibility(View.VISIBLE);
                        view.llBZ.setVisibility(View.GONE);
                        view.llJS_WC.setVisibility(View.GONE);
                        break;
                    case 3:
                        view.llShengyuTime.setVisibility(View.VISIBLE);
                        view.tvShengyuTime.setText("剩余：" + model.getDays() + "天");
                        view.llDorpAvg.setVisibility(View.VISIBLE);
                        // The drop average is formatted directly as a number, so 35.2 is shown as
                        // "35.20" followed by the per-unit suffix.
                        view.tvDorpAvg.setText(df.format(model.getDorp_avg()) + "/吨");
                        view.llFK_QR.setVisibility(View.GONE);
                        view.llBZ.setVisibility(View.VISIBLE);
                        view.llJS_WC.setVisibility(View.GONE);
                        break;
                    case 4:
                        view.llFK_QR.setVisibility(View.GONE);
                        view.llBZ.setVisibility(View.GONE);
                        view.llJS_WC.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        view.llFK_QR.setVisibility(View.GONE);
                        view.llBZ.setVisibility(View.GONE);
                        view.llJS_WC.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        view.llFK_QR.setVisibility(View.GONE);
                        view.llBZ.setVisibility(View.GONE);
                        view.llJS_WC.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        view.llFK_QR.setVisibility(View.GONE);
                        view.llBZ.setVisibility(View.GONE);
                        view.llJS_WC.setVisibility(View.VISIBLE);
                        break;
                }

                //行情
                view.tvHangqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteManager.getInstance().toPriceInsQuoDetail(mContext);
                    }
                });
            }

        }
        // Runs after binding for every row, whatever the model type.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Reuses one backing list, clearing it and then copying, so later changes to the caller's list
     * do not reach the adapter. The argument must be non-null because addAll is called on it.
     */
    public void setModels(List<Object> models) {
        if (this.models == null) {
            this.models = new ArrayList<>();
        } else {
            this.models.clear();
        }
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Views that onBindViewHolder sets per row, including the four action panels llFK_QR, llBZ,
     * llJS_WC and ll_yuyue.
     */
    private class ViewHolder extends ClickableViewHolder {

        private TextView tvOrderId = (TextView) $(R.id.tv_price_order_id);
        private TextView tvStatus = (TextView) $(R.id.tv_status);
        private TextView tvName = (TextView) $(R.id.tv_name);
        private TextView tvPrice = (TextView) $(R.id.tv_price);
        private TextView tvTotalPrice = (TextView) $(R.id.tv_total_price);
        private LinearLayout llShengyuTime = (LinearLayout) $(R.id.ll_shengyu_time);
        private TextView tvShengyuTime = (TextView) $(R.id.tv_shengyu_time);
        private TextView tvTime = (TextView) $(R.id.tv_time);
        private LinearLayout llDorpAvg = (LinearLayout) $(R.id.ll_dorp_avg);
        private TextView tvDorpAvg = (TextView) $(R.id.tv_dorp_avg);
        private TextView tvHangqing = (TextView) $(R.id.tv_hangqing);

        private LinearLayout llFK_QR = (LinearLayout) $(R.id.ll_fukuan_queren);
        private LinearLayout llBZ = (LinearLayout) $(R.id.ll_baozhang);
        private LinearLayout llJS_WC = (LinearLayout) $(R.id.ll_jiesuan_wancheng);

        private ImageView ivBanner = (ImageView) $(R.id.iv_banner);
        private TextView tvNum = (TextView) $(R.id.tv_num);
        private LinearLayout ll_yuyue = (LinearLayout) $(R.id.ll_yuyue);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, or null before setModels is first called.
     */
    public List<Object> getModels() {
        return models;
    }
}
