/*
 * Shows the amount to pay, lets the user choose one of two payment rows, and passes the choice to
 * PaymentManager to create a charge. Callers launch it for a result with money, orderId and flag
 * extras. The two rows act as a radio pair through their selected state and indicator images.
 * onPaymentSuccess returns RESULT_OK to the caller and closes the screen.
 */
package com.quanoren.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PaymentActivity extends BaseActivity implements View.OnClickListener ,OnPaymentListener{

    private static JoinPoint.StaticPart onClickPart = null;

    private TextView tv_money;
    private RelativeLayout rl_wx;
    private ImageView iv_wx_select;
    private RelativeLayout rl_al;
    private ImageView iv_al_select;
    private TextView tv_pay;
    private PaymentManager paymentManager;

    // Static join point describing onClick, passed to the click aspect
    static {
        Factory factory = new Factory("PaymentActivity.java", PaymentActivity.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.pay.PaymentActivity", "android.view.View",
                        "view", "", "void"), 65);
    }

    /**
     * Started for a result under request code 101, so the caller learns of a successful payment in
     * its onActivityResult.
     */
    public static void startActivity(Activity activity, String money, int orderId, int flag){
        Intent it = new Intent(activity,PaymentActivity.class);
        it.putExtra("money",money);
        it.putExtra("orderId",orderId);
        it.putExtra("flag",flag);
        activity.startActivityForResult(it,101);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"支付订单");
        tv_money = (TextView) findViewById(R.id.tv_money);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        iv_wx_select = (ImageView) findViewById(R.id.iv_wx_select);
        rl_al = (RelativeLayout) findViewById(R.id.rl_al);
        iv_al_select = (ImageView) findViewById(R.id.iv_al_select);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

    }

    @Override
    protected void initListener() {
        rl_wx.setOnClickListener(this);
        rl_al.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String money = getIntent().getStringExtra("money");
        tv_money.setText(money);
        // Constructed with this activity; a pay tap relies on initData having run first.
        paymentManager = new PaymentManager(this);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
            try {
                switch (view.getId()){
                    case R.id.rl_wx:
                        // The row views' selected flags are the only record of the choice. Tapping
                        // the already selected row changes nothing, and since neither row starts
                        // selected, paying before choosing shows a toast.
                        if (!rl_wx.isSelected()){
                            rl_al.setSelected(false);
                            rl_wx.setSelected(true);
                            iv_wx_select.setImageResource(R.drawable.ic_address_radio_selected);
                            iv_al_select.setImageResource(R.drawable.ic_address_radio_normal);
                        }

                        break;
                    case R.id.rl_al:
                        if (!rl_al.isSelected()){
                            rl_wx.setSelected(false);
                            rl_al.setSelected(true);
                            iv_al_select.setImageResource(R.drawable.ic_address_radio_selected);
                            iv_wx_select.setImageResource(R.drawable.ic_address_radio_normal);
                        }
                        break;
                    case R.id.tv_pay:
                        // Missing extras default to 0 and are passed to createCharge as they are.
                        int orderId = getIntent().getIntExtra("orderId",0);
                        int flag = getIntent().getIntExtra("flag",0);
                        int customerType ;
                        if (rl_wx.isSelected()){
                            // Type 3 for rl_wx and 2 for rl_al, the same codes PaymentDialog
                            // reports for its rl_wx and rl_ali rows.
                            customerType = 3;
                            paymentManager.createCharge(customerType,flag,orderId);
                        }else if (rl_al.isSelected()){
                            customerType = 2;
                            paymentManager.createCharge(customerType,flag,orderId);
                        }else {
                            showToast("请选择支付方式");
                        }

                        break;
                }
            } finally {
                // Runs after the click body, including when the body throws; the outer catch then
                // rethrows the same throwable unchanged.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onPaymentSuccess() {
        // The caller sees RESULT_OK for request 101 once this activity finishes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onPaymentFail() {

    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the original checked or unchecked throwable escape as it is.
        throw (T) thrown;
    }
}
