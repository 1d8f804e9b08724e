/*
 * Shows orders as rows with the product image, order number, time, status text, quantity, unit
 * price and total, plus a bottom action bar whose buttons depend on the numeric status. Status 0
 * offers cancel and pay, status 2 offers a single reminder button, status 3 offers a receipt
 * confirmation, and any other value hides the bar. Taps go to a listener set through
 * setBottonClickListener. That setter must be called before any button is tapped, because the
 * click handlers call the listener without a null check.
 */
package com.quanoren.app.newui.jzztwo.adapter;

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
import com.quanoren.app.newui.bean.JzzOrderList;

import java.util.List;

public class JzzOrderListAdapter extends BaseQuickAdapter<JzzOrderList,JzzOrderListAdapter.ViewHolder> {

    /**
     * Null until setBottonClickListener is called; every click handler in convert dereferences it.
     */
    BottonClickListener listener;

    public JzzOrderListAdapter(List<JzzOrderList> data) {
        super(R.layout.item_jzz_orderlist,data);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(ViewHolder helper, JzzOrderList item) {
        Glide.with(mContext).load(item.getProimg()).into(helper.iv_banner);
        helper.tv_shop_name.setText(item.getOdnumber());
        helper.tv_time.setText(item.getCtime());
        helper.tv_status_name.setText(item.getStatus_text());
        // The unit is appended directly, so num 2 with unit "kg" shows as 共2kg, and price 9.9
        // shows as ¥9.9/kg on the next line.
        helper.tv_total_count.setText("共"+item.getNum()+item.getUnit());
        helper.tv_name.setText("¥"+item.getPrice()+"/"+item.getUnit());
        helper.tv_total.setText("¥"+item.getTotal_money());
        helper.tv_pro_name.setText(item.getProtitle());
        int status = item.getStatus();
        if (status == 0){
            helper.bottom_menu.setVisibility(View.VISIBLE);
            helper.tv_cancle.setVisibility(View.VISIBLE);
            helper.tv_cancle.setText("取消");
            helper.tv_pay.setVisibility(View.VISIBLE);
            // payText holds the label the layout gave tv_pay when the holder was built, so
            // rebinding a holder that last showed 催催 or 收货 restores the original pay label.
            helper.tv_pay.setText(helper.payText);
            helper.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is turned into text by string concatenation before it is passed on,
                    // next to the order number and the total.
                    listener.pay(item.getOdnumber(),item.getId()+"",item.getTotal_money());
                }
            });
        }else if(status == 2){
            helper.bottom_menu.setVisibility(View.VISIBLE);
            // Statuses 2 and 3 reuse tv_pay for their own action and hide the cancel button, so
            // each shows a single action.
            helper.tv_cancle.setVisibility(View.GONE);
            helper.tv_pay.setText("催催");
            helper.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.cuicui();
                }
            });
        }else if (status == 3){
            helper.bottom_menu.setVisibility(View.VISIBLE);
            helper.tv_cancle.setVisibility(View.GONE);
            helper.tv_pay.setText("收货");
            helper.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.confirm(item.getOdnumber());
                }
            });
        }else {
            // Any other status, including values not listed here, hides the whole action bar and
            // the cancel button.
            helper.bottom_menu.setVisibility(View.GONE);
            helper.tv_cancle.setVisibility(View.GONE);
        }
        // This handler is attached for every status, but the cancel button is made visible only
        // for status 0, so only those orders can reach cancle.
        helper.tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancle(item.getOdnumber());
            }
        });
    }

    public void setBottonClickListener(BottonClickListener bottonClickListener){
        listener = bottonClickListener;
    }

    public interface BottonClickListener{
        void cancle(String num);
        void pay(String num,String id,String total);
        void cuicui();
        void confirm(String num);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tv_shop_name;
        TextView tv_time;
        TextView tv_status_name;
        LinearLayout ll_products;
        TextView tv_total_count;
        RelativeLayout bottom_menu;
        TextView tv_cancle;
        TextView tv_pay;
        /**
         * Captured once in the constructor, before any binding changes the button's text.
         */
        CharSequence payText;
        TextView tv_danjia;
        TextView tv_count;
        TextView tv_name;
        TextView tv_total;
        ImageView iv_banner;
        TextView tv_pro_name;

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
            // Must run after tv_pay is looked up, since it reads that view's initial text.
            payText = tv_pay.getText();
            tv_danjia = itemView.findViewById(R.id.tv_danjia);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_total = itemView.findViewById(R.id.tv_total);
            iv_banner = itemView.findViewById(R.id.iv_banner);
            tv_pro_name = itemView.findViewById(R.id.tv_pro_name);
        }
    }
}
