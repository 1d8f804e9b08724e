/*
 * Backs a RecyclerView of insurance orders held as ItemModel entries. Each entry's type chooses
 * one of three holders, and its data is cast to InsuranceModel when bound. The fragment changes
 * the list only through replaceAll, addAll and deleteAll, and each of these sends the matching
 * change notification. Every click listener builds a join point before its action and passes it to
 * AspectHelper in a finally block, so the helper runs even when the action throws.
 */
package com.quanoren.app.ui.my.myinsurance.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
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
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyInsuranceAdapter extends RecyclerView.Adapter<MyInsuranceAdapter.BaseViewHolder> {
    /**
     * Used for Glide loads, routing and phone calls, and held for as long as the adapter lives.
     */
    private Activity activity;
    /**
     * Created empty in the constructor and changed only by the three list methods below.
     */
    private List<ItemModel> dataList;

    public MyInsuranceAdapter(Activity activity) {
        this.activity = activity;
        dataList = new ArrayList<>();
    }

    public void replaceAll(@Nullable List<ItemModel> list) {
        // A null or empty list simply clears the rows. A full data-set notification is sent
        // because every position may have changed.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<ItemModel> list) {
        if (list != null && list.size() > 0) {
            // The start is taken before appending, so the inserted range is exact: 10 existing
            // rows plus 5 new ones gives notifyItemRangeInserted(10, 5). A null or empty list
            // changes nothing and sends no notification.
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    // Builds the join point of a listener's onClick for AspectHelper
    private JoinPoint clickPoint(View.OnClickListener listener, View v, int line) {
        // The static part describes a public void onClick(View) on the listener's runtime class at
        // the given int position. The join point uses the listener as both this and target, and
        // the clicked view as its argument.
        Factory factory = new Factory("MyInsuranceAdapter.java", listener.getClass());
        JoinPoint.StaticPart part = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listener.getClass().getName(),
                        "android.view.View", "v", "", "void"), line);
        return Factory.makeJP(part, listener, listener, v);
    }

    // Hands a finished click to AspectHelper
    private void afterClick(JoinPoint point) {
        try {
            // Any Throwable from the helper, checked exceptions included, leaves this method
            // unchanged through rethrow, without being wrapped.
            AspectHelper.aspectOf().arounds(point);
        } catch (Throwable thrown) {
            MyInsuranceAdapter.<RuntimeException>rethrow(thrown);
        }
    }

    /**
     * The cast to T is unchecked and erased. The caller binds T to RuntimeException, so no throws
     * clause is needed, yet the original object is what gets thrown.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @ItemModel.Type int viewType) {
        // Only the three insurance types are matched. Any other view type returns null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case ItemModel.Type.ITEM_INSURANCE_SUBSCRIBE:
                holder = new SubscribeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_subscribe, parent, false));
                break;
            case ItemModel.Type.ITEM_INSURANCE_SCHEDULE:
                holder = new ScheduleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_schedule, parent, false));
                break;
            case ItemModel.Type.ITEM_INSURANCE_EXPIRED:
                holder = new ExpiredViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_expired, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Each holder casts this data to InsuranceModel, so data of another class would fail with
        // ClassCastException.
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the ItemModel, which the fragment fills from its own type field, and
        // it picks the holder in onCreateViewHolder.
        return dataList.get(position).type;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; each holder subclass overrides it to fill its views.
         */
        public void setData(Object data) {
        }
    }

    // 待预约
    class SubscribeHolder extends BaseViewHolder {
        /**
         * The item bound most recently. The click listeners read this field, so they act on
         * whatever row the recycled holder is showing at the time.
         */
        private InsuranceModel model;
        private ImageView ivImage;
        private TextView tvTitle, tvDetail, tvSelectSchedule;

        SubscribeHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvSelectSchedule = itemView.findViewById(R.id.tvSelectSchedule);
            tvSelectSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every listener in this adapter follows the same pattern: build the join
                    // point, run the action, then hand the point to afterClick in finally.
                    JoinPoint point = clickPoint(this, v, 118);
                    try {
                        RouteManager.getInstance().toInsuranceScheduleActivity(activity,
                                model, model.getO_water());
                    } finally {
                        afterClick(point);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = clickPoint(this, v, 124);
                    try {
                        // The nested category id is used when the category object is present,
                        // otherwise an empty string is used.
                        String cateId = String.valueOf(model.getCate_id() != null ? model.getCate_id().getCate_id() : "");
                        String productId = String.valueOf(model.getProduct_id());
                        // Opens the order screen with the category id, product id, o_water and a
                        // fixed title. The title differs from the one the other two holders pass.
                        RouteManager.getInstance().toOrderActivity(activity, cateId, productId, model.getO_water(), "订单详情");
                    } finally {
                        afterClick(point);
                    }
                }
            });
        }

        @Override
        public void setData(Object data) {
            model = (InsuranceModel) data;
            // The image path is appended to a fixed host. The same drawable is shown while loading
            // and on error, and the image is centre-cropped.
            Glide.with(activity).load("http://images.app.example/" + model.getImage_url())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).centerCrop()).into(ivImage);
            tvTitle.setText(model.getName());
            // The description is parsed as HTML, so any markup in it shows as styled text.
            tvDetail.setText(Html.fromHtml(model.getDescribe()));
        }
    }

    // 保障中
    class ScheduleViewHolder extends BaseViewHolder {
        private InsuranceModel model;
        private ImageView ivImage;
        private TextView tvTitle, tvDetail, tvTime, tvPrice;
        private TextView tvReport;

        ScheduleViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvReport = itemView.findViewById(R.id.tvReport);
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = clickPoint(this, v, 168);
                    try {
                        // Calls Utils.callPhone with a fixed number and the adapter's activity.
                        Utils.callPhone(activity, "95585");
                    } finally {
                        afterClick(point);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = clickPoint(this, v, 175);
                    try {
                        String cateId = String.valueOf(model.getCate_id() != null ? model.getCate_id().getCate_id() : "");
                        String productId = String.valueOf(model.getProduct_id());
                        RouteManager.getInstance().toOrderActivity(activity, cateId, productId, model.getO_water(), "保单详情");
                    } finally {
                        afterClick(point);
                    }
                }
            });
        }

        @Override
        public void setData(Object data) {
            model = (InsuranceModel) data;
            Glide.with(activity).load("http://images.app.example/" + model.getImage_url())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).centerCrop()).into(ivImage);
            tvTitle.setText(model.getName());
            tvDetail.setText(Html.fromHtml(model.getDescribe()));
            tvTime.setText("保单起止日期：" + model.getStart_end_time());
            // The enabled state and text are set on every bind, so each recycled row starts from
            // the same values.
            tvReport.setEnabled(true);
            tvReport.setText("电话报案");
        }
    }

    // 已过期
    class ExpiredViewHolder extends BaseViewHolder {
        private InsuranceModel model;
        private ImageView ivImage, ivExpired;
        private TextView tvTitle, tvDetail;

        ExpiredViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDetail = itemView.findViewById(R.id.tvDetail);
            ivExpired = itemView.findViewById(R.id.ivExpired);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JoinPoint point = clickPoint(this, v, 224);
                    try {
                        String cateId = String.valueOf(model.getCate_id() != null ? model.getCate_id().getCate_id() : "");
                        String productId = String.valueOf(model.getProduct_id());
                        // Passes the same detail title as ScheduleViewHolder.
                        RouteManager.getInstance().toOrderActivity(activity, cateId, productId, model.getO_water(), "保单详情");
                    } finally {
                        afterClick(point);
                    }
                }
            });
        }

        @Override
        public void setData(Object data) {
            // This holder fills only the image, the name and the description.
            model = (InsuranceModel) data;
            Glide.with(activity).load("http://images.app.example/" + model.getImage_url())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).centerCrop()).into(ivImage);
            tvTitle.setText(model.getName());
            tvDetail.setText(Html.fromHtml(model.getDescribe()));
        }
    }
}
