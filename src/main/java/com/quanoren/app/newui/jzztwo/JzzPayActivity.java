/*
 * Checkout screen for one order. It takes the order number, id and amount from the launching
 * intent, shows the amount, and asks the presenter for the bank account details shown for offline
 * payment. The radio selection sets the submit label and whether the offline card is visible.
 * Submit then opens JzzLoanPayActivity, starts a PaymentManager charge, or shows the offline
 * notice. Payment callbacks, dialog confirmation, back navigation and a RESULT_OK from a child
 * screen all end in finishing with RESULT_OK. paymentManager and the order fields are assigned
 * only in loadData, so submit relies on it having run.
 */
package com.quanoren.app.newui.jzztwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzBankInfo;
import com.quanoren.app.newui.jzztwo.presenter.JzzBankInfoPresenter;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.widget.NestRadioGroup;
import com.quanoren.app.widget.ShapeButton;

import java.util.HashMap;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JzzPayActivity extends BaseActivity<JzzBankInfoPresenter> implements IJzzBankInfo.View, OnPaymentListener {

    /**
     * These view fields are filled by JzzPayActivity_ViewBinding's constructor and nulled by its
     * unbind.
     */
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.radio_group)
    NestRadioGroup radioGroup;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_pay_jigou)
    TextView tvPayJigou;
    @BindView(R.id.tv_pay_bank)
    TextView tvPayBank;
    @BindView(R.id.tv_pay_bank_number)
    TextView tvPayBankNumber;
    @BindView(R.id.ll_offline)
    CardView llOffline;
    @BindView(R.id.btn_submit)
    ShapeButton btnSubmit;

    /**
     * Copied from intent extras in loadData; null when the launcher did not supply them.
     */
    private String order_number;
    private String order_id;
    private String order_money;

    /**
     * Built in loadData with this activity, which also implements OnPaymentListener.
     */
    private PaymentManager paymentManager;

    /**
     * Uses request code 1111 and sets no type extra, so getIntExtra falls back to 0 and resultBack
     * never opens the detail page.
     */
    public static void startActivity(Activity act, String order_number, String order_id, String order_money) {
        Intent it = new Intent(act, JzzPayActivity.class);
        it.putExtra("order_number", order_number);
        it.putExtra("order_id", order_id);
        it.putExtra("order_money", order_money);
        act.startActivityForResult(it, 1111);
    }

    //  type 1 opens the order detail page when leaving this screen
    public static void startActivity(Activity act, String order_number, String order_id, String order_money, int type) {
        Intent it = new Intent(act, JzzPayActivity.class);
        it.putExtra("order_number", order_number);
        it.putExtra("order_id", order_id);
        it.putExtra("order_money", order_money);
        it.putExtra("type", type);
        act.startActivityForResult(it, 1111);
    }


    @Override
    public void onPaymentSuccess() {
        dialogSS();
    }

    @Override
    public void onPaymentFail() {
        // A failed payment skips the dialog and goes straight to resultBack, which still reports
        // RESULT_OK.
        resultBack();
    }

    //  shown after an online payment succeeded
    private void dialogSS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("尊敬的示例会员/社员：感谢您参加“示例金种子”活动，如有疑问，请致电" +
                "\n客服热线：4000-000-000" +
                "\n客服微信：13000000000");
        // Because the dialog cannot be cancelled, only its button closes it, so resultBack always
        // runs afterwards.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultBack();
            }
        });
        builder.create().show();
    }

    //  shown when the offline payment is chosen
    private void dialogSx() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("尊敬的示例会员/社员，您已选择线下支付方式，名额有限，请按提示账户尽快完成支付。" +
                "\n客服热线：4000-000-000" +
                "\n客服微信：13000000000");
        // Non-cancellable for the same reason: the confirm button is the only way out, and it ends
        // the screen.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultBack();
            }
        });
        builder.create().show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jzz_pay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "支付订单");
        radioGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // radio_zj hides the offline card. Every other choice uses the confirm label, and
                // only radio_xx shows the card.
                if (checkedId == R.id.radio_zj) {
                    btnSubmit.setText("申请资金支付");
                    llOffline.setVisibility(View.GONE);
                } else {
                    btnSubmit.setText("确认支付");
                    if (checkedId == R.id.radio_xx) {
                        llOffline.setVisibility(View.VISIBLE);
                    } else {
                        llOffline.setVisibility(View.GONE);
                    }
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id that matches none of the four branches does nothing when submit is tapped.
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.radio_zj) {  //  fund payment
                    JzzLoanPayActivity.startActivity(JzzPayActivity.this, order_number, order_money, getIntent().getIntExtra("type", 0));
                } else if (id == R.id.radio_wx) {   //  WeChat
                    // The two charge calls differ only in their first argument, 3 here and 2
                    // below. The outcome comes back through onPaymentSuccess or onPaymentFail.
                    paymentManager.createChargeOrder(3, "GOLDEN_SEED_SECOND", order_money, order_number, null);
                } else if (id == R.id.radio_ali) {  //  Alipay
                    paymentManager.createChargeOrder(2, "GOLDEN_SEED_SECOND", order_money, order_number, null);
                } else if (id == R.id.radio_xx) {   //  offline
                    // Offline payment sends no request. Confirming the notice simply closes the
                    // screen with RESULT_OK.
                    dialogSx();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        paymentManager = new PaymentManager(this);

        order_id = getIntent().getStringExtra("order_id");
        order_number = getIntent().getStringExtra("order_number");
        order_money = getIntent().getStringExtra("order_money");
        // The total shows the raw string, while the pay line adds a suffix, so "100" becomes
        // "100元". A missing extra concatenates to "null元".
        tvTotalMoney.setText(order_money);
        tvPayMoney.setText(order_money + "元");
        // The loading indicator is cleared in both bankInfoSuccess and onFailure.
        showLoading();
        mPresenter.getBankInfoP(access_token);
    }

    @Override
    public JzzBankInfoPresenter initPresenter() {
        return new JzzBankInfoPresenter();
    }

    @Override
    protected void onClickTitleLeft(View view) {
        // resultBack finishes the activity before the base handler runs.
        resultBack();
        super.onClickTitleLeft(view);
    }

    @Override
    public void onBackPressed() {
        resultBack();
        super.onBackPressed();
    }

    @Override
    public void bankInfoSuccess(HashMap<String, String> tData) {
        cancelLoading();
        // A null map, or one without "company", leaves the offline card's texts unchanged. When
        // "company" is present, a missing "bank" or "code" sets null text.
        if (null != tData && tData.containsKey("company")) {
            tvPayJigou.setText(tData.get("company"));
            tvPayBank.setText(tData.get("bank"));
            tvPayBankNumber.setText(tData.get("code"));
        }
    }

    @Override
    public void onFailure(String msg) {
        // The message is ignored; the offline card keeps whatever the layout shows.
        cancelLoading();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any child that returns RESULT_OK, such as the loan
        // payment screen, closes this one with RESULT_OK too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void resultBack() {
        // The type extra defaults to 0, so only callers of the five-argument startActivity with
        // type 1 get the detail page.
        if (getIntent().getIntExtra("type", 0) == 1) { //  open the order detail page
            JzzOrderDetailActivity.startActivity(JzzPayActivity.this, order_number);
        }
        // Success, failure, cancellation and the offline notice all set RESULT_OK here, so the
        // caller cannot tell them apart by result code.
        setResult(RESULT_OK);
        finish();
    }
}
