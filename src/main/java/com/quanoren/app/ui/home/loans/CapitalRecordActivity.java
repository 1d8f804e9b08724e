/*
 * Fetches the user's capital record, shows its amounts and last time, and opens either
 * CapitalRecordItemActivity or CapitalImmediateRepaymentActivity. initData builds a
 * CapitalPresenter and requests the record with the inherited access token. The presenter answers
 * through the CapitalContract.View callbacks: onSuccess fills the views and caches the loan id and
 * amounts, and onFailure hides the content. The cached values go as extras to the repayment
 * screen, and a matching result from it reloads the record. Each click is also passed as an
 * AspectJ join point to AspectHelper.
 */
package com.quanoren.app.ui.home.loans;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.CapitalRecordModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.ShapeButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CapitalRecordActivity extends BaseActivity implements View.OnClickListener, CapitalContract.View {

    private LinearLayout llTitleContent;
    private TextView tvPrincipal, tvAllMoney, tvLastTime;
    private RelativeLayout rlRecord;
    private ShapeButton btnRepayment;
    private CapitalPresenter presenter;

    /**
     * Null until the first successful response, then refreshed by each updataUI; loan_id,
     * allMoney, principal and interest are copied into the repayment Intent on each button click.
     */
    private String loan_id, pay_way, principal, interest, allMoney;

    /**
     * These codes are checked together in onActivityResult. Only a result of 101 returned for
     * request 100 triggers a reload, so any other result, such as backing out, leaves the shown
     * record as it is.
     */
    private static final int RESQUESTCODE = 100;
    private static final int RESULTCODE = 101;

    // Static join point describing onClick, passed to the click aspect
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Runs once when the class loads, so every click reuses the same static join point
        // description.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CapitalRecordActivity.java", CapitalRecordActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans.CapitalRecordActivity",
                "android.view.View", "v", "", "void"), 72);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capital_record;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "资金互助");
        initPrompt();
        llTitleContent = (LinearLayout) findViewById(R.id.ll_capital_record_content);
        tvPrincipal = (TextView) findViewById(R.id.tv_capital_record_principal);
        tvAllMoney = (TextView) findViewById(R.id.tv_capital_record_allmoney);
        tvLastTime = (TextView) findViewById(R.id.tv_capital_record_lastTime);
        rlRecord = (RelativeLayout) findViewById(R.id.rl_capital_record);
        btnRepayment = (ShapeButton) findViewById(R.id.tv_capital_record_repayment);
    }

    @Override
    protected void initListener() {
        rlRecord.setOnClickListener(this);
        btnRepayment.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new CapitalPresenter(this);
        getRecord();
    }

    private void getRecord() {
        presenter.getRecord(access_token);
    }

    @Override
    public void onClick(View v) {
        try {
            // A fresh join point carries this activity and the clicked view. The finally block
            // hands it to AspectHelper after the switch, whether navigation returned or threw, and
            // views with other ids still reach it.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.rl_capital_record:
                        startActivity(new Intent(CapitalRecordActivity.this, CapitalRecordItemActivity.class));
                        break;
                    case R.id.tv_capital_record_repayment:
                        Intent intent = new Intent(CapitalRecordActivity.this, CapitalImmediateRepaymentActivity.class);
                        intent.putExtra("loan_id", loan_id);
                        intent.putExtra("allMoney", allMoney);
                        intent.putExtra("principal", principal);
                        intent.putExtra("interest", interest);
                        startActivityForResult(intent, RESQUESTCODE);
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Anything thrown, including a checked exception from the aspect, leaves onClick
            // unchanged, because sneakyThrow needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void loading(boolean state) {
        if (state) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel model) {
        // A null model leaves the views and cached fields as they were; any other model must be a
        // CapitalRecordModel or the cast throws.
        if (model == null) {
            return;
        }
        updataUI((CapitalRecordModel) model);
    }

    @Override
    public void onSuccess(BaseModel model, int type) {

    }

    @Override
    public void onFailure(@NonNull String errorMsg) {
        showNoNetWork();
    }

    @Override
    public void onFailure(@NonNull String errorMsg, int type) {

    }


    @Override
    protected void showNoNetWork() {
        // Content views are hidden before the inherited no-network handling runs, so no stale
        // figures stay on screen.
        llTitleContent.setVisibility(View.GONE);
        rlRecord.setVisibility(View.GONE);
        btnRepayment.setVisibility(View.GONE);
        super.showNoNetWork();
    }

    private void updataUI(CapitalRecordModel model) {
        loan_id = model.getLoan_id();
        pay_way = "1";
        principal = model.getPrincipal();
        interest = model.getInterest();
        allMoney = model.getRepaymentAmount();
        // The principal view shows getRepaymentAmount, the same value cached as allMoney, while
        // the total view shows getAllMoney; both get a ￥ prefix.
        tvPrincipal.setText("￥" + model.getRepaymentAmount());
        tvAllMoney.setText("￥" + model.getAllMoney());
        tvLastTime.setText(model.getLastTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESQUESTCODE && resultCode == RESULTCODE) {
            getRecord();
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the original throwable is thrown as is.
        // The RuntimeException return type is never produced, but it lets callers write throw
        // sneakyThrow(e) as an unconditional throw.
        throw (T) thrown;
    }
}
