/*
 * Confirms an order for the activity. It shows the product, its price and the contact details
 * passed in, lets the user pick a payment method, then submits the order and starts payment.
 * Tapping pay requires a checked radio button; submit sends the first rule's enjoyId with the
 * phone and address, and a "200" reply supplies the order number that PaymentManager charges
 * through the chosen channel. PaymentManager is built with this activity and reports back through
 * OnPaymentListener; both outcomes set RESULT_OK, open OfOrderDetailActivity and finish.
 */
package com.quanoren.app.newui.nzactivity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.newui.bean.ActIntroduceModel;
import com.quanoren.app.newui.event.EventMsg;
import com.quanoren.app.newui.event.RxBus;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.widget.NestRadioGroup;

import java.util.HashMap;

public class Act14OrderActivity extends BaseActivity implements OnPaymentListener {

    @BindView(R.id.iv_product_bg)
    ImageView ivProductBg;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;
    @BindView(R.id.tv_contact_phone)
    TextView tvContactPhone;
    @BindView(R.id.tv_contact_address)
    TextView tvContactAddress;
    @BindView(R.id.radio_wx)
    RadioButton radioWx;
    @BindView(R.id.radio_ali)
    RadioButton radioAli;
    @BindView(R.id.radio_group)
    NestRadioGroup radioGroup;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_product_price_total)
    TextView tvProductPriceTotal;
    @BindView(R.id.tv_product_price_hint1)
    TextView tvProductPriceHint1;
    @BindView(R.id.tv_product_price_hint2)
    TextView tvProductPriceHint2;
    @BindView(R.id.tv_pay)
    TextView tv_pay;

    private PaymentManager paymentManager;
    private ActIntroduceModel introduceModel;
    private String phone_number;
    private String address;

    /**
     * Request code 10002. The detail page finishes itself on the RESULT_OK this page sets once
     * payment reports back.
     */
    public static void startActivity(Activity ac, ActIntroduceModel introduceModel, String phone_number, String address) {
        Intent it = new Intent(ac, Act14OrderActivity.class);
        it.putExtra("introduce_model", introduceModel);
        it.putExtra("phone_number", phone_number);
        it.putExtra("address", address);
        ac.startActivityForResult(it, 10002);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_act_14_order;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "提交订单");
    }

    @Override
    protected void initListener() {
        // Tapping a whole row checks its radio button inside NestRadioGroup.
        findViewById(R.id.rl_wx).setOnClickListener(v -> {
            radioGroup.check(R.id.radio_wx);
        });
        findViewById(R.id.rl_ali).setOnClickListener(v -> {
            radioGroup.check(R.id.radio_ali);
        });
        tv_pay.setOnClickListener(v -> {
            // A value of -1 means no button is checked, so submit never runs without a payment
            // choice.
            if (radioGroup.getCheckedRadioButtonId() == -1) {
                showToast("请选择支付方式");
                return;
            }
            submit();
        });

    }

    @Override
    protected void initData() {
        // Created with this activity before any submit, so the payment callbacks reach
        // onPaymentSuccess and onPaymentFail below.
        paymentManager = new PaymentManager(this);
        introduceModel = (ActIntroduceModel) getIntent().getSerializableExtra("introduce_model");
        phone_number = getIntent().getStringExtra("phone_number");
        address = getIntent().getStringExtra("address");
        tvContactPhone.setText(phone_number);
        tvContactAddress.setText(address);
        Glide.with(this)
                .load(introduceModel.getGoodsPic())
                .into(ivProductBg);
        tvProductName.setText(introduceModel.getActivityName());
        tvProductPrice.setText("¥" + introduceModel.getActivityMoney());
        // The subtotal and the total show the same activity money as the unit price.
        tvProductPriceTotal.setText("小计：¥" + introduceModel.getActivityMoney());
        tvTotalPrice.setText("¥" + introduceModel.getActivityMoney());

    }

    private void submit() {
        showLoading();
        // Only the first entry of the rules list supplies the enjoyId that is sent.
        String enjoyId = introduceModel.getRulesList().get(0).getEnjoyId();
        Task.createShop(APIService.class, "https://activity.example/")
                .act14submit(access_token, enjoyId, phone_number, address)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> msgModel) {
                        cancelLoading();
                        // The reply is read as a string map. A code of "200" means the order was
                        // created and its number is under "data"; any other code shows "msg"; a
                        // reply without "code" only dismisses the loading indicator.
                        if (msgModel.containsKey("code")) {
                            String code = msgModel.get("code");
                            if ("200".equals(code)) {
                                String orderNumber = msgModel.get("data");
                                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                                // Channel 3 is used on the radio_wx branch and 2 on radio_ali,
                                // with the same product tag, amount and order number; the last
                                // argument is null.
                                if (checkedRadioButtonId == R.id.radio_wx) {
                                    //微信
                                    paymentManager.createChargeOrder(3, "YI_YUAN_ENJOY", introduceModel.getActivityMoney(), orderNumber, null);
                                } else if (checkedRadioButtonId == R.id.radio_ali) {
                                    //支付宝
                                    paymentManager.createChargeOrder(2, "YI_YUAN_ENJOY", introduceModel.getActivityMoney(), orderNumber, null);
                                }
                                // Posted after every "200" reply, before payment reports back, so
                                // listeners of "order_list_oneusefour" refresh.
                                RxBus.getInstance().post(new EventMsg("order_list_oneusefour", "update"));
                            } else {
                                showToast(msgModel.get("msg"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onPaymentSuccess() {
        setResult(Activity.RESULT_OK);
        OfOrderDetailActivity.startActivity(this);
        finish();
    }

    @Override
    public void onPaymentFail() {
        setResult(Activity.RESULT_OK);
        OfOrderDetailActivity.startActivity(this);
        finish();
    }
}
