/*
 * Shows the payment screen for one price insurance order. The order id and type come from the
 * launching Intent, the order detail is fetched from APIService and bound to the views, and the
 * submit button either takes the offline path or hands the amount to PaymentManager for online
 * payment. priceOrderDetail is the shared state: submit and both payment callbacks read it, and
 * submit fetches again instead of paying while it is still null. Every path that leaves the screen
 * sets RESULT_OK, finishes, and opens PriceOrderDetailActivity for the same order id. Each onClick
 * run is passed to the AspectHelper aspect through a prebuilt join point.
 */
package com.quanoren.app.ui.home.insurance.priceTwo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.PriceTwoOrderDetail;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.NestRadioGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PriceTwoPayActivity extends BaseActivity implements View.OnClickListener, OnPaymentListener {

    // onClick 执行时交给 AspectHelper 切面的连接点
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Built once when the class loads, so every onClick call reuses the same static part,
        // which holds the method-execution signature of onClick(View); onClick adds the target and
        // clicked view for each call.
        Factory factory = new Factory("PriceTwoPayActivity.java", PriceTwoPayActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance.priceTwo.PriceTwoPayActivity", "android.view.View", "view", "",
                        "void"), 108);
    }

    private PriceTwoOrderDetail priceOrderDetail;
    private TextView tv_pay_money;
    private TextView tv_pay_jigou;
    private TextView tv_pay_bank;
    private TextView tv_pay_bank_number;
    private ImageView iv_product_image;
    private TextView tv_product_name;
    private TextView tv_product_label;
    private TextView tv_product_name_2;
    private TextView tv_product_name_price_2;
    private TextView tv_product_name_mu_2;
    private TextView tv_product_name_total_2;
    private TextView tv_ins_price;
    private NestRadioGroup radio_group;
    private TextView tv_to_pay;
    private String order_id;
    private PaymentManager paymentManager;
    private RelativeLayout rlXianXia;
    private View viewXianXia;

    /**
     * Callers must pass the order type: 0 hides the offline payment section and any other value
     * shows it. The screen is started for a result with request code 111, so the caller sees
     * RESULT_OK when this screen closes through submit or a payment callback.
     */
    public static void startActivity(Activity activity, String order_id, int order_type) {
        Intent intent = new Intent(activity, PriceTwoPayActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("order_type", order_type);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_two_pay;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "支付信息");
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay_jigou = findViewById(R.id.tv_pay_jigou);
        tv_pay_bank = findViewById(R.id.tv_pay_bank);
        tv_pay_bank_number = findViewById(R.id.tv_pay_bank_number);
        iv_product_image = findViewById(R.id.iv_product_image);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_label = findViewById(R.id.tv_product_label);
        tv_product_name_2 = findViewById(R.id.tv_product_name_2);
        tv_product_name_price_2 = findViewById(R.id.tv_product_name_price_2);
        tv_product_name_mu_2 = findViewById(R.id.tv_product_name_mu_2);
        tv_product_name_total_2 = findViewById(R.id.tv_product_name_total_2);
        tv_ins_price = findViewById(R.id.tv_ins_price);
        radio_group = findViewById(R.id.radio_group);
        tv_to_pay = findViewById(R.id.tv_to_pay);
        rlXianXia = findViewById(R.id.rl_offline);
        viewXianXia = findViewById(R.id.view_xianxia);
    }

    @Override
    protected void initListener() {
        // Only the three copy buttons and the submit button are wired; the radio group is read on
        // submit rather than listened to.
        findViewById(R.id.tv_pay_jigou_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_bank_copy).setOnClickListener(this);
        findViewById(R.id.tv_pay_number_copy).setOnClickListener(this);
        findViewById(R.id.tvSubscribe).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        order_id = getIntent().getStringExtra("order_id");

        // A missing extra reads as 0, so the offline row and its divider stay hidden unless a
        // nonzero type was passed.
        int orderType = getIntent().getIntExtra("order_type", 0);
        if (orderType==0) {
            rlXianXia.setVisibility(View.GONE);
            viewXianXia.setVisibility(View.GONE);
        } else {
            rlXianXia.setVisibility(View.VISIBLE);
            viewXianXia.setVisibility(View.VISIBLE);
        }

        // The manager receives this activity, which implements OnPaymentListener; its
        // onPaymentSuccess and onPaymentFail are what close the screen after online payment.
        paymentManager = new PaymentManager(this);
        getOrderDetail();
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point wraps this call's target and clicked view; the finally block hands it
            // to AspectHelper even when a case returns early, such as when no pay method is
            // checked.
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tv_pay_jigou_copy://复制收款机构
                        // Each copy case puts the label's current text on the clipboard, so
                        // copying before the detail has loaded copies whatever text the layout
                        // holds.
                        ClipboardManager clipboard1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("pay_jigou", tv_pay_jigou.getText().toString());
                        clipboard1.setPrimaryClip(clip);
                        showToast("复制成功");
                        break;
                    case R.id.tv_pay_bank_copy://复制开户银行
                        ClipboardManager clipboard2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip2 = ClipData.newPlainText("pay_bank", tv_pay_bank.getText().toString());
                        clipboard2.setPrimaryClip(clip2);
                        showToast("复制成功");
                        break;
                    case R.id.tv_pay_number_copy://复制银行卡号
                        ClipboardManager clipboard3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip3 = ClipData.newPlainText("pay_bank_n", tv_pay_bank_number.getText().toString());
                        clipboard3.setPrimaryClip(clip3);
                        showToast("复制成功");
                        break;
                    case R.id.tvSubscribe://提交
                        // getCheckedRadioButtonId returns -1 when nothing is checked. Any checked
                        // id other than radio_wx or radio_ali falls through to offline type 1; for
                        // example, radio_ali maps to 2.
                        int i = radio_group.getCheckedRadioButtonId();
                        if (i == -1) {
                            showToast("请选择支付方式");
                            return;
                        }
                        // 支付方式 1：线下支付 2：支付宝 3：微信
                        int pay_type;
                        if (i == R.id.radio_wx) {
                            pay_type = 3;
                        } else if (i == R.id.radio_ali) {
                            pay_type = 2;
                        } else {
                            pay_type = 1;
                        }
                        // Without a loaded detail there is no order id or amount to pay, so the
                        // tap only starts another fetch, and the user must tap again after it
                        // succeeds.
                        if (priceOrderDetail == null) {
                            getOrderDetail();
                            return;
                        }
                        if (pay_type == 1) {//线下支付
                            // setResult must come before finish to reach the caller; finish only
                            // schedules the close, so the start call that follows still launches
                            // the detail screen from this context.
                            setResult(RESULT_OK);
                            finish();
                            PriceOrderDetailActivity.startActivity(this, priceOrderDetail.getOrder_id());
                        } else {//线上支付(支付宝,微信支付)
                            // Passes the pay type, order id, amount and number_ps with a null
                            // fourth argument; the screen stays open here and is closed by the
                            // payment callbacks.
                            paymentManager.createPriceInsCharge(pay_type, priceOrderDetail.getOrder_id(), priceOrderDetail.getAmount(),
                                    null, priceOrderDetail.getNumber_ps());
                        }
                        break;
                    default:
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any Throwable, including a checked one raised by the aspect, is rethrown unchanged;
            // writing it as a throw marks the branch as ending the method.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 获得订单详情
     */
    private void getOrderDetail() {
        // Also called from submit when no detail is loaded, so it can run more than once during
        // the screen's life.
        showLoading();
        // On failure the loading indicator is dismissed and the message is shown, and
        // priceOrderDetail keeps its previous value.
        Task.createNew(APIService.class).getOrderDetail(access_token, order_id)
                .enqueue(new Callback<PriceTwoOrderDetail>() {
            @Override
            public void onSuccess(@Nullable PriceTwoOrderDetail priceOrderDetail) {
                cancelLoading();
                // A successful response with a null body only dismisses the loading indicator and
                // leaves the views unfilled.
                if (priceOrderDetail != null) {
                    PriceTwoPayActivity.this.priceOrderDetail = priceOrderDetail;
                    showDetailUI();
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                showToast(msg);
            }
        });
    }

    private void showDetailUI() {
        if (priceOrderDetail != null) {
            // The same placeholder is shown while loading and on error; the image is
            // center-cropped, then rounded.
            Glide.with(PriceTwoPayActivity.this)
                    .load(priceOrderDetail.getPropic_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .centerCrop()
                            .transform(new GlideRoundTransform(PriceTwoPayActivity.this))
                    ).into(iv_product_image);
            tv_product_name.setText(priceOrderDetail.getTitle());
            tv_product_label.setText(priceOrderDetail.getTitle_txt());
            tv_product_name_2.setText(priceOrderDetail.getPro_title());
            // Numbers are joined with unit suffixes as strings: for example, a unit price of 120
            // and 5 mu show as 120元/亩 and 5亩, and an amount of 600 shows as 600元 in two labels and
            // ¥600 in two others.
            tv_product_name_price_2.setText(priceOrderDetail.getDorp_unit() + "元/亩");
            tv_product_name_mu_2.setText(priceOrderDetail.getDorp_num() + "亩");
            tv_product_name_total_2.setText(priceOrderDetail.getAmount() + "元");
            tv_pay_money.setText(priceOrderDetail.getAmount() + "元");
            // The three copy buttons in onClick read back these payee labels.
            tv_pay_jigou.setText(priceOrderDetail.getPaybank().getAccount());
            tv_pay_bank.setText(priceOrderDetail.getPaybank().getBank_name());
            tv_pay_bank_number.setText(priceOrderDetail.getPaybank().getBank_number());
            tv_ins_price.setText("¥" + priceOrderDetail.getAmount());
            tv_to_pay.setText("¥" + priceOrderDetail.getAmount());
        }
    }

    @Override
    public void onPaymentSuccess() {
        // Reached only after createPriceInsCharge, which submit calls once priceOrderDetail is
        // set, so the order id read here comes from the loaded detail.
        setResult(RESULT_OK);
        finish();
        PriceOrderDetailActivity.startActivity(this, priceOrderDetail.getOrder_id());
    }

    @Override
    public void onPaymentFail() {
        // Failure takes the same exit as success: RESULT_OK, close, and open the order detail for
        // the same order id.
        setResult(RESULT_OK);
        finish();
        PriceOrderDetailActivity.startActivity(this, priceOrderDetail.getOrder_id());
    }

    // 不经包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
