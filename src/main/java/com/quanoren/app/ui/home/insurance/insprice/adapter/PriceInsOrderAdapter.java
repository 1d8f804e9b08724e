/*
 * Shows price-insurance order cards from an internal list, which replaceAll, addAll and clearAll
 * change with the matching RecyclerView notifications. Binding fills the order text, loads the
 * banner through Glide with a rounded transform, picks the amount label from the order status and
 * shows a bottom action button for some statuses. Every click goes to RouteManager using mContext,
 * which onCreateViewHolder captures before any binding can use it.
 */
package com.quanoren.app.ui.home.insurance.insprice.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.PriceInsOrder;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PriceInsOrderAdapter extends AbsRecyclerViewAdapter {

    private List<PriceInsOrder> dataList = new ArrayList<>();

    /**
     * Set from the parent view in onCreateViewHolder; binding and click handlers rely on it, which
     * holds because a holder is always created before it is bound.
     */
    private Context mContext;

    public PriceInsOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /*****
     * 刷新列表
     ****/
    public void replaceAll(@Nullable List<PriceInsOrder> list) {
        // A null or empty list clears the adapter instead of being ignored.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /*****
     * 添加数据
     ****/
    public void addAll(@Nullable List<PriceInsOrder> list) {
        if (list != null && list.size() > 0) {
            // Only the new range is notified: with 10 rows and 5 added, positions 10 to 14 are
            // inserted.
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /*****
     * 清除数据
     ****/
    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new HolderView(LayoutInflater.from(mContext).inflate(R.layout.adapter_priceins_order, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder clickableViewHolder, int i) {
        if (clickableViewHolder instanceof HolderView){
            HolderView holder = (HolderView) clickableViewHolder;
            final PriceInsOrder bean = dataList.get(i);
            holder.tv_order_number.setText("订单号：" + bean.getOrder_number());
            holder.tv_order_status.setText(bean.getStatus_txt());
            Glide.with(mContext).load(bean.getBanner_url()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image2)
                    .error(R.drawable.ic_default_image2)
                    .centerCrop()
                    .transform(new GlideRoundTransform(mContext))).into(holder.iv_order_logo);
            holder.tv_order_title.setText(bean.getTitle());
            holder.tv_order_price_d.setText(getPrice(bean.getPrice_d()) + "元/吨");
            holder.tv_order_price_m.setText("单亩保价：¥" + getPrice(bean.getPrice_m()));
            holder.tv_ins_mu.setText(bean.getMu_num() + "亩");
            holder.tv_ins_text_label.setText(bean.getTitle_txt());
            holder.tv_order_time.setText("下单时间：" + bean.getCtime());
            // Default label is the payment total, written through BigDecimal.toPlainString so it
            // never appears in scientific notation; the switch below may overwrite it.
            holder.tv_price.setText("支付金额¥" + new BigDecimal(bean.getTotalmoney()).toPlainString());
            // Statuses 7, 9 and 42 replace the total with the claim or refund amount, status 8
            // shows a fixed no-claim text, and every other status keeps the payment total.
            switch (bean.getStatus()) {
                case 7://待赔付
                    holder.tv_price.setText("待赔付¥" + getPrice(bean.getLose_money()));
                    break;
                case 9://已赔付
                    holder.tv_price.setText("已赔付¥" + getPrice(bean.getLose_money()));
                    break;
                case 42://待退款
                    holder.tv_price.setText("待退款¥" + getPrice(bean.getBack_money()));
                    break;
                case 8:
                    holder.tv_price.setText("无赔付");
                    break;
                default:
                    break;
            }
            // Statuses 2, 5 and 51 show the bottom button: 2 opens the order detail for payment, 5
            // and 51 open the quotation screen. All other statuses hide it. Because holders are
            // recycled, each branch sets visibility, text and listener so nothing carries over
            // from an earlier row.
            if (bean.getStatus() == 2 || bean.getStatus() == 5 || bean.getStatus() == 51) {
                holder.rl_bottom_btn.setVisibility(View.VISIBLE);
                if (bean.getStatus() == 2) {
                    holder.tv_view.setText("点击付款");
                    holder.rl_bottom_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteManager.getInstance().toPriceInsOrderDetail(mContext, bean.getId());
                        }
                    });
                } else {
                    holder.tv_view.setText("查看棉花郑期行情");
                    holder.rl_bottom_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouteManager.getInstance().toPriceInsQuoDetail(mContext);
                        }
                    });
                }
            }else {
                holder.rl_bottom_btn.setVisibility(View.GONE);
            }
            // Tapping anywhere on the card opens the order detail, whatever the status.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteManager.getInstance().toPriceInsOrderDetail(mContext, bean.getId());
                }
            });
        }
    }

    /**
     * @param pricenum
     * @return "0" when empty, otherwise pricenum without a trailing ".0"
     */
    private String getPrice(String pricenum) {
        if (StringUtils.isEmpty(pricenum)) {
            return String.valueOf(0);
        } else {
            // Only a trailing ".0" triggers the replacement: "12.0" gives "12", while "12.5" and
            // "12.50" are returned unchanged.
            if (pricenum.endsWith(".0")) {
                pricenum = pricenum.replace(".0", "");
            }
            return pricenum;
        }
    }

    private class HolderView extends ClickableViewHolder {
        private View itemView;
        private TextView tv_order_number;//订单号
        private TextView tv_order_status;//状态：待付款
        private ImageView iv_order_logo;//logo
        private TextView tv_order_title;
        private TextView tv_order_price_d;
        private TextView tv_order_price_m;
        private TextView tv_ins_mu;
        private TextView tv_ins_text_label;
        private TextView tv_order_time;//下单时间
        private TextView tv_price;//金额
        private RelativeLayout rl_bottom_btn;//底部按钮
        private TextView tv_view;//点击付款

        public HolderView(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_order_number = $(R.id.tv_order_number);
            tv_order_status = $(R.id.tv_order_status);
            iv_order_logo = $(R.id.iv_order_logo);
            tv_order_title = $(R.id.tv_order_title);
            tv_order_price_d = $(R.id.tv_order_price_d);
            tv_order_price_m = $(R.id.tv_order_price_m);
            tv_ins_mu = $(R.id.tv_ins_mu);
            tv_ins_text_label = $(R.id.tv_ins_text_label);
            tv_order_time = $(R.id.tv_order_time);
            tv_price = $(R.id.tv_price);
            rl_bottom_btn = $(R.id.rl_bottom_btn);
            tv_view = $(R.id.tv_view);
        }
    }
}
