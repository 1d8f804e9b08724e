/*
 * Keeps the list of insurance products shown in a RecyclerView and binds each one to a row with
 * its image, title, price or rate, dates and an action label. Callers change the list through
 * replaceAll, addAll or clearAll, and each of these sends the matching change notice.
 * updateIsBuyState marks one product as booked in place and refreshes its row. Taps on a row or
 * its action label open CommodityProcessActivity with the bound product's category and product id.
 */
package com.quanoren.app.ui.home.insurance.adapter;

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
import com.quanoren.app.ui.home.insurance.CommodityProcessActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.BaseViewHolder> {
    /**
     * Used both as the Glide context for image loads and as the launcher for
     * CommodityProcessActivity.
     */
    private Activity activity;
    private List<InsuranceModel> dataList = new ArrayList<>();

    public CommodityAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 将对应商品标记为已预约保险
     */
    public void updateIsBuyState(InsuranceModel product){
        // Stays 0 when no product_id matches, so in that case row 0 is the one refreshed.
        int remove = 0;
        for (int i = 0; i < dataList.size(); i++) {
            InsuranceModel insuranceModel = dataList.get(i);
            if (insuranceModel.getProduct_id().equals(product.getProduct_id())) {
                if(insuranceModel.getIs_buy() == null){
                    // Rows with no booking info yet get a fresh IsBuyModel, so the status and
                    // o_water below can always be set.
                    insuranceModel.setIs_buy(new InsuranceModel.IsBuyModel());
                }
                InsuranceModel.IsBuyModel is_buy = insuranceModel.getIs_buy();
                // Status 1 is the value setData checks to show the booked label for category 1
                // rows.
                is_buy.setStatus(1);
                is_buy.setO_water(product.getO_water());
                is_buy.setMessage("已预约保险");
                remove = i;
                break;
            }
        }
        notifyItemChanged(remove);
    }

    public void replaceAll(@Nullable List<InsuranceModel> list) {
        // The list is cleared before the null or empty check, so passing null or an empty list
        // leaves the adapter empty.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<InsuranceModel> list) {
        if (list != null && list.size() > 0) {
            // The new items are appended, so the inserted range starts at the old size; with 10
            // rows and 5 new ones, rows 10 to 14 are announced.
            int previousDataSize = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(previousDataSize, list.size());
        }
    }

    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_commodity, parent,
                false);
        return new CommodityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Every row is a CommodityViewHolder, so the call reaches its setData override.
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder{
        BaseViewHolder(View view){
            super(view);
        }
        /**
         * Base hook that does nothing; subclasses override it to fill their views.
         */
        public void setData(Object object){

        }
    }

    class CommodityViewHolder extends BaseViewHolder{
        private ImageView ivLogo;

        private ImageView ivImage;

        private TextView tvTitle;

        private TextView tvDetail;

        private TextView tvTime;

        private TextView tvPrice;

        private TextView tvAppointment;

        /**
         * The last item bound to this holder; both click listeners read it, so a tap always uses
         * the current row's product.
         */
        private InsuranceModel insuranceModel;

        CommodityViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);

            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);

            tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);

            tvTime = (TextView) itemView.findViewById(R.id.tvTime);

            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);

            tvAppointment = (TextView) itemView.findViewById(R.id.tvAppointment);
            tvAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommodityProcessActivity.startActivity(activity, insuranceModel.getCate_id(), insuranceModel.getProduct_id());
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommodityProcessActivity.startActivity(activity, insuranceModel.getCate_id(), insuranceModel.getProduct_id());
                }
            });
        }

        @Override
        public void setData(Object object){
            // Kept in the field so the listeners set up in the constructor use this item.
            insuranceModel = (InsuranceModel) object;
            Glide.with(activity)
                    .load("http://images.cotton-shop.example/" + insuranceModel.getImage_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .fitCenter())
                    .into(ivImage);

            // Only category ids 1 and 2 set the price, time and label views; any other id leaves
            // them as they were from the holder's last binding.
            switch (insuranceModel.getCate_id().getCate_id()){
                case 1:
                    tvPrice.setText(String.valueOf(insuranceModel.getPrice()));
                    tvPrice.setVisibility(View.VISIBLE);

                    tvTime.setText(String.valueOf("起止日期：" + insuranceModel.getStart_end_time()));
                    tvTime.setVisibility(View.VISIBLE);

                    // Shows the booked label only when booking info exists and its status is 1,
                    // which updateIsBuyState sets.
                    if(insuranceModel.getIs_buy() != null && insuranceModel.getIs_buy().getStatus() == 1){
                        tvAppointment.setText("已预约保险");
                    }else{
                        tvAppointment.setText("预约投保");
                    }
                    break;

                case 2:
                    // The rate is written with a per-mille sign, but the view is then hidden, so
                    // it does not show.
                    tvPrice.setText(String.valueOf(insuranceModel.getRate() + "‰"));
                    tvPrice.setVisibility(View.GONE);

                    tvTime.setText("");
                    // INVISIBLE keeps the time view's space in the layout, unlike GONE used for
                    // the price.
                    tvTime.setVisibility(View.INVISIBLE);
                    tvAppointment.setText("查看详情");
                    break;
            }
            // The name is parsed as HTML, so any markup in it shows as styled text and not as raw
            // tags.
            tvTitle.setText(Html.fromHtml(insuranceModel.getName()));
        }
    }
}
