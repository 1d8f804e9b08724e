/*
 * Shows one golden-seed order fetched by id and offers the action that fits its status. The order
 * id arrives as the "order_number" extra. initData builds the PaymentManager and calls
 * getOrderDetail, which stores a successful result in orderDetail and calls showOrderUI to fill
 * every view and set the bottom buttons. The pay button's click reads the same orderDetail status
 * to choose between paying, a toast, confirming receipt or opening the equity screen. Successful
 * cancel and receive requests reload the order and set back, so leaving returns RESULT_OK;
 * pull-to-refresh and onPaymentSuccess also reload it.
 */
package com.quanoren.app.ui.home.golden_seed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedOrderModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GloderSeedOrderDetailActivity extends BaseActivity implements OnPaymentListener {

    private SwipeToLoadLayout swipeLayout;
    private RelativeLayout rl_top_bg;
    private TextView tv_top_status_name;
    private TextView tv_receive_name;
    private TextView tv_receive_phone;
    private TextView tv_receive_detail;
    private ImageView iv_banner;
    private TextView tv_danjia;
    private TextView tv_count;
    private TextView tv_name;

    private TextView tv_order_number;
    private TextView tv_order_status;
    private TextView tv_order_total;
    private TextView tv_order_pay;
    private TextView tv_create_time;
    private TextView tv_confirm_time;

    private LinearLayout ll_option_menu;
    private TextView tv_cancle;
    private TextView tv_pay;

    private PaymentManager paymentManager;

    private TextView tv_pro_name;
    private LinearLayout ll_youhui;
    private TextView tv_order_youhui_title;
    private TextView tv_order_youhui;

    /**
     * Last order returned by the server; null until the first successful load, and kept as it is
     * when a reload fails or returns null.
     */
    private GloderSeedOrderModel orderDetail;
    /**
     * Holds the "order_number" extra and is sent as the order id with the detail, cancel and
     * receive requests.
     */
    private String order_id;

    /**
     * Set once a cancel or receive request succeeds, and never cleared; checked on leaving to
     * decide whether to report RESULT_OK.
     */
    private boolean back;

    /**
     * Starts with request code 100, so the caller's onActivityResult sees that code, with
     * RESULT_OK only when back was set.
     */
    public static void startActivity(Activity activity,String order_number) {
        Intent it = new Intent(activity, GloderSeedOrderDetailActivity.class);
        it.putExtra("order_number", order_number);
        activity.startActivityForResult(it, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gloder_seed_order_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "订单详情");

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Only pull-to-refresh is used here; loading more does not apply to a single order.
        swipeLayout.setLoadMoreEnabled(false);

        rl_top_bg = (RelativeLayout) findViewById(R.id.rl_top_bg);
        //确认信息
        tv_top_status_name = (TextView) findViewById(R.id.tv_top_status_name);
        tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
        tv_receive_phone = (TextView) findViewById(R.id.tv_receive_phone);
        tv_receive_detail = (TextView) findViewById(R.id.tv_receive_detail);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        tv_danjia = (TextView) findViewById(R.id.tv_danjia);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_name = (TextView) findViewById(R.id.tv_name);
        //订单信息
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_total = (TextView) findViewById(R.id.tv_order_total);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);

        ll_option_menu = (LinearLayout) findViewById(R.id.ll_option_menu);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

        tv_pro_name = (TextView) findViewById(R.id.tv_pro_name);
        ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
        tv_order_youhui_title = (TextView) findViewById(R.id.tv_order_youhui_title);
        tv_order_youhui = (TextView) findViewById(R.id.tv_order_youhui);
    }

    @Override
    protected void initListener() {
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            // Built once per listener instance, so every click reuses the same static join point
            // description.
            private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(), 91);

            @Override
            public void onClick(View view) {
                try {
                    // The join point carries the listener as both this and target, with the
                    // clicked view as its only argument.
                    JoinPoint point = Factory.makeJP(clickPart, this, this, view);
                    try {
                        //取消订单
                        cancelOrder();
                    } finally {
                        // Runs after the click action inside finally, so the aspect is still
                        // invoked when the action throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // Any throwable, checked or not, leaves onClick unchanged; the generic call
                    // only lets the compiler accept it.
                    throw GloderSeedOrderDetailActivity.<RuntimeException>rethrow(throwable);
                }
            }
        });
        tv_pay.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickPart = makeClickPart(getClass(), 97);

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(clickPart, this, this, view);
                    try {
                        //支付
                        int status = orderDetail.getStatus();
                        if (status == 0) {
                            // Charges pay_money, not total_money, and identifies the order by its
                            // order number rather than order_id.
                            paymentManager.showPriceInsDialog("GOLDEN_SEED",orderDetail.getPay_money(), orderDetail.getOdnumber(),null);
                        } else if (status == 1) {
                            //催货
                            showToast("催货成功");
                        } else if (status == 2) {
                            //确认收货
                            receiveOrder();
                        } else if (status == 3) {
                            //查看权益
                            GloderSeedEquityActivity.startActivity(GloderSeedOrderDetailActivity.this,orderDetail.getPolicy_text(),orderDetail.getProtype_policy_text());
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw GloderSeedOrderDetailActivity.<RuntimeException>rethrow(throwable);
                }
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
            }
        });
    }

    // Describes the onClick execution of a listener for AspectHelper
    private static JoinPoint.StaticPart makeClickPart(Class<?> listenerClass, int line) {
        // The Factory records the source file name and the listener class that the signature
        // belongs to.
        Factory factory = new Factory("GloderSeedOrderDetailActivity.java", listenerClass);
        // The signature describes a public ("1") onClick that takes one View named view, declares
        // no exceptions and returns void.
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass.getName(), "android.view.View",
                        "view", "", "void"), line);
    }

    // Passes any throwable on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type lets callers write throw rethrow(...), so the compiler treats that path as
        // ending.
        throw (T) thrown;
    }

    @Override
    protected void initData() {

        // Built before the first load, so the pay button has a manager by the time any order is
        // shown.
        paymentManager = new PaymentManager(this);
        order_id = getIntent().getStringExtra("order_number");

        getOrderDetail();
    }

    private void getOrderDetail() {
        showLoading();
        // The call is asynchronous. Both callbacks hide the loading dialog and stop the refresh
        // spinner.
        Task.create(APIService.class, "https://seed-api.example/").get_jzz_order_info(access_token, order_id).enqueue(new Callback<GloderSeedOrderModel>() {
            @Override
            public void onSuccess(@Nullable GloderSeedOrderModel orderModel) {
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                // A null body leaves the previous order and views untouched.
                if (orderModel != null) {
                    orderDetail = orderModel;
                    showOrderUI();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                cancelLoading();
            }
        });
    }

    /**
     * Reads orderDetail without a null check; it is only called after a non-null response has been
     * stored.
     */
    private void showOrderUI() {
        tv_top_status_name.setText(orderDetail.getStatus_txt());
        tv_receive_name.setText(orderDetail.getUname());
        tv_receive_phone.setText(orderDetail.getPhone());
        tv_receive_detail.setText(orderDetail.getArea());
        Glide.with(this).load(orderDetail.getProimg()).into(iv_banner);
        tv_danjia.setText("¥" + orderDetail.getPrice());
        tv_count.setText("x" + orderDetail.getNum());
        tv_name.setText(orderDetail.getProtitle());
        tv_pro_name.setText(orderDetail.getProtype_name());

        tv_order_number.setText(orderDetail.getOdnumber());
        tv_order_status.setText(orderDetail.getStatus_txt());
        tv_order_total.setText(orderDetail.getTotal_money());
        tv_order_pay.setText(orderDetail.getPay_money());
        tv_create_time.setText(orderDetail.getCtime());
        tv_confirm_time.setText(orderDetail.getPay_time());
        //youhui
        if (orderDetail.getRate_type() == 0) {
            ll_youhui.setVisibility(View.GONE);
        } else {
            ll_youhui.setVisibility(View.VISIBLE);
            tv_order_youhui_title.setText(orderDetail.getRate_type_txt());
            tv_order_youhui.setText(orderDetail.getRate_money());
        }

        int status = orderDetail.getStatus();
        // Stays 0 for statuses outside 0 to 4, and setBackgroundResource(0) removes the header
        // background.
        int top_status_bg = 0;
        switch (status) {
            // Case 0 leaves the cancel button and the pay button's text as they already are.
            case 0:
                top_status_bg = R.mipmap.ic_order_daizhifu;
                //待支付
                ll_option_menu.setVisibility(View.VISIBLE);
                break;
            case 1:
                top_status_bg = R.mipmap.ic_order_daifuhuo;
                //待发货
                ll_option_menu.setVisibility(View.VISIBLE);
                tv_cancle.setVisibility(View.GONE);
                tv_pay.setText("催催");
                break;
            case 2:
                top_status_bg = R.mipmap.ic_order_daishouhuo;
                //待收货
                ll_option_menu.setVisibility(View.VISIBLE);
                tv_cancle.setVisibility(View.GONE);
                tv_pay.setText("确认收货");
                break;
            case 3:
                top_status_bg = R.mipmap.ic_order_wancheng;
                //已完成
                ll_option_menu.setVisibility(View.VISIBLE);
                tv_cancle.setVisibility(View.GONE);
                tv_pay.setText("查看权益");
                break;
            case 4:
                top_status_bg = R.mipmap.ic_order_quxiao;
                //已取消
                ll_option_menu.setVisibility(View.GONE);
                break;
        }
        rl_top_bg.setBackgroundResource(top_status_bg);

    }

    private void cancelOrder() {
        showLoading();
        Task.create(APIService.class, "https://seed-api.example/").jzzCancelOrder(access_token, order_id).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> map) {
                cancelLoading();
                // Marks the order as changed before reloading, so leaving reports RESULT_OK even
                // if the reload fails.
                back = true;
                // Reloads from the server to show the new status instead of editing orderDetail
                // locally.
                getOrderDetail();
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure, back keeps its value and the displayed order is unchanged.
                cancelLoading();
            }
        });
    }

    private void receiveOrder() {
        showLoading();
        Task.create(APIService.class, "https://seed-api.example/").jzzReceiveOrder(access_token, order_id).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> map) {
                cancelLoading();
                // Same flow as cancelOrder: flag the change, then reload to show the received
                // status.
                back = true;
                getOrderDetail();

            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // The title back button and the system back key run the same check, so either exit reports
        // the change.
        if (back) {
            setResult(Activity.RESULT_OK);
        }
        super.onClickTitleLeft(v);
    }

    @Override
    public void onBackPressed() {
        if (back) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onPaymentSuccess() {
        // Reloads so that the new status and its button appear; back is not set here.
        getOrderDetail();
    }

    @Override
    public void onPaymentFail() {

    }
}
