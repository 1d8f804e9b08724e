/*
 * Shows the detail of one price-protection order and lets the user act on it according to its
 * status. The order id arrives as an intent extra, and getOrderDetail fetches the order model on
 * start, on pull-to-refresh, after a cancel and after a payment success. Each successful fetch
 * stores the model in priceOrderDetail and calls showDetailUI, which fills the shared fields and
 * then toggles cards, buttons, hint and status image by the order's status code. Click handlers
 * read the stored model, so most of them act only after a load has succeeded. Back, title-left and
 * a child result of RESULT_OK all set RESULT_OK before this screen closes.
 */
package com.quanoren.app.ui.jiagebaozhang.two;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.quanoren.app.utils.BigDecimalUtils;
import com.quanoren.app.utils.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 价格保障 订单详情
 */

public class JgbzOrderDetailActivity extends BaseActivity implements View.OnClickListener, OnPaymentListener {

    /**
     * Latest model from a successful load. It stays null until the first success, and a null
     * response never overwrites it. onClick and showDetailUI both read it.
     */
    private JgbzOrderDetailModel priceOrderDetail;
    /**
     * Read from the "order_id" extra in initData and sent with every API call this screen makes.
     */
    private String order_id;
    /**
     * Pull-to-refresh reloads the order; load-more stays disabled here and after every response.
     */
    private SwipeToLoadLayout swipeLayout;
    //提醒
    private TextView tv_hint;
    private ImageView iv_status;
    private TextView tv_order_status_name;
    private TextView tv_order_status_days;
    //线下支付信息
    private CardView card_payinfo;
    private TextView tv_pay_money;
    private TextView tv_pay_jigou;
    private TextView tv_pay_bank;
    private TextView tv_pay_bank_number;
    //投保信息
    private TextView tv_holder_people;
    private TextView tv_holder_idcard;
    private TextView tv_holder_phone;
    private TextView tv_holder_adress;
    private TextView tv_holder_mu;
    private TextView tv_holder_price;
    //投保总费用
    private TextView tv_holder_dianzi;
    private TextView tv_holder_pay;
    private TextView tv_holder_total;
    //退款银行卡信息
    private CardView card_bank_info;
    private TextView tv_holder_bankcard;
    private TextView tv_holder_bankname;
    //订单期货行情
    private CardView card_product_time;
    private TextView tv_product_time;

    private CardView card_product_price;
    private TextView tv_ins_price;
    private TextView tv_ins_mu_total;

    private TextView tv_order_number;
    private TextView tv_order_time;

    private TextView tv_cancle_order;
    private TextView tv_kefu;
    private TextView tv_pay;

    private RelativeLayout rl_to_pay;
    private LinearLayout ll_bottom;
    private TextView tv_price_jisuan;
    private TextView tv_price_pf;
    private LinearLayout ll_price_fh;
    private TextView tv_price_fh;
    private TextView tv_price_jisuan_label;
    private LinearLayout ll_price_pf;

    /**
     * Created in initData with this activity; the tv_pay click opens its payment dialog.
     */
    private PaymentManager paymentManager;

    /**
     * Uses startActivityForResult with request code 111 so the caller receives the RESULT_OK this
     * screen sets on exit; the key "order_id" must match the one read in initData.
     */
    public static void startActivity(Activity activity, String order_id) {
        Intent intent = new Intent(activity, JgbzOrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_jgbz_order_detail;
    }

    /**
     * Binds every view field. The listeners and showDetailUI dereference these fields, so this
     * binding has to happen before either runs.
     */
    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "订单详情");
        showTitle();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Only refresh is wanted; getOrderDetail turns load-more off again after each response.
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

        // ll_bankcard is declared further down the class but is bound here with the other views.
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

        tv_holder_dianzi = (TextView) findViewById(R.id.tv_holder_dianzi);
        tv_holder_pay = (TextView) findViewById(R.id.tv_holder_pay);

        card_product_price = (CardView) findViewById(R.id.card_product_price);
        tv_price_jisuan = (TextView) findViewById(R.id.tv_price_jisuan);
        tv_price_pf = (TextView) findViewById(R.id.tv_price_pf);
        tv_price_fh = (TextView) findViewById(R.id.tv_price_fh);
        ll_price_fh = (LinearLayout) findViewById(R.id.ll_price_fh);
        tv_price_jisuan_label = (TextView) findViewById(R.id.tv_price_jisuan_label);
        ll_price_pf = (LinearLayout) findViewById(R.id.ll_price_pf);
    }

    /**
     * On API 21 and above this clears the translucent status flag, lays content out behind the
     * status bar and paints the bar with main_color. On older versions it does nothing.
     */
    @Override
    public void showTitle() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * The three copy buttons and tv_kefu are looked up by id here, while cancel and pay use the
     * fields bound in initView. All of them route to onClick.
     */
    @Override
    protected void initListener() {
        findViewById(R.id.tv_pay_jigou_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_bank_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_number_copy).setOnClickListener(this);
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        tv_cancle_order.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
            }
        });
    }

    /**
     * The id must be read before the first load, because getOrderDetail sends it in the request.
     */
    @Override
    protected void initData() {
        order_id = getIntent().getStringExtra("order_id");
        paymentManager = new PaymentManager(this);
        getOrderDetail();
    }

    /**
     * Each copy case puts the current text of its matching TextView on the clipboard as plain text
     * under its own label, then shows a toast. Those TextViews are filled only in status 1, when
     * the offline payment card is visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_jigou_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("pay_jigou", tv_pay_jigou.getText().toString());
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
                break;
            case R.id.tv_pay_bank_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData2 = ClipData.newPlainText("pay_bank", tv_pay_bank.getText().toString());
                cmb.setPrimaryClip(mClipData2);
                showToast("复制成功");
                break;
            case R.id.tv_pay_number_copy:
                ClipboardManager cmn = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData3 = ClipData.newPlainText("pay_bank_n", tv_pay_bank_number.getText().toString());
                cmn.setPrimaryClip(mClipData3);
                showToast("复制成功");
                break;
            case R.id.tv_cancle_order:
                cancleOrder();
                break;
            case R.id.tv_kefu:
                // Does nothing until a detail has loaded. Status 6 relabels this button in
                // showDetailUI, and here it opens the futures-quotation screen instead of the call
                // dialog.
                if (priceOrderDetail != null) {
                    if (priceOrderDetail.getOrder_info().getStatus() == 6) {
                        //跳转至期货行情
                        RouteManager.getInstance().toPriceInsQuoDetail(this);
                    } else {
                        callPhone();
                    }
                }
                break;
            case R.id.tv_pay:
                // Passes the product code, the order total and the order number to the payment
                // dialog. This dereferences priceOrderDetail, and tv_pay is made visible only in
                // status 1 after a load.
                paymentManager.showPriceInsDialog("PRICE_INS", priceOrderDetail.getOrder_info().getTotal(),
                        priceOrderDetail.getOrder_info().getOdnumber(), null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickTitleRight(View view) {

    }

    /**
     * Builds a full-width bottom sheet. Its home and message entries set RESULT_OK, finish this
     * screen, finish PriceParticularsAcitivity through AppManager and post a ClickEvent of the
     * matching type on EventBus. The order entry opens initBackDialog; the other entries only
     * dismiss or start the call dialog.
     */
    private void initMoreDialog() {
        //1、使用dialog+xml来构建
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom, null);
        //2、初始化Dialog
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = bottomDialog.getWindow().getAttributes();
        // Width is set to the screen's pixel width and gravity to bottom, so the dialog spans the
        // full bottom edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(params);
        bottomDialog.show();
        // Listeners are attached after show(), which works because the child views exist from
        // setContentView onward.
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
                // setResult is called before finish so the result is delivered with the finished
                // activity.
                setResult(Activity.RESULT_OK);
                finish();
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
     * Second bottom sheet with the same full-width bottom layout. Its back entry closes the sheet
     * and asks for refund confirmation in a non-cancelable alert, and confirming returns early
     * when no detail has loaded.
     */
    private void initBackDialog() {
        //1、使用dialog+xml来构建
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom2, null);
        //2、初始化Dialog
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = bottomDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(params);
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
                final AlertDialog.Builder builder = new AlertDialog.Builder(JgbzOrderDetailActivity.this);
                builder.setMessage("您是否确认申请退款且了解并同意退款声明");
                builder.setCancelable(false);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        if (JgbzOrderDetailActivity.this.priceOrderDetail == null) {
                            return;
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Asks first, then sends an ACTION_DIAL intent with a tel: URI. That opens the dialer with the
     * number filled in rather than placing the call, so no call permission is involved.
     */
    private void callPhone() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    /**
     * A non-cancelable confirmation; only the positive button reaches recallOrder, and "不取消" just
     * closes the dialog.
     */
    private void cancleOrder() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

    /**
     * Calls the cancel endpoint with the access token and order id. On success it reloads the
     * detail so the new status redraws the screen. On failure it only hides the loader, and the
     * error message is not shown.
     */
    private void recallOrder() {
        showLoading();
        Task.create(APIService.class, "https://api.example/")
                .getJgbzCancel(access_token, order_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String status) {
                        cancelLoading();
                        getOrderDetail();
                    }

                    @Override
                    public void onFailure(@NonNull String errorMessage) {
                        cancelLoading();
                    }
                });
    }

    /**
     * Uses the same confirmation text as cancleOrder but calls the refund endpoint through
     * Task.createNew. After a successful response it reloads the order the same way.
     */
    private void refundOrder() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消订单？");
        builder.setCancelable(false);
        builder.setNegativeButton("不取消", null);
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading();
                Task.createNew(APIService.class)
                        .refundOrder(access_token, order_id)
                        .enqueue(new Callback<HashMap<String, String>>() {
                            @Override
                            public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                                cancelLoading();
                                getOrderDetail();
                            }

                            @Override
                            public void onFailure(@NonNull String errorMessage) {
                                cancelLoading();
                            }
                        });
            }
        });
        builder.show();
    }

    /**
     * Both callbacks stop the loader and the refresh spinner and disable load-more again. Only a
     * non-null model replaces priceOrderDetail and redraws, so after a failure or an empty body
     * the screen keeps showing the previous data.
     */
    private void getOrderDetail() {
        showLoading();
        Task.create(APIService.class, "https://api.example/")
                .getJgbzOrderDetail(access_token, order_id)
                .enqueue(new Callback<JgbzOrderDetailModel>() {
                    @Override
                    public void onSuccess(@Nullable JgbzOrderDetailModel jgbzOrderDetailModel) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        if (jgbzOrderDetailModel != null) {
                            JgbzOrderDetailActivity.this.priceOrderDetail = jgbzOrderDetailModel;
                            showDetailUI();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String errorMessage) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }

    /**
     * Bound in initView together with the other views.
     */
    private LinearLayout ll_bankcard;

    /**
     * Fills the fields shared by all statuses first, then lets the status switch set per-status
     * visibility. A redraw after refresh reuses the same views, so each branch sets the visibility
     * of the views it relies on.
     */
    private void showDetailUI() {
        if (priceOrderDetail == null) {
            return;
        }
        tv_order_status_name.setText(priceOrderDetail.getOrder_info().getStatus_name());
        tv_order_number.setText(priceOrderDetail.getOrder_info().getOdnumber());
        tv_order_time.setText(priceOrderDetail.getOrder_info().getCtime());
        tv_holder_people.setText(priceOrderDetail.getOrder_info().getUname());
        tv_holder_idcard.setText(priceOrderDetail.getOrder_info().getIdcode());
        tv_holder_phone.setText(priceOrderDetail.getOrder_info().getPhone());
        tv_holder_adress.setText(priceOrderDetail.getOrder_info().getPlant_area());
        tv_holder_mu.setText(priceOrderDetail.getOrder_info().getMu() + "亩");
        tv_holder_price.setText(priceOrderDetail.getOrder_info().getPrice() + "元/亩");
        tv_ins_price.setText(priceOrderDetail.getOrder_info().getTotal());
        tv_ins_mu_total.setText(priceOrderDetail.getOrder_info().getMu() + "亩");
        // The order total and the put money are summed with BigDecimalUtils on their string forms,
        // not as doubles. For example, a total of 300 and a put money of 20 give 320, which the
        // next line shows with the 元 suffix.
        String total = BigDecimalUtils.add(priceOrderDetail.getOrder_info().getTotal(),
                priceOrderDetail.getOrder_info().getPut_money() + "");
        tv_holder_total.setText(total + "元");
        tv_holder_dianzi.setText(priceOrderDetail.getOrder_info().getPut_money() + "元");
        tv_holder_pay.setText(priceOrderDetail.getOrder_info().getTotal() + "元");
        //判断退款银行卡信息是否显示
        if (StringUtils.isEmpty(priceOrderDetail.getOrder_info().getBanknum())) {
            card_bank_info.setVisibility(View.GONE);
        } else {
            card_bank_info.setVisibility(View.VISIBLE);
            tv_holder_bankcard.setText(priceOrderDetail.getOrder_info().getBanknum());
            tv_holder_bankname.setText(priceOrderDetail.getOrder_info().getBankname());
        }

        // Hidden by default on every redraw; only statuses 6, 7 and 8 show the product time card
        // again.
        card_product_time.setVisibility(View.GONE);
        // These defaults stay in place for status 6 (no hint) and for any code the switch does not
        // list. A null hint hides tv_hint, and a resource id of 0 clears the status image.
        String hint = null;
        int status_bg = 0;
        switch (priceOrderDetail.getOrder_info().getStatus()) {
            // Status 1 is the only case that shows the offline payment details and the cancel and
            // pay buttons, and it hides the customer-service button.
            case 1:
                hint = "温馨提示：若您线上付款失败或无法线上付款，可采用线下付款方式进行付款操作。";
                status_bg = R.mipmap.ic_jgbz_daifukuan;
                card_payinfo.setVisibility(View.VISIBLE);
                tv_pay_money.setText(priceOrderDetail.getOrder_info().getTotal() + "元");
                tv_pay_jigou.setText(priceOrderDetail.getOff_info().getCompany());
                tv_pay_bank.setText(priceOrderDetail.getOff_info().getBank());
                tv_pay_bank_number.setText(priceOrderDetail.getOff_info().getCard_number());
                tv_cancle_order.setVisibility(View.VISIBLE);
                tv_pay.setVisibility(View.VISIBLE);
                tv_kefu.setVisibility(View.GONE);
                rl_to_pay.setVisibility(View.VISIBLE);

                // Within status 1 the bottom bar shows only for pay_status 0 or 4. Any other
                // pay_status hides the whole bar, including cancel and pay.
                switch (priceOrderDetail.getOrder_info().getPay_status()) {
                    case 0:
                    case 4:
                        ll_bottom.setVisibility(View.VISIBLE);
                        break;
                    default:
                        ll_bottom.setVisibility(View.GONE);
                        break;
                }
                break;
            case 2:
                hint = "温馨提示：我们将于24小时内完成申请审核。请您随时关注活动进展，如有疑问，可致电客服电话:4000123456。";
                status_bg = R.mipmap.ic_jgbz_chenggong;
                card_payinfo.setVisibility(View.GONE);
                tv_cancle_order.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                rl_to_pay.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                break;
            case 3:
                hint = "温馨提示：您已成功报名参加棉花价格下跌保障活动。请您随时关注活动进展，如有疑问，可致电客服电话:4000123456。";
                status_bg = R.mipmap.ic_jgbz_baomingcg;
                card_payinfo.setVisibility(View.GONE);
                tv_cancle_order.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                rl_to_pay.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                break;
            // Statuses 5 and 4 share one layout: the failure hint, the failure image and only the
            // customer-service button.
            case 5:
            case 4:
                hint = "温馨提示：您未能成功参与棉花价格下跌保障活动。如有疑问，可致电客服电话:4000123456。";
                status_bg = R.mipmap.ic_jgbz_baomingsb;
                card_payinfo.setVisibility(View.GONE);
                tv_cancle_order.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                rl_to_pay.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                break;
            // Status 6 sets no hint, so tv_hint ends up hidden. tv_kefu is relabeled, and onClick
            // checks for status 6 to open quotations instead of dialing. The period shows as
            // ustime - uetime.
            case 6:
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
            case 7:
                status_bg = R.mipmap.ic_jgbz_baomingcg;
                card_payinfo.setVisibility(View.GONE);
                tv_cancle_order.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                // The label is reset here because an earlier redraw in status 6 may have changed
                // the text of this same view.
                tv_kefu.setText("联系客服");
                rl_to_pay.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                card_product_time.setVisibility(View.VISIBLE);
                tv_product_time.setText(priceOrderDetail.getOrder_info().getUstime() + " - " + priceOrderDetail.getOrder_info().getUetime());
                String js_price3 = priceOrderDetail.getOrder_info().getJs_price();
                // The price card is shown only when js_price is non-empty and parses to a value
                // above zero. A non-numeric string would make Double.valueOf throw
                // NumberFormatException.
                if (!StringUtils.isEmpty(js_price3) && Double.valueOf(js_price3) > 0) {
                    card_product_price.setVisibility(View.VISIBLE);
                    tv_price_jisuan.setText(priceOrderDetail.getOrder_info().getJs_price() + "元");
                    tv_price_pf.setText(priceOrderDetail.getOrder_info().getPf_money() + "元");
                } else {
                    card_product_price.setVisibility(View.GONE);
                }
                break;
            case 8:
                status_bg = R.mipmap.ic_jgbz_baomingcg;
                card_payinfo.setVisibility(View.GONE);
                tv_cancle_order.setVisibility(View.GONE);
                tv_pay.setVisibility(View.GONE);
                tv_kefu.setVisibility(View.VISIBLE);
                tv_kefu.setText("联系客服");
                rl_to_pay.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                card_product_time.setVisibility(View.VISIBLE);
                tv_product_time.setText(priceOrderDetail.getOrder_info().getUstime() + " - " + priceOrderDetail.getOrder_info().getUetime());
                // Unlike status 7, status 8 shows the price card whatever js_price holds; the
                // checks below only decide which rows get filled.
                card_product_price.setVisibility(View.VISIBLE);

                String js_price2 = priceOrderDetail.getOrder_info().getJs_price();
                // When js_price is positive, the calculated price and pf_money are filled, and the
                // fh row is shown with the same pf_money value.
                if (!StringUtils.isEmpty(js_price2) && Double.valueOf(js_price2) > 0) {
                    tv_price_jisuan.setText(priceOrderDetail.getOrder_info().getJs_price() + "元");
                    tv_price_pf.setText(priceOrderDetail.getOrder_info().getPf_money() + "元");
                    ll_price_fh.setVisibility(View.VISIBLE);
                    tv_price_fh.setText(priceOrderDetail.getOrder_info().getPf_money() + "元");
                }
                // This check runs after the js_price block, so a positive red packet amount takes
                // precedence. It relabels the row, replaces the tv_price_jisuan text, and hides both
                // ll_price_pf and ll_price_fh, undoing the fh row shown just above.
                String redMoney = priceOrderDetail.getOrder_info().getRedmoney();
                if (!StringUtils.isEmpty(redMoney) && Double.valueOf(redMoney) > 0) {
                    tv_price_jisuan_label.setText("返还红包：");
                    tv_price_jisuan.setText(priceOrderDetail.getOrder_info().getRedmoney() + "元");
                    ll_price_pf.setVisibility(View.GONE);
                    ll_price_fh.setVisibility(View.GONE);
                }
                break;
        }
        // The image and hint are applied after the switch, so every branch only needs to pick the
        // values.
        iv_status.setImageResource(status_bg);
        if (StringUtils.isEmpty(hint)) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText(hint);
        }
    }

    /**
     * Sets RESULT_OK so the caller that used request code 111 receives an OK result when the user
     * presses back.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Same as back: the title's back button also reports RESULT_OK to the caller.
     */
    @Override
    protected void onClickTitleLeft(View view) {
        setResult(Activity.RESULT_OK);
        super.onClickTitleLeft(view);
    }

    /**
     * Any child screen that returns RESULT_OK also closes this screen with RESULT_OK, passing the
     * result up the chain to its own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Reloads the order so the screen shows the status after payment.
     */
    @Override
    public void onPaymentSuccess() {
        getOrderDetail();
    }

    /**
     * Leaves the screen as it is; the last loaded status stays on display.
     */
    @Override
    public void onPaymentFail() {

    }
}
