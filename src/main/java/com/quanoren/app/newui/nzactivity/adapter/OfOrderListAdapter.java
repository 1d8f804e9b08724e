/*
 * Renders each OfBean order as a card with its picture, order number, creation time, activity
 * money (shown twice with a yen sign), activity name and a bottom bar. The bar depends on pay
 * status: 0 shows cancel and pay, 1 shows a single use button, and any other value hides the bar.
 * Button taps are forwarded to the BottonClickListener given through setBottonClickListener. The
 * handlers call it without a null check, so it must be set before the user can tap. The ViewHolder
 * keeps the pay button's layout text so a recycled card can get it back.
 */
package com.quanoren.app.newui.nzactivity.adapter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.app.R;
import com.quanoren.app.newui.bean.OfBean;

import java.util.List;

public class OfOrderListAdapter extends BaseQuickAdapter<OfBean, OfOrderListAdapter.ViewHolder> {
    /**
     * Stays null until setBottonClickListener is called; every tap handler here dereferences it.
     */
    BottonClickListener listener;

    public OfOrderListAdapter(List<OfBean> data) {
        super(R.layout.item_oneusefour_orderlist, data);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void convert(ViewHolder helper, OfBean item) {

        Glide.with(mContext).load(item.getGoodsPic()).into(helper.iv_banner);
        helper.tv_shop_name.setText(item.getOrderNumber());
        helper.tv_time.setText(item.getCreatedAt());
        helper.tv_name.setText("¥" + item.getActivityMoney());
        helper.tv_total.setText("¥" + item.getActivityMoney());
        helper.tv_pro_name.setText(item.getActivityName());

        //0待付款 1参与成功  其他支付失败
        int status = item.getPayStatus();
        // Holders are recycled across statuses, so each branch re-sets the visibility and text it
        // relies on rather than trusting the previous binding.
        if (status == 0) {
            //待付款
            helper.bottom_menu.setVisibility(View.VISIBLE);
            helper.tv_cancle.setVisibility(View.VISIBLE);
            helper.tv_cancle.setText("取消");
            helper.tv_pay.setVisibility(View.VISIBLE);
            // Restores the label read from the layout, because a status 1 binding on the same
            // recycled holder overwrote it with the use text.
            helper.tv_pay.setText(helper.payLabel);
            helper.tv_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The numeric id is turned into a String by concatenation; the order number
                    // and pay money are passed as they come from the bean.
                    listener.pay(item.getOrderNumber(), item.getId() + "" ,item.getPayMoney());

                }
            });
            helper.tv_status_name.setText("待付款");
        } else if (status == 1) {
            //参与成功
            helper.bottom_menu.setVisibility(View.VISIBLE);
            helper.tv_cancle.setVisibility(View.GONE);
            helper.tv_pay.setText("去使用");
            helper.tv_pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.cuicui();

                }
            });
            helper.tv_status_name.setText("参与成功");
        } else {
            //支付失败
            helper.bottom_menu.setVisibility(View.GONE);
            helper.tv_cancle.setVisibility(View.GONE);
            helper.tv_status_name.setText("支付失败");
        }
        // Set in every branch, but the cancel view is only visible when status is 0, so it can
        // only be tapped then; the id is sent as a String.
        helper.tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.cancle(item.getId() + "");
            }
        });
    }

    public void setBottonClickListener(BottonClickListener bottonClickListener){
        this.listener =bottonClickListener;
    }

    /**
     * Callbacks the hosting screen implements: cuicui for the use button, cancle with the order
     * id, and pay with order number, id and pay money.
     */
    public interface BottonClickListener {
        void cuicui();

        void cancle(String id);

        void pay(String order_number, String id, String payMoney);

    }

    class ViewHolder extends BaseViewHolder {
        TextView tv_shop_name, tv_time, tv_status_name;
        ImageView iv_banner;
        LinearLayout ll_products;
        TextView tv_total_count;
        RelativeLayout bottom_menu;
        TextView tv_cancle, tv_pay;
        CharSequence payLabel;
        TextView tv_danjia, tv_count, tv_name, tv_total, tv_pro_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status_name = itemView.findViewById(R.id.tv_status_name);
            ll_products = itemView.findViewById(R.id.ll_products);
            tv_total_count = itemView.findViewById(R.id.tv_total_count);
            bottom_menu = itemView.findViewById(R.id.bottom_menu);
            tv_cancle = itemView.findViewById(R.id.tv_cancle);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            // Captured before any binding so it holds the layout's original pay label, which
            // convert restores for status 0.
            payLabel = tv_pay.getText();
            tv_danjia = itemView.findViewById(R.id.tv_danjia);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_total = itemView.findViewById(R.id.tv_total);
            iv_banner = itemView.findViewById(R.id.iv_banner);
            tv_pro_name = itemView.findViewById(R.id.tv_pro_name);
        }
    }

}
