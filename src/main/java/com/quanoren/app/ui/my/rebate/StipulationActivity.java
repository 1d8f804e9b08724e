/*
 * Shows the rebate rules passed in the CONTENT extra and lets the user agree to them. Tapping the
 * agree button sends upStipulation with "1" and type 3 through RebateContract. Any success sets
 * result code 101 and closes the screen, so the caller can tell agreement from a back press, which
 * sets no result here. Errors and failures only show a toast and keep the screen open.
 */
package com.quanoren.app.ui.my.rebate;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

/**
 * Rebate rules (extra "CONTENT"). Agreeing posts the agreement and returns result code 101.
 */
public class StipulationActivity extends BaseActivity implements RebatePresenter.View {

    /**
     * Returned only after the agreement request succeeds.
     */
    private static final int RESULT_YES = 101;
    private static final int AGREE = 3;
    private RebateContract presenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_stipulation;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "返利规定");
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("CONTENT"));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.upStipulation(access_token, "1", AGREE);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new RebateContract(this);
    }

    @Override
    public void loading(boolean pullToRefresh) {
        // True shows the loading dialog and false hides it.
        if (pullToRefresh) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Object data, int requestType) {
        setResult(RESULT_YES);
        finish();
    }

    @Override
    public void onError(@NonNull String msg) {
        showToast(msg);
    }

    @Override
    public void onFailure(@NonNull String msg) {
        showToast(msg);
    }
}
