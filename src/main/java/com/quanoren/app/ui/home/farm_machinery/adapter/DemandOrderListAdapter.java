/*
 * Binds DemandOrderListModer orders into rows showing the need's crop, area, place and period, a
 * round avatar loaded from the mech's header image, the order status, a price and an optional
 * action button. getData swaps in the list and redraws every row, and getItemCount reports zero
 * while the list is null. The order status decides which price is shown and whether the button
 * appears. A tap on the button passes the row position to the PayListener set with
 * setOnClickPayListener and reports the click to AspectHelper.
 */
package com.quanoren.app.ui.home.farm_machinery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.DemandOrderListModer;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.PriceUtil;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DemandOrderListAdapter extends AbsRecyclerViewAdapter {
    /**
     * Set in onCreateViewHolder and used by Glide in onBindViewHolder; RecyclerView creates a
     * holder before binding it, so the field is set by then.
     */
    private Context mContext;
    private List<DemandOrderListModer> moders;
    private PayListener listener;

    // Join point of the button's onClick, handed to AspectHelper after each click
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DemandOrderListAdapter.java", DemandOrderListAdapter.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.farm_machinery.adapter.DemandOrderListAdapter$1",
                        "android.view.View", "v", "", "void"), 110);
    }

    public DemandOrderListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_demand_order_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            // Uses the same name format as the demand list, read from the order's need, e.g.
            // "AB30亩".
            holde.tvName.setText(moders.get(position).getNeed().getCrop_content().getName() + moders.get(position).getNeed().getCrop_name().getName() + moders.get(position).getNeed().getOperation_scale() + "亩");
            holde.tvAddress.setText("作业地点：" + moders.get(position).getNeed().getAddress().getAddress());
            holde.tvTime.setText("作业时间：" + moders.get(position).getNeed().getStart_time() + "至" + moders.get(position).getNeed().getEnd_time());
            // The header image path is appended to a fixed image host. The default avatar shows
            // while the image loads and when loading fails, and the result is cropped to a circle.
            Glide.with(mContext).load("http://images.cotton-app.example/" + moders.get(position).getMech().getHeader_image())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_my_avatar_default)
                            .error(R.drawable.ic_my_avatar_default)
                            .centerCrop()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holde.ivHeard);
            // Statuses 1, 2 and 5 show the need's expected unit price per mu, while 3, 4 and 6
            // show the order's real_price as a total. A status outside 1 to 6 sets nothing,
            // leaving texts and button state from whatever the holder showed before.
            switch (moders.get(position).getOrder_status().getStatus()) {
                case 1:
                    //未开始
                    holde.tvState.setText("未开始");
                    holde.tvMoneyName.setText("期望价格：");
                    holde.tvMoney.setText("￥" + PriceUtil.Standard(moders.get(position).getNeed().getUnit_price()) + "元/亩");
                    holde.tvBtn.setText("取消订单");
                    // Each of the six cases sets the button's visibility, because holders are
                    // recycled: a button shown for one row would otherwise stay visible on
                    // another.
                    holde.tvBtn.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //进行中
                    holde.tvState.setText("进行中");
                    holde.tvMoneyName.setText("期望价格：");
                    holde.tvMoney.setText("￥" + PriceUtil.Standard(moders.get(position).getNeed().getUnit_price()) + "元/亩");
                    // No text is set when the button is hidden, because hidden text is never seen.
                    holde.tvBtn.setVisibility(View.GONE);
                    break;
                case 3:
                    //未支付
                    holde.tvState.setText("未支付");
                    holde.tvMoneyName.setText("待付金额：");
                    holde.tvMoney.setText("￥" + PriceUtil.Standard(moders.get(position).getReal_price()) + "元");
                    // Only an is_collection of 1 shows the pay button; any other value hides it,
                    // so the order can be unpaid with no way to pay from this row.
                    if (moders.get(position).getIs_collection() == 1) {
                        holde.tvBtn.setText("去支付");
                        holde.tvBtn.setVisibility(View.VISIBLE);
                    } else {
                        holde.tvBtn.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    //已完成
                    holde.tvState.setText("已完成");
                    holde.tvMoneyName.setText("实付金额：");
                    holde.tvMoney.setText("￥" + PriceUtil.Standard(moders.get(position).getReal_price()) + "元");
                    holde.tvBtn.setVisibility(View.GONE);
                    break;
                case 5:
                    //已取消
                    holde.tvState.setText("已取消");
                    holde.tvMoneyName.setText("期望价格：");
                    holde.tvMoney.setText("￥" + PriceUtil.Standard(moders.get(position).getNeed().getUnit_price()) + "元/亩");
                    holde.tvBtn.setVisibility(View.GONE);
                    break;
                case 6:
                    //支付中
                    holde.tvState.setText("支付中");
                    holde.tvBtn.setVisibility(View.GONE);
                    holde.tvMoneyName.setText("待付金额：");
                    holde.tvMoney.setText("￥" + PriceUtil.Standard(moders.get(position).getReal_price()) + "元");
                    break;
            }
            // The click always calls pay, whatever the status; the status only limits it by hiding
            // the button, so both the cancel tap of status 1 and the pay tap of status 3 arrive
            // here.
            holde.tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
                        try {
                            // setOnClickPayListener must have been called before any tap, since
                            // listener is used without a null check; position is the value
                            // captured at bind time.
                            listener.pay(position);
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
     * Stores the given list itself and refreshes every row; passing null makes the list empty.
     */
    public void getData(List<DemandOrderListModer> moders) {
        this.moders = moders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return moders == null ? 0 : moders.size();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class ViewHolder extends ClickableViewHolder {
        public TextView tvName, tvState, tvMoney, tvAddress, tvTime, tvBtn, tvMoneyName;
        public ImageView ivHeard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = $(R.id.tv_demand_order_adapter_name);
            tvState = $(R.id.tv_demand_order_adapter_state);
            tvMoney = $(R.id.tv_demand_order_adapter_money);
            tvAddress = $(R.id.tv_demand_order_adapter_address);
            tvTime = $(R.id.tv_demand_order_adapter_time);
            tvBtn = $(R.id.tv_demand_order_adapter_btn);
            tvMoneyName = $(R.id.tv_demand_order_adapter_money_name);
            ivHeard = $(R.id.ivAvatar);
        }
    }

    /**
     * Receives the tapped row's position for both the cancel and the pay button text, despite the
     * method name.
     */
    public interface PayListener {
        void pay(int position);
    }

    public void setOnClickPayListener(PayListener listener) {
        this.listener = listener;
    }
}
