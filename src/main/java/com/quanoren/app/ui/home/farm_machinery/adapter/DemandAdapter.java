/*
 * Binds a list of DemandModel items into rows that show crop, area, address, working period,
 * publish time and a status, each with one action button. The list arrives through getData, which
 * swaps it in and redraws every row; getItemCount reads it, so a null list shows nothing. Tapping
 * the button passes the row position to the DemanStateListener registered with setOnClickListener
 * and reports the click to AspectHelper.
 */
package com.quanoren.app.ui.home.farm_machinery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.DemandModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DemandAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    private List<DemandModel> model;
    private DemanStateListener listener;

    // Join point of the button's onClick, handed to AspectHelper after each click
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DemandAdapter.java", DemandAdapter.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.farm_machinery.adapter.DemandAdapter$1", "android.view.View",
                        "v", "", "void"), 70);
    }

    public DemandAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored on each holder creation and used for inflating.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_demand_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            // Joins the crop content name, crop name and scale without separators, e.g. content
            // "A", crop "B" and scale 30 give "AB30亩".
            holde.tvName.setText(model.get(position).getCrop_content().getName() + model.get(position).getCrop_name().getName() + model.get(position).getOperation_scale() + "亩");
            holde.tvAddress.setText(model.get(position).getAddress().getAddress());
            holde.tvTime.setText("作业时间：" + model.get(position).getStart_time() + "至" + model.get(position).getEnd_time());
            holde.tvTimeIssaue.setText("发布时间：" + model.get(position).getCreated_at());
            // Statuses 0 and 1 offer cancelling, while 2 and 3 offer republishing; any other value
            // leaves whatever texts the holder showed before, from a recycled row or the layout.
            switch (model.get(position).getNeed_status()) {
                case 0:
                    //审核中
                    holde.tvState.setText("审核中");
                    holde.tvBtn.setText("取消发布");
                    break;
                case 1:
                    //已发布
                    holde.tvState.setText("已发布");
                    holde.tvBtn.setText("取消发布");
                    break;
                case 2:
                    //审核未通过
                    holde.tvState.setText("审核未通过");
                    holde.tvBtn.setText("重新发布");
                    break;
                case 3:
                    //已取消
                    holde.tvState.setText("已取消");
                    holde.tvBtn.setText("重新发布");
                    break;
            }
            // A new listener replaces the old one on each bind, so a recycled holder reports the
            // position of the row it now shows.
            holde.tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
                        try {
                            // position is the value captured at bind time; setOnClickListener must
                            // have been called before any tap, since listener is used here without
                            // a null check.
                            listener.listener(position);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }
            });
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Stores the given list itself and refreshes all rows; passing null empties the view.
     */
    public void getData(List<DemandModel> model) {
        this.model = model;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return model == null ? 0 : model.size();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public class ViewHolder extends ClickableViewHolder {
        public TextView tvName, tvState, tvAddress, tvTime, tvBtn, tvTimeIssaue;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = $(R.id.tv_demand_adapter_name);
            tvState = $(R.id.tv_demand_adapter_state);
            tvAddress = $(R.id.tv_demand_adapter_address);
            tvTime = $(R.id.tv_demand_adapter_time);
            tvBtn = $(R.id.tv_demand_adapter_btn);
            tvTimeIssaue = $(R.id.tv_demand_adapter_issue_time);
        }
    }

    /**
     * Receives the adapter position of the tapped button for both the cancel and the republish
     * label; the implementer must tell them apart, e.g. by that item's need_status.
     */
    public interface DemanStateListener {
        void listener(int position);
    }

    public void setOnClickListener(DemanStateListener listener) {
        this.listener = listener;
    }
}
