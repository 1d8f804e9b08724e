/*
 * Lets the user withdraw from their available rebate balance to one of their bank cards. The
 * balance comes in as the AllMoney intent extra. The card list is loaded through RebateContract
 * with request code BANKS, and the adapter reports taps back through setBankLisition, which keeps
 * the selected index. A click on the submit button runs the checks in up() and then hands a join
 * point to AspectHelper. A valid request is sent with code DEPOSIT, and its successful reply
 * closes the screen.
 */
package com.quanoren.app.ui.my.rebate;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 提现
 */

public class EnchashmentActivity extends BaseActivity implements RebatePresenter.View, EnchashmentAdapter.BankLisition
        , View.OnClickListener {

    private RecyclerView mRecycler;

    private EnchashmentAdapter mAdatper;

    private TextView tvResidual;

    private EditText etMoney;

    private ShapeButton btnTJ;

    private RebateContract prenter;

    private List<BankCardModel> models;

    /**
     * Request codes are sent back by the presenter so onSuccess can tell the card list apart from
     * the withdrawal reply.
     */
    private static final int BANKS = 1;

    private static final int DEPOSIT = 2;

    private static JoinPoint.StaticPart onClickJoinPoint;

    private double residual;//可提现的余额

    /**
     * Index of the selected card. It starts at 0 to match the row the adapter checks at first.
     */
    private int position = 0;

    static {
        initJoinPoints();
    }

    // 描述 onClick 的连接点，交给 AspectHelper 处理
    private static void initJoinPoints() {
        // Builds the static join-point description of onClick once per class; the runtime join
        // point of every click refers to it.
        Factory factory = new Factory("EnchashmentActivity.java", EnchashmentActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.rebate.EnchashmentActivity",
                        "android.view.View", "v", "", "void"), 114);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_enchashment;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "提现");
        tvResidual = (TextView) findViewById(R.id.tv_enchashment_residual);
        etMoney = (EditText) findViewById(R.id.et_money);
        btnTJ = (ShapeButton) findViewById(R.id.btn_tj);
        mRecycler = (RecyclerView) findViewById(R.id.rv_bank);
        mAdatper = new EnchashmentAdapter(mRecycler);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setItemAnimator(null);
        mRecycler.setLayoutManager(manager);
        mRecycler.setAdapter(mAdatper);

    }

    @Override
    protected void initListener() {
        mAdatper.setBankLisition(this);
        btnTJ.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without the extra the balance is 0, so any positive amount fails the balance check in
        // up().
        residual = getIntent().getDoubleExtra("AllMoney", 0);
        tvResidual.setText("可提现金额" + residual + "元");

        prenter = new RebateContract(this);
        prenter.getBankCards(access_token, BANKS);
    }

    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Object object, int type) {
        if (type == BANKS) {
            models = (List<BankCardModel>) object;
            // The adapter keeps this same list object, so the index used in up() points at the
            // displayed rows.
            mAdatper.addDatas(models);
        } else if (type == DEPOSIT) {
            finish();
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {
        showToast(failure);
    }

    @Override
    public void setBankLisition(int position) {
        // Tapping the row that is already selected does nothing. Otherwise the adapter rebinds all
        // rows to move the check mark.
        if (this.position != position) {
            mAdatper.setPostion(position);
            this.position = position;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // up() runs first, and AspectHelper's arounds gets the join point afterwards, even if
            // up() throws.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                up();
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is thrown again unchanged without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    private void up() {
        String money = etMoney.getText().toString().trim();

        // Checks run in this order: empty, literal "0", unparseable, not positive, above the
        // balance, no cards. With a balance of 100, "150" stops at the balance check, while "0.00"
        // passes the literal test and is rejected as not positive.
        if (StringUtils.isEmpty(money)) {
            showToast("请输入取现金额");
        } else if (money.equals("0")) {
            showToast("取现金额不能为0");

        } else {
            try {

                Double moenys = Double.valueOf(money);
                if (moenys <= 0) {
                    showToast("取现金额必须大于0");
                    return;
                }
                if (moenys > residual) {
                    showToast("提现金额大于可提现金额");
                    return;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                showToast("请输入正确的取现金额");
                return;
            }
            if (models == null || models.isEmpty()) {
                showToast("请选择银行卡");
                return;
            }
            String bankId = String.valueOf(models.get(position).getId());
            // The trimmed text is sent as typed, not the parsed number.
            prenter.upDeposit(access_token, money, bankId, DEPOSIT);
        }
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions get through
        // undeclared. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
