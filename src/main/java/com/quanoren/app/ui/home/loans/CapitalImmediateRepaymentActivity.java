/*
 * Runs the early repayment screen for one loan. initData takes the loan id, principal, interest
 * and total from the intent and shows them with a ￥ prefix. The button sends the repayment through
 * CapitalPresenter. On success it shows the server message, sets result code 101 and finishes, so
 * the launching activity receives that code.
 */
package com.quanoren.app.ui.home.loans;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.CapitalRepaymentModel;
import com.quanoren.app.widget.ShapeButton;

/**
 * 立即还款
 */
public class CapitalImmediateRepaymentActivity extends BaseActivity implements View.OnClickListener, CapitalContract.View {
    private TextView tvAllMoney; //总共欠款
    private TextView tvAllMoney1;//立即还款 显示
    private TextView tvPrincipal; //本金
    private TextView tvInterest;//生息
    private ShapeButton btnPay;
    private CapitalPresenter presenter;
    /**
     * This code is returned to the caller only after a successful repayment response.
     */
    private static final int RESULTCODE =101;
    private String loan_id;
    private String principal;
    private String interest;
    private String allMoney;
    /**
     * Nothing on this screen changes this value, so every request sends pay_way "1".
     */
    private String pay_way = "1";
    @Override
    protected int getContentView() {
        return R.layout.activity_capital_immediate_repayment;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "资金互助");
        tvAllMoney = findViewById(R.id.tv_capital_imm_repay_allmoney);
        tvAllMoney1 = findViewById(R.id.tv_capital_imm_repay_allmoney1);
        tvPrincipal = findViewById(R.id.tv_capital_imm_repay_principal);
        tvInterest = findViewById(R.id.tv_capital_imm_repay_interest);
        btnPay = findViewById(R.id.tv_capital_imm_repay_repayment);
    }

    @Override
    protected void initListener() {
        btnPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new CapitalPresenter(this);
        loan_id = getIntent().getStringExtra("loan_id");
        principal = getIntent().getStringExtra("principal");
        interest = getIntent().getStringExtra("interest");

        // The total is shown as passed in and is not computed from principal and interest.
        // Principal 1000 and interest 20 would still show whatever allMoney holds, in both total
        // views.
        allMoney = getIntent().getStringExtra("allMoney");
        tvAllMoney.setText("￥" + allMoney);
        tvAllMoney1.setText("￥" + allMoney);
        tvPrincipal.setText("￥" + principal);
        tvInterest.setText("￥" + interest);
    }

    @Override
    public void onClick(View v) {
        // btnPay is the only view given this listener, so any click here submits. Principal and
        // interest are forwarded as the same strings received from the intent.
        presenter.getRepayment(access_token, loan_id, pay_way, principal, interest);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel model) {
        CapitalRepaymentModel repayment = (CapitalRepaymentModel) model;
        // The server's errmsg field is shown even though this is the success path.
        showToast(repayment.getErrmsg());
        setResult(RESULTCODE);
        CapitalImmediateRepaymentActivity.this.finish();
    }

    @Override
    public void onSuccess(BaseModel model, int type) {

    }

    @Override
    public void onFailure(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String error, int type) {

    }
}
