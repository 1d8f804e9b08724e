/*
 * Shows one price-guarantee order fetched by the order id from the launching Intent, and lets the
 * user pay, cancel, copy offline payment details or reach customer service. initData reads the id,
 * creates the PaymentManager and calls getOrderDetail. That fetch also runs on pull-to-refresh,
 * after a successful cancel and after a payment success. Each successful fetch stores the model in
 * priceOrderDetail and redraws every section through showDetailUI, which picks the visible cards
 * and bottom buttons by order status. Click handlers read the same cached model, so they act on
 * whatever the last successful fetch returned.
 */
package com.quanoren.app.ui.jiagebaozhang.yuyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.JgbzOrderDetailModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceParticularsAcitivity;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnPaymentListener so payment results started from the pay button arrive in
 * onPaymentSuccess and onPaymentFail.
 */
public class YJgbzOrderDetailActivity extends BaseActivity implements View.OnClickListener, OnPaymentListener {

    /**
     * Used only for pull-to-refresh: load-more is switched off in initView and again after every
     * fetch.
     */
    private SwipeToLoadLayout swipeLayout;
    private TextView tv_order_status_name, tv_order_status_days;
    private ImageView iv_status;
    private TextView tv_hint;
    private CardView card_payinfo;
    private TextView tv_pay_money, tv_pay_jigou, tv_pay_bank, tv_pay_bank_number;
    private RelativeLayout rl_to_pay;
    private TextView tv_holder_people, tv_holder_idcard, tv_holder_phone, tv_holder_adress, tv_holder_mu;
    private TextView tv_order_number, tv_order_time;
    private TextView tv_holder_price, tv_holder_total;
    private TextView tv_ins_price, tv_ins_mu_total;
    private CardView card_bank_info;
    private TextView tv_holder_bankcard, tv_holder_bankname;
    private LinearLayout ll_bankcard;

    private TextView tv_cancle_order;//取消订单
    /**
     * The label of this button is replaced with the futures-quote text in status 6, and
     * showDetailUI never sets it back for other statuses.
     */
    private TextView tv_kefu;//联系客服
    private TextView tv_pay;//确认支付

    private LinearLayout ll_bottom;

    /**
     * Created once in initData, before the first fetch.
     */
    private PaymentManager paymentManager;
    /**
     * Stays null until the first fetch returns a non-null model; a later failed or empty fetch
     * keeps the previous model.
     */
    private JgbzOrderDetailModel priceOrderDetail;
    /**
     * Read from the "order_id" extra and passed unchanged to every order API call; it is null if
     * the extra was missing.
     */
    private String order_id;

    private CardView card_product_time;
    private TextView tv_product_time;

    /**
     * Starts this screen for a result with request code 111, so the calling activity sees the
     * RESULT_OK this screen sets when it closes.
     */
    public static void startActivity(Activity context, String order_id) {
        Intent it = new Intent(context, YJgbzOrderDetailActivity.class);
        it.putExtra("order_id", order_id);
        context.startActivityForResult(it, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_jgbz_order_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "订单详情");
        // Calls this class's own showTitle override, which colours the status bar.
        showTitle();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Only pull-down refresh makes sense for a single order, so paging is turned off.
        swipeLayout.setLoadMoreEnabled(false);

        tv_order_status_name = (TextView) findViewById(R.id.tv_order_status_name);
        tv_order_status_days = (TextView) findViewById(R.id.tv_order_status_days);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        card_payinfo = (CardView) findViewById(R.id.card_payinfo);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_jigou = (TextView) findViewById(R.id.tv_pay_jigou);
        tv_pay_bank = (TextView) findViewById(R.id.tv_pay_bank);
        tv_pay_bank_number = (TextView) findViewById(R.id.tv_pay_bank_number);

        tv_holder_people = (TextView) findViewById(R.id.tv_holder_people);
        tv_holder_idcard = (TextView) findViewById(R.id.tv_holder_idcard);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_ins_price = (TextView) findViewById(R.id.tv_ins_price);

        tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        ll_bankcard = (LinearLayout) findViewById(R.id.ll_bankcard);
        tv_holder_bankcard = (TextView) findViewById(R.id.tv_holder_bankcard);
        tv_holder_phone = (TextView) findViewById(R.id.tv_holder_phone);
        tv_holder_adress = (TextView) findViewById(R.id.tv_holder_adress);
        tv_holder_mu = (TextView) findViewById(R.id.tv_holder_mu);
        tv_holder_price = (TextView) findViewById(R.id.tv_holder_price);
        tv_holder_total = (TextView) findViewById(R.id.tv_holder_total);
        tv_ins_mu_total = (TextView) findViewById(R.id.tv_ins_mu_total);
        card_bank_info = (CardView) findViewById(R.id.card_bank_info);
        tv_holder_bankname = (TextView) findViewById(R.id.tv_holder_bankname);
        rl_to_pay = (RelativeLayout) findViewById(R.id.rl_to_pay);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        card_product_time = (CardView) findViewById(R.id.card_product_time);
        tv_product_time = (TextView) findViewById(R.id.tv_product_time);
    }

    @Override
    public void showTitle() {
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent-status flag would override a custom status bar colour, so it is
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //两个标志位要结合使用
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The window draws the system bar background only with this flag, and without it
            // setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }
    }

    @Override
    protected void initListener() {
        // The three copy buttons are found by id here and are not stored as fields; onClick tells
        // them apart by view id.
        findViewById(R.id.tv_pay_jigou_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_bank_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_number_copy).setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        tv_cancle_order.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        // A pull re-runs the full detail fetch, and both callbacks of that fetch stop the refresh
        // spinner.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
            }
        });
    }

    @Override
    protected void initData() {
        order_id = getIntent().getStringExtra("order_id");
        paymentManager = new PaymentManager(this);
        // The first load; its loading dialog appears as soon as the screen has finished setting
        // up.
        getOrderDetail();
    }

    @Override
    public void onClick(View v) {
        // Each copy case puts the text its TextView currently shows on the clipboard, which is
        // what showDetailUI last wrote there, under its own clip label.
        switch (v.getId()) {
            case R.id.tv_pay_bank_copy: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("pay_bank", tv_pay_bank.getText().toString());
                cmb.setPrimaryClip(cd);
                showToast("复制成功");
                break;
            }
            case R.id.tv_pay_jigou_copy: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("pay_jigou", tv_pay_jigou.getText().toString());
                cmb.setPrimaryClip(cd);
                showToast("复制成功");
                break;
            }
            case R.id.tv_pay_number_copy: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("pay_bank_n", tv_pay_bank_number.getText().toString());
                cmb.setPrimaryClip(cd);
                showToast("复制成功");
                break;
            }
            case R.id.tv_cancle_order: {
                //取消订单
                cancleOrder();
                break;
            }
            case R.id.tv_kefu: {
                //联系客服，状态为6时查看期货行情
                if (priceOrderDetail != null) {
                    // Status 6 opens the futures quote page. Every other status asks whether to
                    // dial customer service.
                    if (priceOrderDetail.getOrder_info().getStatus() == 6) {
                        RouteManager.getInstance().toPriceInsQuoDetail(this);
                    } else {
                        callPhone();
                    }
                }
                break;
            }
            case R.id.tv_pay: {
                //确认支付
                paymentManager.showPriceInsDialog("PRICE_INS", priceOrderDetail.getOrder_info().getTotal(), priceOrderDetail.getOrder_info().getOdnumber(), null);
                break;
            }
        }
    }

    /**
     * There is no right-hand title action on this screen.
     */
    @Override
    protected void onClickTitleRight(View view) {
    }

    /**
     * Bottom sheet with customer service, home, order, message and close entries. Home and message
     * close this screen and the product page, then post a ClickEvent for whichever subscriber
     * switches the app section. Order opens the second sheet built by initBackDialog.
     */
    private void initMoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom, null);
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        // Setting the width to the screen width makes the bottom-anchored sheet span the whole
        // screen.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                callPhone();
            }
        });
        bottomDialog.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller still receives RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
                // Also closes the product page if it is still on the stack, so the user lands on
                // the home section and not back on that product.
                AppManager.getAppManager().finishActivity(PriceParticularsAcitivity.class);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_HOME, null, ""));
            }
        });
        bottomDialog.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                initBackDialog();
            }
        });
        bottomDialog.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
                AppManager.getAppManager().finishActivity(PriceParticularsAcitivity.class);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_MESSAGE, null, ""));
            }
        });
        bottomDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

    }

    /**
     * Second bottom sheet: cancel closes it, and back replaces it with a refund-confirmation
     * alert.
     */
    private void initBackDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom2, null);
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.show();
        bottomDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(YJgbzOrderDetailActivity.this);
                    builder.setMessage("您是否确认申请退款且了解并同意退款声明");
                    // Not cancelable, so the alert closes only through one of its two buttons.
                    builder.setCancelable(false);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                            if (priceOrderDetail == null) {
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Asks for confirmation, then opens the dialer with the service number filled in. ACTION_DIAL
     * does not place the call itself, so no call permission is needed.
     */
    private void callPhone() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(YJgbzOrderDetailActivity.this);
        builder.setMessage("是否拨打客服电话\n4000-123-456");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000-123-456");
                intent.setData(data);
                startActivity(intent);
            }
        });
        builder.show();
    }

    //取消订单
    private void cancleOrder() {
        {
            // Confirmation before the network cancel. The negative button has no listener, so it
            // only closes the alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(YJgbzOrderDetailActivity.this);
            builder.setMessage("是否取消订单？");
            builder.setCancelable(false);
            builder.setNegativeButton("不取消", null);
            builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    recallOrder();
                }
            });
            builder.show();
        }
    }

    //撤单
    private void recallOrder() {
        // Shows loading for the cancel call. On success the order is fetched again, so the status,
        // icon and buttons show the cancelled state. On failure only the loading dialog is hidden,
        // and the error text is not shown.
        showLoading();
        // Uses the same base URL as getOrderDetail, with access_token inherited from BaseActivity.
        Task.create(APIService.class, "https://jgbz.example/")
                .getJgbzCancel(access_token, order_id).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                cancelLoading();
                getOrderDetail();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    //退款
    private void refundOrder() {
        // Same confirmation pattern as cancelOrder, but the positive button calls the refund
        // endpoint through Task.createNew and then re-fetches the detail on success.
        AlertDialog.Builder builder = new AlertDialog.Builder(YJgbzOrderDetailActivity.this);
        builder.setMessage("是否取消订单？");
        builder.setCancelable(false);
        builder.setNegativeButton("不取消", null);
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                Task.createNew(APIService.class)
                        .refundOrder(access_token, order_id).enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                        cancelLoading();
                        getOrderDetail();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
            }
        });
        builder.show();
    }

    //获取订单详情
    private void getOrderDetail() {
        // Shows the loading dialog on every call, including pull-to-refresh, so both callbacks
        // must hide it.
        showLoading();
        Task.create(APIService.class, "https://jgbz.example/")
                .getJgbzOrderDetail(access_token, order_id).enqueue(new Callback<JgbzOrderDetailModel>() {
            @Override
            public void onSuccess(@Nullable JgbzOrderDetailModel model) {
                cancelLoading();
                // The refresh indicator is stopped in both callbacks; otherwise a pull that fails
                // would leave it spinning.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                // A null body counts as success but leaves the cached model and the screen as they
                // were.
                if (model != null) {
                    priceOrderDetail = model;
                    showDetailUI();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Fills the common order, holder and amount fields first, then switches on status to choose
     * the icon, the hint and which cards and buttons are visible. Each status branch sets every
     * visibility it controls, so redrawing after a status change does not leave views from the old
     * status behind.
     */
    private void showDetailUI() {
        if (priceOrderDetail != null) {
            tv_order_status_name.setText(priceOrderDetail.getOrder_info().getStatus_name());
            tv_order_number.setText(priceOrderDetail.getOrder_info().getOdnumber());
            tv_order_time.setText(priceOrderDetail.getOrder_info().getCtime());
            tv_holder_people.setText(priceOrderDetail.getOrder_info().getUname());
            tv_holder_idcard.setText(priceOrderDetail.getOrder_info().getIdcode());
            tv_holder_phone.setText(priceOrderDetail.getOrder_info().getPhone());
            tv_holder_adress.setText(priceOrderDetail.getOrder_info().getPlant_area());
            // Units are appended to the raw server values, for example mu "10" shows as "10亩" and
            // price "50" as "50元/亩".
            tv_holder_mu.setText(priceOrderDetail.getOrder_info().getMu() + "亩");
            tv_holder_price.setText(priceOrderDetail.getOrder_info().getPrice() + "元/亩");
            tv_holder_total.setText(priceOrderDetail.getOrder_info().getTotal() + "元");
            // Same total as tv_holder_total, but written without the currency suffix.
            tv_ins_price.setText(priceOrderDetail.getOrder_info().getTotal());
            tv_ins_mu_total.setText(priceOrderDetail.getOrder_info().getMu() + "亩");
            // The bank card section is shown only when the order has a bank account number.
            if (StringUtils.isEmpty(priceOrderDetail.getOrder_info().getBanknum())) {
                card_bank_info.setVisibility(View.GONE);
            } else {
                card_bank_info.setVisibility(View.VISIBLE);
                tv_holder_bankcard.setText(priceOrderDetail.getOrder_info().getBanknum());
                tv_holder_bankname.setText(priceOrderDetail.getOrder_info().getBankname());
            }
            //有效期
            card_product_time.setVisibility(View.GONE);

            // If the status is outside 1 to 6, no branch runs, so status_bg stays 0 and hint stays
            // null. setImageResource(0) then clears the icon, the hint row is hidden, and card and
            // button visibility keeps whatever the previous draw set.
            String hint = null;
            int status_bg = 0;
            switch (priceOrderDetail.getOrder_info().getStatus()) {
                case 1: {
                    hint = "温馨提示：若您线上付款失败或无法线上付款，可采用线下付款方式进行付款操作。";
                    status_bg = R.mipmap.ic_jgbz_daifukuan;
                    // Status 1 is the only branch that fills the offline payment card, using
                    // company, bank and account number from off_info, and the only one that shows
                    // the pay and cancel buttons.
                    card_payinfo.setVisibility(View.VISIBLE);
                    tv_pay_money.setText(priceOrderDetail.getOrder_info().getTotal() + "元");
                    tv_pay_jigou.setText(priceOrderDetail.getOff_info().getCompany());
                    tv_pay_bank.setText(priceOrderDetail.getOff_info().getBank());
                    tv_pay_bank_number.setText(priceOrderDetail.getOff_info().getCard_number());
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_kefu.setVisibility(View.GONE);
                    rl_to_pay.setVisibility(View.VISIBLE);

                    //bottom 状态判断
                    switch (priceOrderDetail.getOrder_info().getPay_status()) {
                        // Within status 1, the bottom bar with cancel and pay stays visible only
                        // for pay_status 0 or 4. Any other value, for example 1, hides the bar, so
                        // neither cancel nor pay can be pressed.
                        case 0:
                        case 4:
                            ll_bottom.setVisibility(View.VISIBLE);
                            break;
                        default:
                            ll_bottom.setVisibility(View.GONE);
                            break;
                    }
                    break;
                }
                case 2: {
                    // Statuses 2, 3 and 4/5 share the same layout: no payment card, customer
                    // service button only, and the bottom bar shown. They differ only in hint text
                    // and icon.
                    hint = "温馨提示：我们将于24小时内完成申请审核。请您随时关注活动进展，如有疑问，可致电客服电话:4000123456。";
                    status_bg = R.mipmap.ic_jgbz_chenggong;
                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setVisibility(View.VISIBLE);
                    rl_to_pay.setVisibility(View.GONE);

                    ll_bottom.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    hint = "温馨提示：您已成功报名参加棉花价格下跌保障活动。请您随时关注活动进展，如有疑问，可致电客服电话:4000123456。";
                    status_bg = R.mipmap.ic_jgbz_baomingcg;
                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setVisibility(View.VISIBLE);
                    rl_to_pay.setVisibility(View.GONE);

                    ll_bottom.setVisibility(View.VISIBLE);
                    break;
                }
                case 4:
                case 5: {
                    hint = "温馨提示：您未能成功参与棉花价格下跌保障活动。如有疑问，可致电客服电话:4000123456。";
                    status_bg = R.mipmap.ic_jgbz_baomingsb;
                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setVisibility(View.VISIBLE);
                    rl_to_pay.setVisibility(View.GONE);

                    ll_bottom.setVisibility(View.VISIBLE);
                    break;
                }
                // Status 6 sets no hint, so the hint row is hidden. The service button is
                // relabelled for futures quotes, which onClick opens, and the validity period
                // ustime - uetime is shown.
                case 6: {
                    hint = null;
                    status_bg = R.mipmap.ic_jgbz_baomingcg;
                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    rl_to_pay.setVisibility(View.GONE);

                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_kefu.setVisibility(View.VISIBLE);
                    tv_kefu.setText("查看期货行情");
                    card_product_time.setVisibility(View.VISIBLE);
                    tv_product_time.setText(priceOrderDetail.getOrder_info().getUstime() + " - " + priceOrderDetail.getOrder_info().getUetime());
                    break;
                }
            }
            iv_status.setImageResource(status_bg);
            // The hint row is shown only when the chosen branch set hint text.
            if (StringUtils.isEmpty(hint)) {
                tv_hint.setVisibility(View.GONE);
            } else {
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText(hint);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_OK on back, whether or not the order changed.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onClickTitleLeft(View view) {
        // The title back arrow reports the same RESULT_OK as the system back button.
        setResult(Activity.RESULT_OK);
        super.onClickTitleLeft(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started from here returns RESULT_OK, this screen also finishes with
        // RESULT_OK, so the close passes on to this screen's caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPaymentSuccess() {
        // Re-fetches the order so the screen shows the status after payment instead of the
        // pending-payment layout.
        getOrderDetail();
    }

    @Override
    public void onPaymentFail() {

    }
}
