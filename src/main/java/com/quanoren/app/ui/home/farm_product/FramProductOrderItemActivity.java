/*
 * Shows the details of one farm-product order, whose id comes from the launching intent, and
 * offers the action that fits the order's status. initView binds the views and asks the presenter
 * for the order detail, and the presenter answers through onSuccess with a state code: 0 after
 * receipt is confirmed, 1 with bank-transfer details, 2 with the order itself, 3 after
 * cancellation. A state-2 answer stores the order in bean and calls initData, which picks the
 * buttons and texts for the status, starts a countdown for unpaid orders and works out the
 * displayed total. onClick handles the cancel button and the main action button, and passes a join
 * point to the click aspect after each click. Leaving the screen cancels the countdown and, once
 * an order has loaded, sets result 101 for the caller.
 */
package com.quanoren.app.ui.home.farm_product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BankManagerModel;
import com.quanoren.app.model.FarmDPSuccess;
import com.quanoren.app.model.FramProductOrderModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.ui.home.agricultural_new.AddCommentActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.ShapeButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 订单详情
 */
public class FramProductOrderItemActivity extends BaseActivity implements View.OnClickListener, FramProductOrderContract.View, OnPaymentListener {

    // Join point describing onClick(View), handed to the click aspect after every click
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Builds the static part once, when the class loads, from onClick's name, declaring class,
        // parameter type and return type; onClick pairs it with the target and the clicked view on
        // each call.
        Factory factory = new Factory("FramProductOrderItemActivity.java", FramProductOrderItemActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.farm_product.FramProductOrderItemActivity", "android.view.View", "v", "",
                        "void"), 265);
    }

    /**
     * Read from the "order_id" extra; it is 0 when the extra is missing, and every detail reload
     * reuses it.
     */
    private int orderId;
    private TextView tvItemStatue;
    private ImageView ivItemStatue;
    private TextView tvUserName;
    private TextView tvTitle;
    private TextView tvPrice;
    private ImageView ivLogo;

    private TextView tvContent;
    private TextView tvAddress;
    private TextView tvPayment;
    private TextView tvTotalprice;
    private CardView cvPayment;
    private TextView tvAccount;
    private TextView tvBank;
    private TextView tvUnit;
    private TextView tvTelphone;
    private TextView tvBuyNumber;
    private TextView tvBuyLabel;
    private TextView tv_pay_money;
    private ShapeButton tvReceiving;
    private TextView tv_cancle_order;
    private SwipeToLoadLayout swipeLayout;
    private FramProductOrderPresenter presenter;
    /**
     * Null until the first state-2 answer arrives; initData renders nothing and onClick ignores
     * clicks while it is null.
     */
    private FramProductOrderModel.OrdersEntityListBean bean;
    private RelativeLayout rl_rebate;
    private RelativeLayout rl_reduction;
    private TextView tv_order_number;
    private TextView tv_order_time;
    private TextView tv_pay_time;
    private TextView tv_pay_type;
    private LinearLayout ll_pay_time;
    private LinearLayout ll_pay_type;
    /**
     * Ticks only for unpaid orders (status 0); initData replaces it on each render, and the exit
     * paths cancel it so it stops writing to the label.
     */
    private CountDownTimer mTimer;
    private TextView tv_sort_order_time;
    private TextView tv_fram_rebate_money;
    private TextView tv_fram_reduction_money;
    /**
     * Becomes true after the first successful detail load, and from then on the back and title
     * exits set result 101.
     */
    private boolean isBack = false;

    public FramProductOrderItemActivity() {
    }

    /**
     * Puts the id under "order_id", the key initView reads back.
     */
    public static void startActivity(Activity mActivity, int orderid) {
        Intent it = new Intent(mActivity, FramProductOrderItemActivity.class);
        it.putExtra("order_id", orderid);
        mActivity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fram_product_order_item;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "订单详情");
        orderId = getIntent().getIntExtra("order_id", 0);
        tvItemStatue = (TextView) findViewById(R.id.tv_fram_product_order_item_statue);
        ivItemStatue = (ImageView) findViewById(R.id.iv_fram_product_order_item_statue);
        tvUserName = (TextView) findViewById(R.id.tv__fram_product_order_item_username);
        tvTelphone = (TextView) findViewById(R.id.tv__fram_product_order_item_telphone);
        tvBuyNumber = (TextView) findViewById(R.id.tv_fram_product_order_item_buyNumber);
        tvTitle = (TextView) findViewById(R.id.tv_fram_product_order_item_title);
        tvPrice = (TextView) findViewById(R.id.tv_fram_product_order_item_price);
        ivLogo = (ImageView) findViewById(R.id.iv_fram_product_order_item_logo);
        tvContent = (TextView) findViewById(R.id.tv_fram_product_order_item_content);
        tvAddress = (TextView) findViewById(R.id.tv_fram_product_order_item_address);
        tvPayment = (TextView) findViewById(R.id.tv_fram_product_order_item_payment);
        cvPayment = (CardView) findViewById(R.id.cv_fram_product_order_item_payment);
        tvReceiving = (ShapeButton) findViewById(R.id.tv_fram_product_order_receiving);
        tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);
        tvTotalprice = (TextView) findViewById(R.id.tv_fram_product_order_item_totalprice);
        tvBuyLabel = (TextView) findViewById(R.id.tv_fram_product_order_buy_label);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Only pull-to-refresh is used on this screen; there is nothing to page through.
        swipeLayout.setLoadMoreEnabled(false);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tvUnit = (TextView) findViewById(R.id.tv_pay_jigou);
        tvBank = (TextView) findViewById(R.id.tv_pay_bank);
        tvAccount = (TextView) findViewById(R.id.tv_pay_bank_number);
        rl_rebate = (RelativeLayout) findViewById(R.id.rl_rebate);
        tv_fram_rebate_money = (TextView) findViewById(R.id.tv_fram_rebate_money);
        rl_reduction = (RelativeLayout) findViewById(R.id.rl_reduction);
        tv_fram_reduction_money = (TextView) findViewById(R.id.tv_fram_reduction_money);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        ll_pay_time = (LinearLayout) findViewById(R.id.ll_pay_time);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        tv_sort_order_time = (TextView) findViewById(R.id.tv_sort_order_time);

        presenter = new FramProductOrderPresenter(this);
        // The final 2 is the state code that comes back in onSuccess, so this answer takes the
        // branch that stores bean and re-renders.
        presenter.getOrderDetail(access_token, orderId, 2);
    }

    @Override
    protected void initListener() {
        tvReceiving.setOnClickListener(this);
        tv_cancle_order.setOnClickListener(this);
        // Reloads the same order; the state-2 branch of onSuccess stops the refresh spinner.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getOrderDetail(access_token, orderId, 2);
            }
        });
    }

    @Override
    protected void initData() {
        if (bean != null) {
            // For a status outside 0 to 4, no drawable is chosen here, and the status text and
            // buttons keep whatever they showed before.
            int ivStatue = 0;
            switch (bean.getStatus()) {
                case 0://待付款
                    ivStatue = R.drawable.ic_order_00;
                    tvItemStatue.setText("待付款");
                    // getOnUnderLine() == 1 marks offline payment: the transfer card shows the
                    // amount, getBankManager's state-1 answer fills in the bank fields, and the
                    // button offers a switch to online payment.
                    if (bean.getOnUnderLine() == 1) {
                        cvPayment.setVisibility(View.VISIBLE);
                        tv_pay_money.setText(bean.getTotalPrice() + "元");
                        presenter.getBankManager(access_token, 1);
                        tvReceiving.setText("转为线上支付");
                    } else {
                        cvPayment.setVisibility(View.GONE);
                        tvReceiving.setText("去支付");
                    }
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    tvReceiving.setVisibility(View.VISIBLE);
                    tv_sort_order_time.setVisibility(View.VISIBLE);
                    // Cancels any earlier timer so a refresh never leaves two timers writing to
                    // the same label.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // getDifference() is used as the milliseconds left and the timer ticks each
                    // second; for example, 90500 ms gives a first tick of 90 s, shown as 00:01:30.
                    // onFinish does nothing, so the label keeps its last value.
                    mTimer = new CountDownTimer(bean.getDifference(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            second2TimeSecond(millisUntilFinished / 1000);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    mTimer.start();

                    break;
                // Unlike the other branches, this one leaves tvReceiving and the countdown label
                // as they were before.
                case 1://待付款-贷款审核中
                    ivStatue = R.drawable.ic_order_01;
                    tvItemStatue.setText("待付款-贷款审核中");
                    cvPayment.setVisibility(View.VISIBLE);
                    tvPayment.setText("您的贷款申请已经委托通过小棉袄合作社来提交，能否申请成功和您的征信有关，请您耐心等待。我们会在此应用内发消息且我们的工作人员打电话通知您的贷款申请进度。");
                    tv_cancle_order.setVisibility(View.GONE);
                    break;
                case 2://待收货
                    ivStatue = R.drawable.ic_order_02;
                    tvItemStatue.setText("待收货");
                    cvPayment.setVisibility(View.GONE);
                    tvReceiving.setVisibility(View.VISIBLE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tvReceiving.setText("确认收货");
                    tv_sort_order_time.setVisibility(View.GONE);
                    break;
                case 3://订单完成
                    ivStatue = R.drawable.ic_order_03;
                    tvItemStatue.setText("订单完成");
                    cvPayment.setVisibility(View.GONE);
                    tvReceiving.setVisibility(View.VISIBLE);
                    tvReceiving.setText("写评价");
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_sort_order_time.setVisibility(View.GONE);
                    break;
                case 4://待发货
                    ivStatue = R.drawable.ic_order_02;
                    tvItemStatue.setText("待发货");
                    cvPayment.setVisibility(View.GONE);
                    tvReceiving.setVisibility(View.VISIBLE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tvReceiving.setText("我要催单");
                    tv_sort_order_time.setVisibility(View.GONE);
                    break;
            }
            // The same options serve both the status icon and the product image; the placeholder
            // and error drawable cover a missing or failed image.
            RequestOptions options = new RequestOptions();
            options.fitCenter()
                    .placeholder(R.drawable.ic_default_image2)
                    .error(R.drawable.ic_default_image2)
                    .centerCrop()
                    .transform(new GlideRoundTransform(this));
            Glide.with(this).load(ivStatue).apply(options).into(ivItemStatue);
            tvUserName.setText(bean.getName());
            tvTelphone.setText(bean.getPhoneNumber());
            tvBuyNumber.setText(StringUtils.getPrice(bean.getBuyNumber()) + " " + bean.getUnit());
            tvTitle.setText(bean.getProductName());
            tvPrice.setText(bean.getProductPrice() + " 元/" + bean.getUnit());
            tvBuyLabel.setText("购买" + bean.getUnit() + "数");
            Glide.with(this).load(bean.getProductImage()).apply(options).into(ivLogo);
            tvContent.setText(bean.getProductContent());
            tvAddress.setText(bean.getReceivingAddress());

            // The displayed total starts from the total-price string and subtracts the rebate row
            // and the reduction row when they show; for example, 100 − 10 − 5 gives "¥ 85 元". A
            // total price that is not numeric makes Double.valueOf throw here.
            double totalMoney = Double.valueOf(bean.getTotalPrice());
            // Whether the rebate row shows depends on getRebateMoney() and on the order not being
            // offline, while the amount shown and subtracted is getTotalRebateMoney().
            if (bean.getRebateMoney() != 0 && bean.getOnUnderLine() != 1) {
                rl_rebate.setVisibility(View.VISIBLE);
                tv_fram_rebate_money.setText("- \u00A5 " + StringUtils.getPrice(bean.getTotalRebateMoney() + "") + "元");
                totalMoney -= bean.getTotalRebateMoney();
            } else {
                rl_rebate.setVisibility(View.GONE);
            }
            // The reduction row shows only for a positive return amount, so zero or negative
            // values change neither the row nor the total.
            if (bean.getReturnMoney() > 0) {
                rl_reduction.setVisibility(View.VISIBLE);
                tv_fram_reduction_money.setText("- \u00A5 " +StringUtils.getPrice(bean.getReturnMoney() + "") + "元");
                totalMoney -= bean.getReturnMoney();
            } else {
                rl_reduction.setVisibility(View.GONE);
            }

            tvTotalprice.setText("\u00A5 " + StringUtils.getPrice(totalMoney+"") + " 元");

            tv_order_number.setText(bean.getOrderNumber());
            tv_order_time.setText(bean.getCreatedAtStr());
            // The pay-time and pay-type rows are hidden when their value is empty, which is
            // usually the case for unpaid orders.
            if (StringUtils.isEmpty(bean.getPayTimeStr())) {
                ll_pay_time.setVisibility(View.GONE);
            } else {
                ll_pay_time.setVisibility(View.VISIBLE);
                tv_pay_time.setText(bean.getPayTimeStr());
            }
            if (StringUtils.isEmpty(bean.getPayType())) {
                ll_pay_type.setVisibility(View.GONE);
            } else {
                ll_pay_type.setVisibility(View.VISIBLE);
                tv_pay_type.setText(bean.getPayType());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The inner try runs the click logic, and its finally hands the join point to the aspect
        // on every path, including the early return when no order has loaded; the outer catch
        // passes any throwable on unchanged.
        try {
            JoinPoint point = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                // Clicks before the first detail load are ignored, because every branch reads
                // bean.
                if (bean == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.tv_cancle_order:
                        AlertDialog.Builder build = new AlertDialog.Builder(this);
                        build.setMessage("是否取消订单？");
                        build.setCancelable(false);
                        build.setNegativeButton("取消", null);
                        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The trailing 3 is the state code for the answer, so onSuccess's
                                // state-3 branch sets result 101 and closes the screen.
                                presenter.cancelOrder(access_token, bean.getId(), 0, 3);
                            }
                        });
                        build.show();
                        break;
                    case R.id.tv_fram_product_order_receiving:
                        // The main button's action follows the status it was labelled for in
                        // initData; for status 1 a click does nothing.
                        if (bean.getStatus() == 0) {
                            // Opens the payment dialog for this order; a successful payment
                            // reaches onPaymentSuccess, which reloads the order.
                            new PaymentManager(this)
                                    .showPayMentDialog(0, bean.getId());
                        } else if (bean.getStatus() == 2) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setTitle("提示：")
                                    .setMessage(
                                            "是否确认已收货?")
                                    .setPositiveButton("是", new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // A successful answer arrives as state 0, which
                                                    // shows a toast and reloads the order so the screen
                                                    // moves on to "订单完成".
                                                    presenter.getReceiving(access_token, bean.getId());
                                                    dialog.dismiss();
                                                }
                                            })
                                    .setNegativeButton("否", new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                            builder.show();
                        } else if (bean.getStatus() == 3) {
                            // Opens the comment page; if it returns RESULT_OK, onActivityResult
                            // reloads the order.
                            AddCommentActivity.startActivity(this, bean.getProductImage(), bean.getProductId());
                        } else if (bean.getStatus() == 4) {
                            // A status-4 reminder only shows a local confirmation here; this
                            // branch makes no presenter call.
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage("催单成功")
                                    .setPositiveButton("确认", new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            });
                            builder.show();
                        }
                        break;

                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onSuccess(Object s, int state) {
        // Routes each presenter answer by the state code that was passed when the request was
        // made.
        if (state == 0) {
            showToast("收货成功");
            presenter.getOrderDetail(access_token, orderId, 2);
        } else if (state == 1) { //获取银行卡信息
            // Reads only the first configuration entry, so an empty list throws here; parameterTwo
            // fills the institution field, parameterThree the bank and parameterOne the account
            // number.
            BankManagerModel managerModel = (BankManagerModel) s;
            tvUnit.setText(managerModel.getParameterConfigurationEntityList().get(0).
                    getParameterTwo());
            tvBank.setText(managerModel.getParameterConfigurationEntityList().get(0).getParameterThree());
            tvAccount.setText(managerModel.getParameterConfigurationEntityList().get(0).getParameterOne());
        } else if (state == 2) {
            // Stops the spinner from a pull-to-refresh, then stores the new order and re-renders
            // it; isBack is set only after the render.
            swipeLayout.setLoadMoreEnabled(false);
            swipeLayout.setRefreshing(false);
            FarmDPSuccess success = (FarmDPSuccess) s;
            bean = success.getAgriculturalOrdersEntity();
            initData();
            isBack = true;
        } else if (state == 3) {
            // After cancellation the caller receives 101, the screen closes and the countdown is
            // stopped so it cannot tick on after finish.
            setResult(101);
            finish();
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads the order, as from the comment page; any other result
        // leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            presenter.getOrderDetail(access_token, orderId, 2);
        }
    }


    @Override
    public void onBackPressed() {
        // The caller gets 101 only once an order has loaded, so it can tell a viewed order from a
        // load that never succeeded.
        if (isBack) {
            setResult(101);
        }
        super.onBackPressed();
        // The timer is cancelled after super, because a CountDownTimer keeps ticking even after
        // the activity finishes.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // Same exit rule as onBackPressed for the title bar's back button: result 101 after a
        // load, then the timer is stopped.
        if (isBack) {
            setResult(101);
        }
        super.onClickTitleLeft(v);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void loading(boolean isLoading) {
        // Shows or hides the base activity's loading indicator as the presenter starts and ends a
        // request.
        if (isLoading) {
            showLoading();
        } else
            cancelLoading();

    }

    /**
     * Anything reported through this callback is dropped without a message; only onFailure shows a
     * toast.
     */
    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String message) {
        // Shows the presenter's failure text as it is and leaves the current screen contents
        // unchanged.
        showToast(message);
    }

    @Override
    public void onPaymentSuccess() {
        // Reloads so the order leaves status 0 and the screen shows the new state and its buttons.
        presenter.getOrderDetail(access_token, orderId, 2);
    }

    @Override
    public void onPaymentFail() {

    }

    /**
     * Splits a number of seconds into hours, minutes and seconds, pads each part to two digits and
     * writes "倒计时：HH:MM:SS"; for example, 3725 gives 01:02:05. Hours of 100 or more are shown in
     * full, without wrapping.
     */
    private void second2TimeSecond(long second) {
        long hours = second / 3600;
        long minutes = (second % 3600) / 60;
        long seconds = second % 60;

        String timeStr;
        String minuteString;
        String secondString;

        // For a zero value the inner branch gives "00", the same result as "0" plus the value;
        // values from 1 to 9 get a single leading zero.
        if (hours < 10) {
            timeStr = "0";
            if (hours == 0) {
                timeStr += "0";
            } else {
                timeStr += String.valueOf(hours);
            }
        } else {
            timeStr = String.valueOf(hours);
        }
        if (minutes < 10) {
            minuteString = "0";
            if (minutes == 0) {
                minuteString += "0";
            } else {
                minuteString += String.valueOf(minutes);
            }
        } else {
            minuteString = String.valueOf(minutes);
        }
        if (seconds < 10) {
            secondString = "0";
            if (seconds == 0) {
                secondString += "0";
            } else {
                secondString += String.valueOf(seconds);
            }
        } else
            secondString = String.valueOf(seconds);

        tv_sort_order_time.setText("倒计时：" + timeStr + ":" + minuteString + ":" + secondString);

    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so checked throwables pass through without
        // being declared; the RuntimeException return type lets callers write "throw rethrow(t)",
        // so the statement ends the method's flow.
        throw (T) thrown;
    }

}
