/*
 * Shows a list of insurance products, each row with an image, title, description and, depending on
 * the category, a price and date range or a hidden rate. The adapter owns its list and changes it
 * only through replaceAll, addAll, clearAll and updateIsBuyState, and each of these sends the
 * matching change notification so rows rebind. Tapping a row or its button opens the product
 * detail screen. The screen gets the row's category and product id, plus the institution code and
 * name passed at construction.
 */
package com.quanoren.app.ui.home.insurance_yuangong.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.ui.home.insurance_yuangong.CommodityDetailsYGActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 农险商品列表
 */

public class CommodityYGAdapter extends RecyclerView.Adapter<CommodityYGAdapter.BaseViewHolder>{
    /**
     * Starts empty and is only cleared or appended to, so it is never null.
     */
    private List<InsuranceModel> dataList = new ArrayList();
    private Activity activity;
    /**
     * Institution code and name are forwarded unchanged to the detail screen on every tap.
     */
    private String mechanism_code;
    private String mechanism_name;

    public CommodityYGAdapter(Activity activity,String mechanism_code,String mechanism_name) {
        this.activity = activity;
        this.mechanism_code  = mechanism_code;
        this.mechanism_name = mechanism_name;
    }

    /**
     * Marks the first row whose product id equals the given model's as bought, with status 1, the
     * given o_water and a fixed message, then rebinds that row. The comparison calls equals on the
     * stored row's id, so a stored null product id throws.
     */
    public void updateIsBuyState(InsuranceModel insuranceModel) {
        int updatePosition = 0;
        for (int i = 0; i < dataList.size(); i++) {
            InsuranceModel data = dataList.get(i);
            if (!data.getProduct_id().equals(insuranceModel.getProduct_id()))
                continue;

            // A row may come without purchase state, so one is created here to give the setters
            // below a target.
            if (data.getIs_buy() == null)
                data.setIs_buy(new InsuranceModel.IsBuyModel());
            InsuranceModel.IsBuyModel isBuy = data.getIs_buy();
            isBuy.setStatus(1);
            isBuy.setO_water(insuranceModel.getO_water());
            isBuy.setMessage("已预约保险");

            updatePosition = i;
            break;
        }

        notifyItemChanged(updatePosition);
    }

    /**
     * Copies the items into the adapter's own list, so later additions or removals on the caller's
     * list don't reach the adapter. Null or empty input leaves the list empty, and a full refresh
     * follows either way.
     */
    public void replaceAll(@Nullable List<InsuranceModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Announces only the new range. With 10 rows and 5 new items, start is 10 and rows 10 to 14
     * are reported as inserted. Null or empty input changes nothing and sends no notification.
     */
    public void addAll(@Nullable List<InsuranceModel> list) {
        if (list != null && list.size() > 0) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommodityViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_insurance_commodity, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The base setData does nothing, and onBindViewHolder calls it, so a holder must override it
     * to show data.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data) {
        }
    }

    class CommodityViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvDetail;
        private TextView tvTime;
        private TextView tvPrice;
        private TextView tvAppointment;
        /**
         * Set on each bind and read by both click listeners, so a tap opens the item this holder
         * was last bound to.
         */
        private InsuranceModel insuranceModel;

        CommodityViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvAppointment = itemView.findViewById(R.id.tvAppointment);

            tvAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommodityDetailsYGActivity.startActivity(
                            activity,
                            insuranceModel.getCate_id(),
                            insuranceModel.getProduct_id(),
                            mechanism_code,
                            mechanism_name);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommodityDetailsYGActivity.startActivity(
                            activity,
                            insuranceModel.getCate_id(),
                            insuranceModel.getProduct_id(),
                            mechanism_code,
                            mechanism_name);
                }
            });
        }

        @Override
        public void setData(Object data) {
            insuranceModel = (InsuranceModel) data;
            // The same default drawable shows while loading and on failure, and the loaded image
            // is center-cropped.
            Glide.with(activity)
                    .load("http://images.example/"+insuranceModel.getImage_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .centerCrop())
                    .into(ivImage);

            // Category 1 shows the price and the start/end dates, and category 2 hides both. Any
            // other category leaves these views as an earlier bind set them, because holders are
            // reused.
            switch (insuranceModel.getCate_id().getCate_id()) {
                case 1:
                    tvPrice.setText(String.valueOf(insuranceModel.getPrice()));
                    tvPrice.setVisibility(View.VISIBLE);

                    tvTime.setText(String.valueOf("起止日期：" + insuranceModel.getStart_end_time()));
                    tvTime.setVisibility(View.VISIBLE);

                    if (insuranceModel.getIs_buy() != null && insuranceModel.getIs_buy().getStatus() == 1) {
                        tvAppointment.setText("辅助下单");
                    } else {
                        tvAppointment.setText("辅助下单");
                    }
                    break;
                case 2:
                    tvPrice.setText(String.valueOf(insuranceModel.getRate() + "‰"));
                    tvPrice.setVisibility(View.GONE);

                    tvTime.setText("");
                    // INVISIBLE keeps the date's space in the layout, while the price uses GONE
                    // and collapses its space.
                    tvTime.setVisibility(View.INVISIBLE);

                    tvAppointment.setText("查看详情");
                    break;
            }
            // Name and description are parsed as HTML, so any markup is rendered instead of shown
            // as text.
            tvTitle.setText(Html.fromHtml(insuranceModel.getName()));
            tvDetail.setText(Html.fromHtml(insuranceModel.getDescribe()));
        }
    }
}
