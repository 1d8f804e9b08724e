/*
 * Shows a membership order (level name, order number, amount and one flower image per level) and
 * pays it the way the checked radio button says. WeChat and Alipay go through PaymentManager,
 * which reports back to onPaymentSuccess. The offline choice calls cooChangePayWay directly. Both
 * kinds of success finish with RESULT_OK; only the offline path adds pay_off_line=true, and that
 * extra is how the caller tells the two apart.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.widget.NestRadioGroup;

import java.util.HashMap;

/**
 * Pays a membership order by WeChat, Alipay or offline. The caller gets RESULT_OK, with
 * pay_off_line=true when the order was switched to offline payment.
 */
public class CooMemberLevelPayActivity extends BaseActivity implements OnPaymentListener {

    private NestRadioGroup radioGroup;
    /**
     * Created in initData with this activity, which implements OnPaymentListener.
     */
    private PaymentManager paymentManager;
    private String payMoney;
    /**
     * Read from the "odnumber" extra; it is sent as the order id for every pay way.
     */
    private String orderNumber;

    public static void startActivity(Activity activity, String payMoney, String orderNumber, String levelName, int level) {
        Intent intent = new Intent(activity, CooMemberLevelPayActivity.class);
        intent.putExtra("pay_money", payMoney);
        intent.putExtra("odnumber", orderNumber);
        intent.putExtra("level_name", levelName);
        intent.putExtra("level", level);
        // Request code 112: the caller's onActivityResult gets this screen's result under that
        // code.
        activity.startActivityForResult(intent, 112);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_coo_member_level_pay;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "支付订单");
        radioGroup = (NestRadioGroup) findViewById(R.id.radio_group);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.radio_wx) {
                    // The last argument is null on both online paths; payMoney and orderNumber
                    // come unchanged from the start intent.
                    paymentManager.createChargeOrder(PaymentManager.CUSTOMER_TYPE_WEIXIN, PaymentManager.VIP_COOPERA, payMoney, orderNumber, null);
                } else if (id == R.id.radio_ali) {
                    paymentManager.createChargeOrder(PaymentManager.CUSTOMER_TYPE_ALI, PaymentManager.VIP_COOPERA, payMoney, orderNumber, null);
                } else if (id == R.id.radio_xx) {
                    // No PaymentManager call here: the offline way changes the order's pay way on
                    // the server, and the screen ends on that reply.
                    payOffline();
                } else {
                    // Reached when no radio button matches, e.g. when none is checked.
                    showToast("请选择付款方式");
                }
            }
        });
    }

    @Override
    protected void initData() {
        paymentManager = new PaymentManager(this);
        payMoney = getIntent().getStringExtra("pay_money");
        orderNumber = getIntent().getStringExtra("odnumber");
        ((TextView) findViewById(R.id.tv_level_name)).setText(getIntent().getStringExtra("level_name"));
        ((TextView) findViewById(R.id.tv_order_number)).setText(orderNumber);
        ((TextView) findViewById(R.id.tv_pay_money)).setText(payMoney + "元");
        LinearLayout llLevelPic = (LinearLayout) findViewById(R.id.ll_level_pic);
        // One image per level: level 3 adds three flowers. A missing "level" extra defaults to 0,
        // so none are added.
        for (int i = 0; i < getIntent().getIntExtra("level", 0); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.ic_coo_apply_hua);
            llLevelPic.addView(imageView);
        }
    }

    /**
     * 线下支付: pay_way 3.
     */
    private void payOffline() {
        showLoading();
        // The reply's map is not read; a success alone closes the screen.
        Task.create(APIService.class).cooChangePayWay(access_token, orderNumber, 3).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> data) {
                cancelLoading();
                // Only this path sets pay_off_line, so the caller can tell an offline switch from
                // a completed payment.
                setResult(RESULT_OK, new Intent().putExtra("pay_off_line", true));
                finish();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // On failure the screen stays open, so the user can pick another way and try
                // again.
                showToast(error);
            }
        });
    }

    @Override
    public void onPaymentSuccess() {
        showToast("支付成功");
        // No extra here, so the caller's pay_off_line reads false.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFail() {

    }
}
