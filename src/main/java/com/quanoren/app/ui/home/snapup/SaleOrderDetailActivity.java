/*
 * Shows one order's detail, fetched by the id in the launching intent, and lets the user pay,
 * cancel or confirm receipt. initData creates two presenters and requests the detail. The reply
 * arrives in onSuccess with type 2, which stores the order in bean and calls setData to choose the
 * status text, buttons, countdown and price rows from the status and product type. Button clicks,
 * payment callbacks and activity results send new requests whose replies land in the two onSuccess
 * overloads, and most of them reload the detail. A single mTimer is reused across reloads, and
 * isBack turns exiting into a RESULT_OK reply.
 */
package com.quanoren.app.ui.home.snapup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import com.quanoren.app.model.SaleOrderDetail;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.ui.home.farm_product.FramProductOrderContract;
import com.quanoren.app.ui.home.farm_product.FramProductOrderPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as the view for two presenters: SnapupPresenter replies through onSuccess(int, Object), and
 * FramProductOrderPresenter replies through onSuccess(Object, int). It also receives
 * PaymentManager results through OnPaymentListener.
 */
public class SaleOrderDetailActivity extends BaseActivity implements View.OnClickListener, SnapupContract.View, FramProductOrderContract.View, OnPaymentListener {
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart RECEIVING_CLICK_JOIN_POINT;
    private static final JoinPoint.StaticPart CANCEL_CLICK_JOIN_POINT;

    // Join points of the click handlers, handed to the click aspect
    static {
        // The descriptors are built once, when the class loads, and are reused on every click.
        // Each click handler combines its descriptor with the listener instance and the clicked
        // view to make a fresh JoinPoint.
        Factory factory = new Factory("SaleOrderDetailActivity.java", SaleOrderDetailActivity.class);
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.snapup.SaleOrderDetailActivity",
                        "android.view.View", "v", "", "void"), 349);
        RECEIVING_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.snapup.SaleOrderDetailActivity$1",
                        "android.view.View", "view", "", "void"), 121);
        CANCEL_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.snapup.SaleOrderDetailActivity$2",
                        "android.view.View", "view", "", "void"), 154);
    }

    private SwipeToLoadLayout swipeLayout;
    private LinearLayout ll_bottom_meun;
    private SnapupPresenter presenter;
    private FramProductOrderPresenter farmPresenter;
    /**
     * Order id read from the intent extra "id", defaulting to 0. The initial load,
     * pull-to-refresh, payment success and activity results all reload with it.
     */
    private int orderId;

    private TextView tvItemStatue;
    private ImageView ivItemStatue;
    private TextView tvUserName;
    private TextView tvTelphone;
    private TextView tvBuyNumber;
    private TextView tvTitle;
    private TextView tvPrice;
    private ImageView ivLogo;
    private TextView tvContent;
    private TextView tvAddress;
    private TextView tvPayment;
    private CardView cvPayment;
    private TextView tvReceiving;
    private TextView tvTotalprice;
    private TextView tv_buy_count;
    private TextView tv_pay_money;
    private TextView tv_buy_total_1;
    private TextView tv_buy_total_2;
    private TextView tv_sort_order_time;
    private TextView tv_cancle_order;
    private CardView cardProgress;
    private TextView tv_butie;
    private SnapPregressView progress;
    /**
     * The order from the most recent detail reply. It stays null until the first successful load,
     * and each reload replaces it.
     */
    private SaleOrderDetail.OrdersEntity bean;
    /**
     * Becomes true after the first successful detail load. onBackPressed and onClickTitleLeft then
     * report RESULT_OK.
     */
    private boolean isBack = false;
    private LinearLayout ll_time;
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_minute;
    private TextView tv_second;
    /**
     * Shared by the two countdowns in setData: a day/hour/minute/second countdown while pending
     * settlement, and an hour:minute:second countdown while pending payment. Each reload cancels
     * the previous timer before creating a new one, and onDestroy cancels the last.
     */
    private CountDownTimer mTimer;
    private TextView tvBank;
    private TextView tvAccount;
    private TextView tvUnit;
    private LinearLayout ll_layou;
    private RelativeLayout rl_rebate;
    private TextView tv_fram_rebate_money;//优惠力度

    @Override
    protected int getContentView() {
        return R.layout.activity_sale_order_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "订单详情");
        // Without the extra, the id is 0, and that value is still sent to the detail request.
        orderId = getIntent().getIntExtra("id", 0);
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
        tvReceiving = (TextView) findViewById(R.id.tv_fram_product_order_receiving);
        tvTotalprice = (TextView) findViewById(R.id.tv_fram_product_order_item_totalprice);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Load-more is switched off because the screen holds one order; only pull-to-refresh is
        // used.
        swipeLayout.setLoadMoreEnabled(false);
        ll_bottom_meun = (LinearLayout) findViewById(R.id.ll_bottom_meun);
        //底部
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tvUnit = (TextView) findViewById(R.id.tv_pay_jigou);
        tvBank = (TextView) findViewById(R.id.tv_pay_bank);
        tvAccount = (TextView) findViewById(R.id.tv_pay_bank_number);
        //价格
        tv_buy_count = (TextView) findViewById(R.id.tv_buy_count);
        ll_layou = (LinearLayout) findViewById(R.id.ll_layou);
        tv_buy_total_1 = (TextView) findViewById(R.id.tv_buy_total_1);
        tv_buy_total_2 = (TextView) findViewById(R.id.tv_buy_total_2);
        tv_sort_order_time = (TextView) findViewById(R.id.tv_sort_order_time);
        cardProgress = (CardView) findViewById(R.id.cardProgress);
        tv_butie = (TextView) findViewById(R.id.tv_butie);
        progress = (SnapPregressView) findViewById(R.id.progress);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);

        //优惠力度
        rl_rebate = (RelativeLayout) findViewById(R.id.rl_rebate);
        tv_fram_rebate_money = (TextView) findViewById(R.id.tv_fram_rebate_money);
    }

    @Override
    protected void initListener() {

        // One button whose action depends on bean.status. At status 1 it pays. At any other status
        // it asks the user to confirm receipt. Nothing happens until bean has been loaded.
        tvReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The join point is made before the body runs, and the aspect receives it in
                    // the finally block. The aspect is therefore called even when the body throws.
                    JoinPoint joinPoint = Factory.makeJP(RECEIVING_CLICK_JOIN_POINT, this, this, view);
                    try {
                        if (null != bean) {
                            if (bean.getStatus() == 1) {
                                if (bean.getProductType() == 0) {
                                    // Product type 0 pays through the PaymentManager dialog.
                                    // Success comes back through onPaymentSuccess, which reloads
                                    // the order. Other product types open SnapOrderPayActivity
                                    // with the whole order.
                                    new PaymentManager(SaleOrderDetailActivity.this).showPayMentDialog(1, bean.getId());
                                } else {
                                    SnapOrderPayActivity.startActivity(SaleOrderDetailActivity.this, bean);
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SaleOrderDetailActivity.this).setTitle("提示：").setMessage("是否确认已收货?").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends request code 0. Its success arrives in onSuccess
                                        // type 0, which shows a toast and reloads using bean's id.
                                        presenter.spikeConfirm(0, access_token, bean.getId());
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(joinPoint);
                    }
                } catch (Throwable throwable) {
                    // Any throwable from the body or the aspect is rethrown unchecked, so onClick
                    // can keep its non-throwing signature.
                    throw sneakyThrow(throwable);
                }
            }
        });
        tv_cancle_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(CANCEL_CLICK_JOIN_POINT, this, this, view);
                    try {
                        // Reads bean directly, so the order must already be loaded. A successful
                        // cancel with request 3 sets RESULT_OK and closes the screen in
                        // onSuccess(Object, int).
                        farmPresenter.cancelOrder(access_token, bean.getId(), 1, 3);
                    } finally {
                        AspectHelper.aspectOf().arounds(joinPoint);
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with the id from the intent. The refreshing spinner is stopped in
                // onSuccess type 2 or in onFailure(int, String).
                presenter.getSaleOrderDetail(2, access_token, orderId);
            }
        });
    }

    @Override
    protected void initData() {
        // The presenters must exist before the first request. initListener's handlers also use
        // them, but only when events fire later.
        presenter = new SnapupPresenter(this);
        farmPresenter = new FramProductOrderPresenter(this);
        // Code 2 routes the reply to the type 2 branch of onSuccess, which fills in the screen.
        presenter.getSaleOrderDetail(2, access_token, orderId);// 接口
    }

    private void setData() {
        // Product type 0 reads from the spike products entity and type 1 from the rush-buy entity.
        // Any other value skips both product blocks, so the product fields keep what they showed
        // before.
        int productType = bean.getProductType();// 订单类型
        // The countdown row starts hidden on every call, so only status 0 can show it.
        ll_time.setVisibility(View.GONE);
        // Stays 0 for any status outside 0 to 3. Glide is then asked to load resource 0 for the
        // status icon.
        int resource = 0;
        switch (bean.getStatus()) {
            case 0://待结算
                resource = R.drawable.ic_order_01;
                tvItemStatue.setText("拼单抢购-待结算");
                cvPayment.setVisibility(View.GONE);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Counts down getTimeDifference milliseconds, ticking each second. Each tick
                // converts the remaining time to whole seconds and splits it into the day, hour,
                // minute and second views.
                mTimer = new CountDownTimer(bean.getTimeDifference(), 1000) {
                    public void onTick(long millisUntilFinished) {
                        second2TimeSecond(millisUntilFinished / 1000, tv_day, tv_hour, tv_minute, tv_second);
                    }

                    public void onFinish() {

                    }
                };
                mTimer.start();
                ll_time.setVisibility(View.VISIBLE);
                ll_bottom_meun.setVisibility(View.VISIBLE);
                tv_cancle_order.setVisibility(View.VISIBLE);
                break;
            case 1://待付款
                resource = R.drawable.ic_order_00;
                ll_bottom_meun.setVisibility(View.VISIBLE);
                if (productType == 0) {
                    tvItemStatue.setText("限时秒杀-待付款");
                    cvPayment.setVisibility(View.VISIBLE);
                    // getOnUnderLine is 0 for an online order, whose button reads "去支付". Any other
                    // value labels the same button for switching to online payment. Both paths
                    // keep the cancel button visible.
                    if (bean.getOnUnderLine() == 0) {
                        tv_cancle_order.setVisibility(View.VISIBLE);
                        tvReceiving.setVisibility(View.VISIBLE);
                        tvReceiving.setText("去支付");
                    } else {
                        tvReceiving.setVisibility(View.VISIBLE);
                        tv_cancle_order.setVisibility(View.VISIBLE);
                        tvReceiving.setText("转为线上支付");
                    }

                } else if (productType == 1) {
                    tvItemStatue.setText("抢购订单详情-待付款");
                    cvPayment.setVisibility(View.VISIBLE);
                    tvReceiving.setVisibility(View.VISIBLE);
                    tvReceiving.setText("转为线上支付");
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    ll_time.setVisibility(View.GONE);
                }
                // Request code 1. The bank details arrive in onSuccess(Object, int) and fill the
                // unit, bank and account views shown in the payment card.
                farmPresenter.getBankManager(access_token, 1);// 接口
                tv_sort_order_time.setVisibility(View.VISIBLE);
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // This countdown uses getDifference, not getTimeDifference. It writes one
                // hour:minute:second string into tv_sort_order_time, which this branch makes
                // visible.
                mTimer = new CountDownTimer(bean.getDifference(), 1000) {
                    public void onTick(long millisUntilFinished) {
                        second2TimeSecond(millisUntilFinished / 1000);
                    }

                    public void onFinish() {

                    }
                };
                mTimer.start();

                break;
            case 2://待收货
                resource = R.drawable.ic_order_02;
                if (productType == 0) {
                    tvItemStatue.setText("限时秒杀-待收货");
                } else if (productType == 1) {
                    tvItemStatue.setText("抢购订单详情-待收货");
                }
                cvPayment.setVisibility(View.GONE);
                tvReceiving.setVisibility(View.VISIBLE);
                tv_sort_order_time.setVisibility(View.GONE);
                ll_bottom_meun.setVisibility(View.VISIBLE);
                tv_cancle_order.setVisibility(View.GONE);
                // At this status the same button confirms receipt, because the click handler
                // treats every status other than 1 as a receipt confirmation.
                tvReceiving.setText("确认收货");
                break;
            case 3:
                resource = R.drawable.ic_order_03;
                tvItemStatue.setText("订单完成");
                cvPayment.setVisibility(View.GONE);
                ll_bottom_meun.setVisibility(View.GONE);
                tvReceiving.setVisibility(View.GONE);
                tv_cancle_order.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        RequestOptions requestOptions = new RequestOptions();
        // One options object is reused for the status icon and the product image. Both get the
        // same placeholder and error drawable.
        requestOptions.fitCenter().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).centerCrop();
        Glide.with(this).load(resource).apply(requestOptions).into(ivItemStatue);
        tvUserName.setText(bean.getName());
        tvTelphone.setText(bean.getPhoneNumber());
        tvAddress.setText(bean.getReceivingAddress());
        if (productType == 0) {
            tvPrice.setText("限时秒杀 原价¥" + bean.getSpikeProductsEntity().getProductPrice());
            tvBuyNumber.setText("¥" + bean.getSpikeProductsEntity().getSpikePrice());
            tvTitle.setText(bean.getSpikeProductsEntity().getProductName());
            tvContent.setText("售卖地区：" + bean.getSpikeProductsEntity().getArea());
            Glide.with(this).load(bean.getSpikeProductsEntity().getProductImage()).apply(requestOptions).into(ivLogo);
            // The rebate row appears only when getRebateMoney is non-zero and the order is not
            // offline (getOnUnderLine is not 1). The amount shown and subtracted is
            // getTotalRebateMoney.
            if (bean.getRebateMoney() != 0 && bean.getOnUnderLine() != 1) {
                rl_rebate.setVisibility(View.VISIBLE);
                tv_fram_rebate_money.setText("- ¥ " + StringUtils.getPrice(bean.getTotalRebateMoney() + "") + "元");
                // Total minus total rebate. For example, a total price of 100.00 with a total
                // rebate of 12.5 gives 87.5, which is passed through StringUtils.getPrice for both
                // the total and the amount to pay.
                double v = Double.valueOf(bean.getTotalPrice()) - bean.getTotalRebateMoney();//总价
                tvTotalprice.setText(StringUtils.getPrice(v + "") + "元");
                tv_pay_money.setText(StringUtils.getPrice(v + "") + "元");
            } else {
                rl_rebate.setVisibility(View.GONE);
                rl_rebate.setVisibility(View.GONE);
                tvTotalprice.setText(StringUtils.getPrice(bean.getTotalPrice()) + "元");
                tv_pay_money.setText(StringUtils.getPrice(bean.getTotalPrice()) + "元");
            }
        } else if (productType == 1) {
            tvPrice.setText("达到目标数，畅领链花补");
            tvBuyNumber.setText("¥ " + StringUtils.getPrice(bean.getRushBuyProductsEntity().getProductPrice() + ""));
            tvTitle.setText(bean.getRushBuyProductsEntity().getProductName());
            tvContent.setText("售卖地区：" + bean.getRushBuyProductsEntity().getArea());
            Glide.with(this).load(bean.getRushBuyProductsEntity().getProductImage()).apply(requestOptions).into(ivLogo);
            tv_buy_total_1.setText("¥ " + StringUtils.getPrice(bean.getTotalPrice()));//总原价
            tv_buy_total_2.setText("- ¥ " + StringUtils.getPrice(bean.getDiscountPrice() + ""));//砍价优惠力度
            cardProgress.setVisibility(View.VISIBLE);
            // The progress view gets the rush-buy entity first, so getCurrentLadder on the next
            // line reads a value derived from this order.
            progress.setProgressData(bean.getRushBuyProductsEntity());
            tv_butie.setText("链花补贴：" + progress.getCurrentLadder() + "元/" + bean.getRushBuyProductsEntity().getUnit());
            // While pending settlement, the breakdown layout is hidden and the full total price is
            // shown as the amount to pay.
            if (bean.getStatus() == 0) {
                ll_layou.setVisibility(View.GONE);
                tvTotalprice.setText(StringUtils.getPrice(bean.getTotalPrice()) + "元");
                tv_pay_money.setText(StringUtils.getPrice(bean.getTotalPrice()) + "元");
            } else {
                ll_layou.setVisibility(View.VISIBLE);
                if (bean.getOnUnderLine() == 0) {
                    // For online orders, the rebate row is hidden at status 1 or when
                    // getRebateMoney is 0. The subtraction below runs either way. For example,
                    // getReallyPrice 80 with a total rebate of 5 shows 75 with the row hidden.
                    if (bean.getStatus() == 1 || bean.getRebateMoney() == 0) {
                        rl_rebate.setVisibility(View.GONE);
                    } else {
                        rl_rebate.setVisibility(View.VISIBLE);
                    }
                    tv_fram_rebate_money.setText("- ¥ " + StringUtils.getPrice(bean.getTotalRebateMoney() + "") + "元");
                    double v = Double.valueOf(bean.getReallyPrice()) - bean.getTotalRebateMoney();//总价
                    tvTotalprice.setText(StringUtils.getPrice(v + "") + "元");
                    tv_pay_money.setText(StringUtils.getPrice(v + "") + "元");
                } else {
                    rl_rebate.setVisibility(View.GONE);
                    // Offline orders show getReallyPrice unchanged and never show the rebate row.
                    tvTotalprice.setText(StringUtils.getPrice(bean.getReallyPrice()) + "元");
                    tv_pay_money.setText(StringUtils.getPrice(bean.getReallyPrice()) + "元");
                }
            }
        }
        tv_buy_count.setText(bean.getOrderAmount() + "");//购买量

    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(CLICK_JOIN_POINT, this, this, v);
            AspectHelper.aspectOf().arounds(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        // Type 0 is the receipt-confirmation reply from spikeConfirm. It reloads using bean's id
        // rather than orderId.
        if (type == 0) {
            showToast("收货成功");
            presenter.getSaleOrderDetail(2, access_token, bean.getId());
        } else if (type == 1) {
            BankManagerModel model = (BankManagerModel) object;
            // Uses only the first configuration entry: parameterTwo goes to the unit,
            // parameterThree to the bank and parameterOne to the account. An empty list makes
            // get(0) throw IndexOutOfBoundsException.
            this.tvUnit.setText(model.getParameterConfigurationEntityList().get(0).getParameterTwo());
            this.tvBank.setText(model.getParameterConfigurationEntityList().get(0).getParameterThree());
            this.tvAccount.setText(model.getParameterConfigurationEntityList().get(0).getParameterOne());
        } else if (type == 2) {
            // Type 2 is the detail reply. The spinner is stopped before the screen is rebuilt, and
            // bean is replaced before setData reads it.
            swipeLayout.setLoadMoreEnabled(false);
            swipeLayout.setRefreshing(false);
            SaleOrderDetail saleOrderDetail = (SaleOrderDetail) object;
            bean = saleOrderDetail.getSpikeBuyOrdersEntity();
            setData();
            // Set only after setData finishes without throwing, so a failed rebuild does not mark
            // the screen as loaded.
            isBack = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK causes a reload. This includes
        // SnapOrderPayActivity, started by the pay button.
        if (resultCode == RESULT_OK) {
            presenter.getSaleOrderDetail(2, access_token, orderId);// 接口
        }
    }

    @Override
    public void onFailure(int type, @NonNull String failure) {
        // Stops the refresh spinner for every failure type, so a failed pull-to-refresh does not
        // leave it spinning.
        swipeLayout.setRefreshing(false);
        showToast(failure);
    }

    @Override
    public void onBackPressed() {
        // The flag stays false when no detail has loaded, and the result is then left as the
        // Activity default.
        if (isBack) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onClickTitleLeft(View v) {
        if (isBack) {
            setResult(RESULT_OK);
        }
        super.onClickTitleLeft(v);
    }

    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {
        showToast(failure);
    }

    @Override
    public void onSuccess(Object object, int request) {
        // Reply handler for FramProductOrderPresenter. Request 1 carries the same bank details as
        // the type 1 branch of the other onSuccess. Request 3 ends the screen with RESULT_OK.
        if(request == 1){
            BankManagerModel model = (BankManagerModel) object;
            tvUnit.setText(model.getParameterConfigurationEntityList().get(0).getParameterTwo());
            tvBank.setText(model.getParameterConfigurationEntityList().get(0).getParameterThree());
            tvAccount.setText(model.getParameterConfigurationEntityList().get(0).getParameterOne());
        }else if(request == 3){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 秒转时分秒
     */
    private void second2TimeSecond(long msecond) {
        // Hours are not wrapped into days. For example, 3725 seconds gives 1, 2 and 5, shown as
        // "01:02:05", and 90061 seconds shows "25:01:01".
        long sss, mmm, hhh;
        sss = msecond % 60;
        mmm = msecond % 3600 / 60;
        hhh = msecond / 3600;
        String hour = "";
        // Each part is zero-padded to two digits. Values of 10 or more are printed in full, so
        // hours can take three or more digits.
        if (hhh < 10) {
            hour = "0";
            if (hhh == 0) {
                hour += "0";
            } else {
                hour += String.valueOf(hhh);
            }
        } else {
            hour = String.valueOf(hhh);
        }

        String minut = "";
        if (mmm < 10) {
            minut = "0";
            if (mmm == 0) {
                minut += "0";
            } else {
                minut += String.valueOf(mmm);
            }
        } else {
            minut = String.valueOf(mmm);
        }
        String second = "";
        if (sss < 10) {
            second = "0";
            if (sss == 0) {
                second += "0";
            } else {
                second += String.valueOf(sss);
            }
        } else {
            second = String.valueOf(sss);
        }
        tv_sort_order_time.setText("倒计时：" + hour + ":" + minut + ":" + second);
    }

    /**
     * 秒转天时分秒
     */
    private void second2TimeSecond(long msecond, TextView tv_day, TextView tv_hour, TextView tv_minute, TextView tv_second) {
        long sss, mmm, hhh, ddd;
        // The days are split off first, and the hours come from the remainder. For example, 90061
        // seconds gives 1 day, with 3661 seconds left that become 01, 01 and 01 in the hour,
        // minute and second views.
        ddd = msecond / 86400;
        hhh = msecond % 86400 / 3600;
        mmm = msecond % 3600 / 60;
        sss = msecond % 60;


        String hour = "";
        if (hhh < 10) {
            hour = "0";
            if (hhh == 0) {
                hour += "0";
            } else {
                hour += String.valueOf(hhh);
            }
        } else {
            hour = String.valueOf(hhh);
        }

        String minut = "";
        if (mmm < 10) {
            minut = "0";
            if (mmm == 0) {
                minut += "0";
            } else {
                minut += String.valueOf(mmm);
            }
        } else {
            minut = String.valueOf(mmm);
        }
        String second = "";
        if (sss < 10) {
            second = "0";
            if (sss == 0) {
                second += "0";
            } else {
                second += String.valueOf(sss);
            }
        } else {
            second = String.valueOf(sss);
        }

        String day = null;
        // The day count is added to the label only when it is positive. Under one day, the label
        // shows just the prefix text.
        if (ddd > 0) {
            day = "距结束 " + ddd + "天";
        } else {
            day = "距结束 ";
        }
        tv_day.setText(day);
        tv_hour.setText(hour);
        tv_minute.setText(minut);
        tv_second.setText(second);
    }

    @Override
    public void onPaymentSuccess() {//支付成功刷新页面
        // Reloads with orderId. This is the callback from the PaymentManager dialog opened by the
        // pay button.
        presenter.getSaleOrderDetail(2, access_token, orderId);
    }

    @Override
    public void onPaymentFail() {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from writing to the views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Rethrows any throwable from the click aspect without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so a checked throwable passes
        // through without a throws clause. The method always throws, so the caller's throw
        // statement is never reached.
        throw (T) thrown;
    }
}
