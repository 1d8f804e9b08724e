/*
 * Shows one price-insurance order fetched by id, lets the user pull to refresh it, and offers
 * actions that depend on the order's numeric status. initData reads the id from the launching
 * intent into order_id and calls getOrderDetail. Each successful fetch replaces priceOrderDetail,
 * and showDetailUI redraws the views and the title from it. The order-dependent click handlers,
 * the title-right sheet and the confirm dialogs all branch on that shared priceOrderDetail and do
 * nothing until it has loaded. Cancel and refund requests reload the detail when they succeed, and
 * back navigation or a child returning RESULT_OK reports RESULT_OK to the caller.
 */
package com.quanoren.app.ui.home.insurance.priceTwo;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.PriceTwoOrderDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseActivity supplies the hooks overridden here (getContentView, initView, initListener,
 * initData), the title helpers, the loading spinner, the toasts and the access_token sent with
 * every request.
 */
public class PriceOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh container; only refresh is used, and load-more is switched off here and
     * again after every fetch.
     */
    private SwipeToLoadLayout swipeLayout;

    /**
     * Last order the server returned; null until the first successful fetch, and a null response
     * keeps the previous value. Every status-dependent branch reads it.
     */
    private PriceTwoOrderDetail priceOrderDetail;
    /**
     * Order id from the launching intent, sent with every detail, recall and refund request.
     */
    private String order_id;

    private TextView tv_order_status_name;
    private TextView tv_order_status_days;
    private ImageView iv_status;
    private TextView tv_hint;
    /**
     * Payment-instructions card; made visible only for status 1 and hidden for statuses 2, 6 and
     * 7.
     */
    private CardView card_payinfo;
    private TextView tv_pay_money;
    private TextView tv_pay_jigou;
    private TextView tv_pay_bank;
    private TextView tv_pay_bank_number;

    /**
     * Card showing getDorp_avg per ton; shown for statuses 3 to 5 and hidden for statuses 6 and 7.
     */
    private CardView card_mb_price;
    private TextView tv_mb_price;
    /**
     * Payout row, made visible only for status 5.
     */
    private RelativeLayout rl_peifu;
    private TextView tv_peifu_price;

    private TextView tv_holder_people;
    private TextView tv_holder_idcard;
    private ImageView iv_product_image;
    private TextView tv_product_name;
    private TextView tv_product_label;
    private TextView tv_product_name_2;
    private TextView tv_product_name_price_2;
    private TextView tv_product_name_mu_2;
    private TextView tv_product_name_total_2;
    private TextView tv_detail_price_dk;
    private TextView tv_price_total;

    private TextView tv_order_number;
    private TextView tv_order_time;
    private TextView tv_ins_price;
    private TextView tv_cancle_order;
    private TextView tv_kefu;
    private TextView tv_pay;
    private LinearLayout ll_bankcard;
    private TextView tv_holder_bankcard;

    /**
     * Launches for a result with request code 111, so the caller must be an Activity. The id
     * travels under the "order_id" extra that initData reads back.
     */
    public static void startActivity(Activity context, String order_id) {
        Intent intent = new Intent(context, PriceOrderDetailActivity.class);
        intent.putExtra("order_id", order_id);
        context.startActivityForResult(intent, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_order_detail;
    }

    @Override
    protected void initView() {
        // Sets the plain title first; showDetailUI replaces it once the status is known.
        initTitle(R.drawable.ic_back3, "订单详情");
        showTitle();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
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

        card_mb_price = (CardView) findViewById(R.id.card_mb_price);
        tv_mb_price = (TextView) findViewById(R.id.tv_mb_price);
        rl_peifu = (RelativeLayout) findViewById(R.id.rl_peifu);
        tv_peifu_price = (TextView) findViewById(R.id.tv_peifu_price);

        tv_holder_people = (TextView) findViewById(R.id.tv_holder_people);
        tv_holder_idcard = (TextView) findViewById(R.id.tv_holder_idcard);
        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_label = (TextView) findViewById(R.id.tv_product_label);
        tv_product_name_2 = (TextView) findViewById(R.id.tv_product_name_2);
        tv_product_name_price_2 = (TextView) findViewById(R.id.tv_product_name_price_2);
        tv_product_name_mu_2 = (TextView) findViewById(R.id.tv_product_name_mu_2);
        tv_product_name_total_2 = (TextView) findViewById(R.id.tv_product_name_total_2);
        tv_detail_price_dk = (TextView) findViewById(R.id.tv_detail_price_dk);
        tv_price_total = (TextView) findViewById(R.id.tv_price_total);

        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_ins_price = (TextView) findViewById(R.id.tv_ins_price);
        tv_cancle_order = (TextView) findViewById(R.id.tv_cancle_order);
        tv_kefu = (TextView) findViewById(R.id.tv_kefu);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        ll_bankcard = (LinearLayout) findViewById(R.id.ll_bankcard);
        tv_holder_bankcard = (TextView) findViewById(R.id.tv_holder_bankcard);
    }

    @Override
    public void showTitle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content extend under the
            // status bar without the layout insets changing when the bars show or hide.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor on the next line
            // to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }
    }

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

    @Override
    protected void initData() {
        // If the extra is absent, getStringExtra returns null, and that null order_id is still
        // sent with the request.
        order_id = getIntent().getStringExtra("order_id");
        getOrderDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_jigou_copy:
                // Each copy uses its own ClipData label, and the toast confirms the copy.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipdata = ClipData.newPlainText("pay_jigou", tv_pay_jigou.getText().toString());
                cmb.setPrimaryClip(clipdata);
                showToast("复制成功");
                break;
            case R.id.tv_pay_bank_copy:
                ClipboardManager cmb_bank = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipdata_bank = ClipData.newPlainText("pay_bank", tv_pay_bank.getText().toString());
                cmb_bank.setPrimaryClip(clipdata_bank);
                showToast("复制成功");
                break;
            case R.id.tv_pay_number_copy:
                ClipboardManager cmb_number = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipdata_number = ClipData.newPlainText("pay_bank_n", tv_pay_bank_number.getText().toString());
                cmb_number.setPrimaryClip(clipdata_number);
                showToast("复制成功");
                break;
            // In status 3 this button is relabelled to view the policy, so it opens
            // PolicyDetailsActivity with the whole detail object. In any other status it offers
            // the service phone call.
            case R.id.tv_kefu:
                if (priceOrderDetail != null) {
                    if (priceOrderDetail.getStatus() == 3) {
                        PolicyDetailsActivity.startActivity(PriceOrderDetailActivity.this, priceOrderDetail);
                    } else {
                        callPhone();
                    }
                }
                break;
            // Status 1 cancels and status 2 asks for a refund. Status 3, where the button is
            // relabelled, calls service, and any other status falls back to cancellation.
            case R.id.tv_cancle_order:
                if (priceOrderDetail != null) {
                    if (priceOrderDetail.getStatus() == 1) {
                        cancleOrder();
                    } else if (priceOrderDetail.getStatus() == 2) {
                        refundOrder();
                    } else if (priceOrderDetail.getStatus() == 3) {
                        callPhone();
                    } else {
                        cancleOrder();
                    }
                }
                break;
            // Status 1 opens payment for this order id with 0 as the third argument. Status 3
            // opens the quotation route, and other statuses do nothing.
            case R.id.tv_pay:
                if (priceOrderDetail != null) {
                    if (priceOrderDetail.getStatus() == 1) {
                        PriceTwoPayActivity.startActivity(this, priceOrderDetail.getOrder_id(), 0);
                    } else if (priceOrderDetail.getStatus() == 3) {
                        RouteManager.getInstance().toPriceInsQuoDetail(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        if (priceOrderDetail != null && (priceOrderDetail.getStatus() == 1 || priceOrderDetail.getStatus() == 2)) {
            initMoreDialog();
        }
    }

    /**
     * Builds a bottom sheet with five actions: call service, go home, open the refund sheet, go to
     * messages, or close.
     */
    private void initMoreDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom, null);
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        // The width is set to the display width in pixels, so the bottom_dialog-styled sheet spans
        // the screen.
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.show();

        bottomDialog.findViewById(R.id.tv_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                callPhone();
            }
        });

        // Going home reports RESULT_OK, finishes this screen and any PriceParticularsAcitivity
        // that AppManager tracks, then posts a ClickEvent for EventBus subscribers to act on. The
        // messages action below follows the same steps with GO_TO_MESSAGE.
        bottomDialog.findViewById(R.id.tv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                setResult(RESULT_OK);
                finish();
                AppManager.getAppManager().finishActivity(PriceParticularsAcitivity.class);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_HOME, null, ""));
            }
        });

        // Closes this sheet before opening the refund sheet, so only one sheet is on screen at a
        // time.
        bottomDialog.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                initBackDialog();
            }
        });
        bottomDialog.findViewById(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                setResult(RESULT_OK);
                finish();
                AppManager.getAppManager().finishActivity(PriceParticularsAcitivity.class);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_MESSAGE, null, ""));
            }
        });
        bottomDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Second bottom sheet with the same full-width setup, offering a refund request or close.
     */
    private void initBackDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_priceins_order_bottom2, null);
        final Dialog bottomDialog = new Dialog(this, R.style.bottom_dialog);
        bottomDialog.setContentView(view);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.show();

        bottomDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });

        // First asks the user to agree to the refund statement. Confirming dispatches on status,
        // and cancleOrder and refundOrder each show their own confirm dialog, so the user confirms
        // twice before any request is sent. Statuses other than 1 and 2 do nothing.
        bottomDialog.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(PriceOrderDetailActivity.this);
                builder.setMessage("您是否确认申请退款且了解并同意退款声明");
                // Non-cancelable, so only the two buttons close the dialog.
                builder.setCancelable(false);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        builder.create().dismiss();
                        if (priceOrderDetail != null) {
                            if (priceOrderDetail.getStatus() == 1) {
                                cancleOrder();
                            } else if (priceOrderDetail.getStatus() == 2) {
                                refundOrder();
                            }
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Asks before dialling. ACTION_DIAL opens the dialer with the number filled in but does not
     * place the call, so no call permission is needed.
     */
    private void callPhone() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打客服电话\n4000-000-000");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                builder.create().dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000-000-000");
                intent.setData(data);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Shows only the confirmation; recallOrder makes the request when the positive button is
     * pressed.
     */
    private void cancleOrder() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消订单？");
        builder.setCancelable(false);
        builder.setNegativeButton("不取消", null);
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                recallOrder();
            }
        });
        builder.show();
    }

    /**
     * Sends the cancel request for order_id. On success it re-fetches the detail so the status,
     * the buttons and the title redraw. On failure it only hides the spinner, leaves the screen as
     * it was and does not show msg.
     */
    private void recallOrder() {
        showLoading();
        Task.createNew(APIService.class).recallOrder(access_token, order_id).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> hashMap) {
                cancelLoading();
                getOrderDetail();
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
            }
        });
    }

    /**
     * Uses the same confirm-then-request pattern as cancleOrder but calls the refund endpoint
     * directly inside the dialog. It re-fetches on success and only hides the spinner on failure.
     */
    private void refundOrder() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消订单？");
        builder.setCancelable(false);
        builder.setNegativeButton("不取消", null);
        builder.setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showLoading();
                Task.createNew(APIService.class).refundOrder(access_token, order_id).enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> hashMap) {
                        cancelLoading();
                        getOrderDetail();
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Used for the first load, for pull-to-refresh and after a cancel or refund. Both outcomes
     * hide the spinner and stop the refresh indicator, so a failed pull does not keep spinning.
     */
    private void getOrderDetail() {
        showLoading();
        Task.createNew(APIService.class).getOrderDetail(access_token, order_id).enqueue(new Callback<PriceTwoOrderDetail>() {
            @Override
            public void onSuccess(@Nullable PriceTwoOrderDetail priceTwoOrderDetail) {
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
                // A null body keeps the previous detail and view state instead of clearing the
                // screen.
                if (priceTwoOrderDetail != null) {
                    priceOrderDetail = priceTwoOrderDetail;
                    showDetailUI();
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadMoreEnabled(false);
            }
        });
    }

    /**
     * Writes the fields shared by all statuses, then the status switch picks the status image and
     * which cards and buttons show. A view changes only in the branches that set it. A view made
     * visible by an earlier status keeps that visibility after a refresh unless the new branch
     * sets it.
     */
    private void showDetailUI() {
        if (priceOrderDetail != null) {
            tv_order_status_name.setText(priceOrderDetail.getStatus_name());
            tv_hint.setText(priceOrderDetail.getS_time());
            Glide.with(this).load(priceOrderDetail.getPropic_url())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).centerCrop().transform(new GlideRoundTransform(this)))
                    .into(iv_product_image);
            tv_product_name.setText(priceOrderDetail.getTitle());
            tv_product_label.setText(priceOrderDetail.getTitle_txt());
            tv_product_name_2.setText(priceOrderDetail.getPro_title());
            // The unit price, quantity and subtotal get 元/亩, 亩 and 元 suffixes. For example, a unit
            // of 20 and a quantity of 5 show "20元/亩" and "5亩".
            tv_product_name_price_2.setText(priceOrderDetail.getDorp_unit() + "元/亩");
            tv_product_name_mu_2.setText(priceOrderDetail.getDorp_num() + "亩");
            tv_product_name_total_2.setText(priceOrderDetail.getDorp_price() + "元");
            // An empty rebate is shown as zero: an empty getRebate shows "- 0元", while "12" shows
            // "- 12元".
            String rebate_cash = "0";
            if (StringUtils.isEmpty(priceOrderDetail.getRebate())) {
                rebate_cash = "0";
            } else {
                rebate_cash = priceOrderDetail.getRebate();
            }
            tv_detail_price_dk.setText("- " + rebate_cash + "元");
            tv_price_total.setText(priceOrderDetail.getAmount() + "元");

            //订单信息
            tv_holder_people.setText(priceOrderDetail.getUser_name());
            tv_holder_idcard.setText(priceOrderDetail.getId_card());
            tv_order_number.setText(priceOrderDetail.getOrder_id());
            tv_order_time.setText(priceOrderDetail.getCreate_time());
            // The same amount appears twice, as the plain total above and here prefixed with ¥.
            tv_ins_price.setText("¥" + priceOrderDetail.getAmount());
            tv_mb_price.setText("¥" + priceOrderDetail.getDorp_avg() + "/吨");
            // The bank-card row is hidden when there is no card number and is filled in otherwise.
            if (StringUtils.isEmpty(priceOrderDetail.getBankcard())) {
                ll_bankcard.setVisibility(View.GONE);
            } else {
                ll_bankcard.setVisibility(View.VISIBLE);
                tv_holder_bankcard.setText(priceOrderDetail.getBankcard());
            }
            // Stays 0 when the status matches no case, and that 0 is then passed to
            // setImageResource.
            int status_bg = 0;
            switch (priceOrderDetail.getStatus()) {
                // Fills the payment card from getPaybank() and shows the cancel button. The pay
                // button appears only when getIs_open_pay() is 1, and the service button then
                // takes the gray outline style. Otherwise the service button gets the filled
                // bg_btn_radius4 style with white text.
                case 1:
                    status_bg = R.mipmap.daifukuan;
                    card_payinfo.setVisibility(View.VISIBLE);
                    tv_pay_money.setText(priceOrderDetail.getDorp_price() + "元");
                    tv_pay_jigou.setText(priceOrderDetail.getPaybank().getAccount());
                    tv_pay_bank.setText(priceOrderDetail.getPaybank().getBank_name());
                    tv_pay_bank_number.setText(priceOrderDetail.getPaybank().getBank_number());
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    if (priceOrderDetail.getIs_open_pay() == 1) {
                        tv_pay.setVisibility(View.VISIBLE);
                        tv_kefu.setBackgroundResource(R.drawable.bg_stroke_gray1);
                        tv_kefu.setTextColor(getResources().getColor(R.color.text_color));
                    } else {
                        tv_pay.setVisibility(View.GONE);
                        tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                        tv_kefu.setTextColor(getResources().getColor(R.color.white));
                    }
                    break;
                case 2:
                    status_bg = R.mipmap.daiqueren;
                    card_payinfo.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                    tv_kefu.setTextColor(getResources().getColor(R.color.white));
                    break;
                // Relabels the three buttons to match onClick's status-3 branches: cancel becomes
                // contact-service, tv_kefu becomes view-policy and pay becomes view-market. It
                // also shows the getDays() count with a 天 suffix.
                case 3:
                    status_bg = R.mipmap.baozhanghong;
                    card_mb_price.setVisibility(View.VISIBLE);
                    tv_cancle_order.setVisibility(View.VISIBLE);
                    tv_cancle_order.setText("联系客服");
                    tv_kefu.setText("查看保单");
                    tv_pay.setText("查看行情");
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_order_status_days.setVisibility(View.VISIBLE);
                    tv_order_status_days.setText(priceOrderDetail.getDays() + "天");
                    break;
                case 4:
                    status_bg = R.mipmap.daijiesuan;
                    card_mb_price.setVisibility(View.VISIBLE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setText("联系客服");
                    tv_order_status_days.setVisibility(View.GONE);
                    break;
                case 5:
                    status_bg = R.mipmap.yiwancheng;
                    card_mb_price.setVisibility(View.VISIBLE);
                    rl_peifu.setVisibility(View.VISIBLE);
                    // An exact 0.0 payout shows the no-payout text. Any other value gets a ¥
                    // prefix, so 150.5 shows "¥150.5".
                    if (priceOrderDetail.getPay_money() == 0.0) {
                        tv_peifu_price.setText("无赔付");
                    } else {
                        tv_peifu_price.setText("¥" + priceOrderDetail.getPay_money());
                    }
                    tv_order_status_days.setVisibility(View.GONE);
                    break;
                // Statuses 6 and 7 set the same views and differ only in the status image.
                case 6:
                    card_payinfo.setVisibility(View.GONE);
                    status_bg = R.mipmap.daituikuan;
                    card_mb_price.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                    tv_kefu.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 7:
                    card_payinfo.setVisibility(View.GONE);
                    status_bg = R.mipmap.yiquxiao;
                    card_mb_price.setVisibility(View.GONE);
                    tv_cancle_order.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                    tv_kefu.setBackgroundResource(R.drawable.bg_btn_radius4);
                    tv_kefu.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
            iv_status.setImageResource(status_bg);
            // Only statuses 1 and 2 get the right-hand title action, matching the guard in
            // onClickTitleRight. showTitle is re-applied after initTitle rebuilds the title.
            int status = priceOrderDetail.getStatus();
            if (status == 1 || status == 2) {
                initTitle(R.drawable.ic_back3, "订单详情", "更多");
            } else {
                initTitle(R.drawable.ic_back3, "订单详情");
            }
            showTitle();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK on every back press, whether or not the order changed.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // The title back arrow reports RESULT_OK the same way as the system back press.
        setResult(RESULT_OK);
        super.onClickTitleLeft(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that returns RESULT_OK, whatever its requestCode, makes this screen pass
        // RESULT_OK on and finish. A flow that completes after being opened from here therefore
        // also closes this detail screen.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
