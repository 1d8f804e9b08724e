/*
 * RecyclerView adapter whose rows are ItemModel entries, each holding a view-type code and a
 * payload. getItemViewType returns a row's code, onCreateViewHolder inflates the holder for that
 * code, and onBindViewHolder hands the payload to that holder's setData. replaceAll and deleteAll
 * reset the whole list and redraw it, while addAll appends and reports only the inserted range.
 * InsuranceViewHolder shows an InsuranceModel and opens its order detail when tapped;
 * GoodsViewHolder picks its status label from the payload's string form.
 */
package com.quanoren.app.ui.order.adapter;

import android.app.Activity;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.BaseViewHolder> {
    private Activity activity;
    /**
     * Never reassigned. Incoming lists are copied in element by element, so later changes to a
     * caller's list do not change the rows.
     */
    private List<ItemModel> dataList = new ArrayList<>();

    public OrderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null or empty list clears the rows.
     */
    public void replaceAll(@Nullable List<ItemModel> models) {
        dataList.clear();
        if (models != null && models.size() > 0) {
            dataList.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<ItemModel> models) {
        if (models != null && models.size() > 0) {
            // With 10 rows shown, adding 10 more calls notifyItemRangeInserted(10, 10).
            int size = dataList.size();
            dataList.addAll(models);
            notifyItemRangeInserted(size, models.size());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each ItemModel type must be GOODS or INSURANCE for a holder to be created.
        BaseViewHolder holder = null;
        switch (viewType) {
            case Type.GOODS:
                holder = new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, parent, false));
                break;
            case Type.INSURANCE:
                holder = new InsuranceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_insurance, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The payload must match the holder: an INSURANCE row's data is cast to InsuranceModel in
        // setData.
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The default does nothing; subclasses bind their own views.
         */
        public void setData(Object data) {
        }
    }

    class InsuranceViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private TextView tvName, tvBE, tvJE, tvFL, tvPrice, tvSize, tvDate, tvPayState, tvTotalPrice;
        private FrameLayout laySubscribeSuccess;
        /**
         * Set on every bind, so a tap on a recycled holder uses the row bound most recently.
         */
        private InsuranceModel model;

        InsuranceViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvBE = (TextView) itemView.findViewById(R.id.tvBE);
            tvJE = (TextView) itemView.findViewById(R.id.tvJE);
            tvFL = (TextView) itemView.findViewById(R.id.tvFL);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvSize = (TextView) itemView.findViewById(R.id.tvSize);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvPayState = (TextView) itemView.findViewById(R.id.tvPayState);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tvTotalPrice);
            laySubscribeSuccess = (FrameLayout) itemView.findViewById(R.id.laySubscribeSuccess);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category id is an empty string when getCate_id() returns null.
                    String cate_id = String.valueOf(model.getCate_id() != null ? model.getCate_id().getCate_id() : "");//险种ID
                    String product_id = String.valueOf(model.getProduct_id());
                    RouteManager.getInstance().toOrderActivity(activity, cate_id, product_id, model.getO_water(), "订单详情");
                }
            });
        }

        @Override
        public void setData(Object data) {
            model = (InsuranceModel) data;
            // The image address is a fixed host prefix plus image_url. The same drawable is used
            // while loading and on error, and the image is center-cropped.
            Glide.with(activity)
                    .load("http://images.example/" + model.getImage_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1)
                            .centerCrop())
                    .into(ivImage);
            tvName.setText(model.getName());
            tvDate.setText(String.valueOf("下单时间：" + model.getCreated_at()));
            tvTotalPrice.setText(String.valueOf("支付金额 ￥" + model.getPay_amount()));
            tvBE.setText(String.valueOf("单位保额：￥" + model.getPrice()));
            tvJE.setText(String.valueOf("保险金额：￥" + model.getInsurance_amount()));
            tvFL.setText(String.valueOf("费率：" + model.getRate() + "%"));
            tvPrice.setText(String.valueOf("￥" + model.getPremium()));
            tvSize.setText(model.getCotton_area());

            // Hidden first on every bind because a recycled holder may still show the banner from
            // another row.
            laySubscribeSuccess.setVisibility(View.GONE);
            // status 3 shows the banner and "completed", status 5 shows "failed", and any other
            // status falls through to pay_status 0, 1 or 2. For other pay_status values no text is
            // set.
            if (model.getStatus() == 3) {
                laySubscribeSuccess.setVisibility(View.VISIBLE);
                tvPayState.setText("已完成");
            } else if (model.getStatus() == 5) {
                tvPayState.setText("预约失败");
            } else {
                switch (model.getPay_status()) {
                    case 0:
                        tvPayState.setText("待付款");
                        break;
                    case 1:
                        tvPayState.setText("已付款");
                        break;
                    case 2:
                        tvPayState.setText("支付中");
                        break;
                }
            }
        }
    }

    class GoodsViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private TextView tvName, tvPrice, tvNumber, tvDate, tvPayState, tvTotalPrice;
        private FrameLayout laySubscribeSuccess;

        GoodsViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvPayState = (TextView) itemView.findViewById(R.id.tvPayState);
            tvTotalPrice = (TextView) itemView.findViewById(R.id.tvTotalPrice);
            laySubscribeSuccess = (FrameLayout) itemView.findViewById(R.id.laySubscribeSuccess);
        }

        @Override
        public void setData(Object data) {
            // Banner and text colour are reset on each bind so a recycled "cancelled" row does not
            // stay grey.
            laySubscribeSuccess.setVisibility(View.GONE);
            tvPayState.setTextColor(ContextCompat.getColor(activity,R.color.main_color));
            // The payload's toString() must equal one of these labels exactly. "待收货" also shows
            // the banner, and "已取消" turns the text grey.
            switch (data.toString()) {
                case "待付款":
                    tvPayState.setText("待付款");
                    break;
                case "已完成":
                    tvPayState.setText("已完成");
                    break;
                case "待收货":
                    laySubscribeSuccess.setVisibility(View.VISIBLE);
                    tvPayState.setText("待收货");
                    break;
                case "已支付":
                    tvPayState.setText("已支付");
                    break;
                case "已取消":
                    tvPayState.setTextColor(ContextCompat.getColor(activity,R.color.main_grey));
                    tvPayState.setText("已取消");
                    break;

            }
        }
    }

    /**
     * View-type codes stored in ItemModel.type; they are separate from OrderListFragment.Type
     * status codes.
     */
    @IntDef({Type.GOODS, Type.INSURANCE})
    public @interface Type {
        int INSURANCE = 1023;
        int GOODS = 1024;
    }
}
