/*
 * Shows the payment page for a price-insurance order and starts the charge. The order arrives as a
 * serializable intent extra, and initData uses it to fill the product, price and rebate views. A
 * rebate presenter reports the user's remaining rebate to onSuccess, which may lock the rebate
 * switch. The switch only changes the displayed totals. The pay button reads the switch and the
 * payment icons to pick the rebate amount and the channel passed to PaymentManager. A successful
 * payment reaches onPaymentSuccess, which broadcasts a refresh event and returns RESULT_OK to the
 * caller.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.PriceInsOrderDetail;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.ui.my.rebate_new.RebateNewContract;
import com.quanoren.app.ui.my.rebate_new.RebateNewPresenter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付
 */
public class PriceInsOrderPayActivity extends BaseActivity implements RebateNewContract.View, OnPaymentListener {
    private TextView tv_mu;
    private TextView tv_price_item;
    private TextView tv_order_time;
    private TextView tv_order_number;
    private TextView tv_ins_money;
    private TextView tv_ins_end_time;
    private TextView tv_product_label;
    private TextView tv_product_name;
    private ImageView iv_product_image;
    private SwitchButton switchbutton;
    private TextView tv_rebate_pay;
    private TextView tv_rebate_label;
    private TextView tv_price_total;
    private ImageView iv_pay_wx;
    private RelativeLayout rl_wx;
    private ImageView iv_pay_ali;
    private RelativeLayout rl_ali;
    private TextView tv_price_total1;
    private ShapeButton tv_to_pay;

    /**
     * Set by onSuccess for response type 1 and null until then; while it is null the switch
     * listener leaves the totals untouched.
     */
    private RebateNumModel rebate;
    private LinearLayout ll_rebate;
    private PaymentManager paymentManager;
    /**
     * Read from the intent in initData; the listeners and onSuccess all dereference it, so the
     * page finishes early when the extra is missing.
     */
    private PriceInsOrderDetail orderDetail;

    /**
     * Opens the page for a result with request code 102; the caller gets RESULT_OK for that code
     * only from onPaymentSuccess.
     */
    public static void startActivity(Activity activity, PriceInsOrderDetail orderDetail) {
        Intent it = new Intent(activity, PriceInsOrderPayActivity.class);
        it.putExtra("order_detail",orderDetail);
        activity.startActivityForResult(it, 102);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_ins_order_pay;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "支付信息");
        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_label = (TextView) findViewById(R.id.tv_product_label);
        tv_ins_end_time = (TextView) findViewById(R.id.tv_ins_end_time);
        tv_ins_money = (TextView) findViewById(R.id.tv_ins_money);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_price_item = (TextView) findViewById(R.id.tv_price_item);
        tv_mu = (TextView) findViewById(R.id.tv_mu);
        switchbutton = (SwitchButton) findViewById(R.id.switchbutton);
        tv_rebate_pay = (TextView) findViewById(R.id.tv_rebate_pay);
        tv_rebate_label = (TextView) findViewById(R.id.tv_rebate_label);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);
        iv_pay_wx = (ImageView) findViewById(R.id.iv_pay_wx);
        iv_pay_ali = (ImageView) findViewById(R.id.iv_pay_ali);
        tv_price_total1 = (TextView) findViewById(R.id.tv_price_total1);
        tv_to_pay = (ShapeButton) findViewById(R.id.tv_to_pay);

        ll_rebate = (LinearLayout) findViewById(R.id.ll_rebate);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        rl_ali = (RelativeLayout) findViewById(R.id.rl_ali);
    }

    @Override
    protected void initListener() {
        // Recomputes both total labels from the order's strings each time the switch flips; e.g.
        // totalmoney "100" and use_rebate "20" show 80 when checked and 100 when unchecked,
        // formatted by StringUtils.getPrice.
        switchbutton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Until the rebate response has arrived, toggling leaves the full totals that
                // initData wrote.
                if (rebate != null && orderDetail != null) {
                    double totalmoney = Double.valueOf(orderDetail.getTotalmoney());
                    double user_rebate = Double.valueOf(orderDetail.getUse_rebate());

                    if (isChecked) {
                        tv_price_total.setText("¥ " + StringUtils.getPrice(String.valueOf(totalmoney - user_rebate)));
                        tv_price_total1.setText("¥ " + StringUtils.getPrice(String.valueOf(totalmoney - user_rebate)));
                    } else {
                        tv_price_total.setText("¥ " + StringUtils.getPrice(orderDetail.getTotalmoney()));
                        tv_price_total1.setText("¥ " + StringUtils.getPrice(orderDetail.getTotalmoney()));
                    }
                }
            }
        });
        // The WeChat and Alipay rows act as a radio pair: choosing one clears the other's selected
        // state and swaps the two check icons; clicking the row already selected changes nothing.
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rl_wx.isSelected()) {
                    rl_ali.setSelected(false);
                    rl_wx.setSelected(true);
                    iv_pay_wx.setImageResource(R.mipmap.ic_pay_select);
                    iv_pay_ali.setImageResource(R.mipmap.ic_pay_unselect);
                }
            }
        });
        rl_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!rl_ali.isSelected()) {
                    rl_wx.setSelected(false);
                    rl_ali.setSelected(true);
                    iv_pay_ali.setImageResource(R.mipmap.ic_pay_select);
                    iv_pay_wx.setImageResource(R.mipmap.ic_pay_unselect);
                }
            }
        });
        tv_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rebate sent with the charge is the order's whole use_rebate when the switch
                // is on, otherwise "0"; the order total is passed unchanged either way.
                String rebateMoney;
                if (switchbutton.isChecked()) {
                    rebateMoney = orderDetail.getUse_rebate();
                } else {
                    rebateMoney = "0";
                }

                // customer type: 3 for WeChat, 2 for Alipay
                if (iv_pay_wx.isSelected()) {
                    paymentManager.createPriceInsCharge(3, orderDetail.getOrder_number(), orderDetail.getTotalmoney(), rebateMoney, 1);
                } else if (iv_pay_ali.isSelected()) {
                    paymentManager.createPriceInsCharge(2, orderDetail.getOrder_number(), orderDetail.getTotalmoney(), rebateMoney, 1);
                } else {
                    // Neither payment icon reports itself selected, so no charge is created and
                    // the user is asked to pick a method.
                    showToast("请选择支付方式");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The 1 passed here matches the type that onSuccess checks when it reads the rebate
        // balance.
        RebateNewPresenter rebatePresenter = new RebateNewPresenter(this);
        rebatePresenter.rebateNum(access_token, 1);
        paymentManager = new PaymentManager(this);
        orderDetail = (PriceInsOrderDetail) getIntent().getSerializableExtra("order_detail");
        // Without an order there is nothing to show or pay, so the page closes before any view
        // reads it.
        if (orderDetail== null) {
            finish();
            return;
        }
        // Loads the banner into the product image, centre-cropped and rounded by
        // GlideRoundTransform, with the same default image shown while loading and on error.
        Glide.with(this)
                .load(orderDetail.getBanner_url())
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_image2)
                .error(R.drawable.ic_default_image2).centerCrop()
                .transform(new GlideRoundTransform(this)))
                .into(iv_product_image);
        tv_product_name.setText(orderDetail.getTitle());
        tv_product_label.setText(orderDetail.getTitle_txt());
        tv_ins_end_time.setText(orderDetail.getFinish_time());
        tv_ins_money.setText(StringUtils.getPrice(orderDetail.getPrice_d()) + "元/吨");
        tv_order_number.setText(orderDetail.getOrder_number());
        tv_order_time.setText(orderDetail.getCtime());
        tv_price_item.setText(StringUtils.getPrice(orderDetail.getPrice_m()) + "元/亩");
        tv_mu.setText(orderDetail.getMu_num() + "亩");

        // An empty or "0" use_rebate hides the rebate row; otherwise the row shows the amount as a
        // deduction such as "- ¥ " plus the formatted use_rebate. Both branches start from the
        // full total, so the discount appears only once the switch is turned on.
        if (StringUtils.isEmpty(orderDetail.getUse_rebate()) || "0".equals(orderDetail.getUse_rebate())) {
            ll_rebate.setVisibility(View.GONE);
            tv_price_total.setText("¥ " + StringUtils.getPrice(orderDetail.getTotalmoney()));
            tv_price_total1.setText("¥ " + StringUtils.getPrice(orderDetail.getTotalmoney()));
        } else {
            ll_rebate.setVisibility(View.VISIBLE);
            tv_rebate_pay.setText("- ¥ " + StringUtils.getPrice(orderDetail.getUse_rebate()));
            tv_price_total.setText("¥ " + StringUtils.getPrice(orderDetail.getTotalmoney()));
            tv_price_total1.setText("¥ " + StringUtils.getPrice(orderDetail.getTotalmoney()));
        }
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Object obj, int type) {
        // Type 1 is the rebate balance asked for in initData; any other type is ignored.
        if (type == 1) {
            rebate = (RebateNumModel) obj;
            if (rebate != null) {
                // Pairs the user's whole remaining rebate (surplus) with the amount this order may
                // use.
                tv_rebate_label.setText("共 ¥ " + StringUtils.getPrice(rebate.getSurplus()) + "返利，可用 ¥ " + StringUtils.getPrice(orderDetail.getUse_rebate()));
            }
            // Makes the switch neither clickable nor focusable when no balance came back, the
            // order has no rebate amount, or that amount exceeds the balance; e.g. use_rebate 50
            // against surplus 30 locks it.
            if (rebate == null || StringUtils.isEmpty(orderDetail.getUse_rebate()) || Double.valueOf(orderDetail.getUse_rebate()) > Double.valueOf(rebate.getSurplus())) {
                switchbutton.setClickable(false);
                switchbutton.setFocusable(false);
            }
        }
    }

    @Override
    public void onError(@NonNull String msg) {

    }

    @Override
    public void onPaymentSuccess() {
        // Posts the REFRESH_ORDER_PRICEINS event so other screens can reload order data, then
        // returns RESULT_OK to the caller before closing.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_PRICEINS, null, ""));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFail() {

    }
}
