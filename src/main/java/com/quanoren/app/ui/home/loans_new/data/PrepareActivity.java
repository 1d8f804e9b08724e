/*
 * Shows the loan-material preparation screen and fetches the current user through LoansPresenter
 * as soon as initData runs. The presenter reports back through the APIPresenter.View callbacks: a
 * success stores the returned LoansUserModel and classifies it into a LoansUserType, while
 * failures and errors only raise a toast. The button reads the stored model, so it can only move
 * on to CapitalOneActivity after a successful fetch.
 */
package com.quanoren.app.ui.home.loans_new.data;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.CapitalOneActivity;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;

/**
 * Screen for preparing loan materials. Its button opens CapitalOneActivity with the user model
 * fetched in initData, once that has come.
 */
public class PrepareActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {
    private Button btn;
    private LoansPresenter presenter;
    /**
     * Stays null until onSuccess delivers a result, which is what onClick checks before
     * navigating.
     */
    private LoansUserModel model;
    /**
     * Holds one of the LoansUserType constants, set only in onSuccess.
     */
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_loans_prepare;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "准备材料");
        btn = findViewById(R.id.btn_loans_prepare);
    }

    @Override
    protected void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new LoansPresenter(this);
        // access_token is not declared here, so it comes from BaseActivity; the answer comes back
        // through onSuccess, onFailure or onError.
        presenter.getUser(access_token);

    }

    @Override
    public void onClick(View v) {
        // Without the fetched user the loan form has nothing to carry on.
        if (model == null) {
            showToast("数据获取失败");
            return;
        }
        CapitalOneActivity.startActivity(this, model);
    }

    @Override
    public void loading(boolean loading) {
        if (loading) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The cast expects the presenter to hand over a LoansUserModel: any other type throws
        // ClassCastException, and a null result fails at getUser below.
        model = (LoansUserModel) result;
        // The checks run in order, so a model with both a user and an id card counts as USER; CARD
        // is chosen only when the user is null, and ISNULL only when both are null.
        if (model.getUser() != null) {
            type = LoansUserType.USER;
        } else if (model.getId_card() != null) {
            type = LoansUserType.CARD;
        } else {
            type = LoansUserType.ISNULL;
        }
    }

    @Override
    public void onSuccess(Object data, int Code) {

    }

    @Override
    public void onFailure(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onError(@NonNull String error) {
        showToast(error);
    }

    /**
     * IntDef lets lint reject int values other than these three where the annotation is applied.
     */
    @IntDef({LoansUserType.USER, LoansUserType.CARD, LoansUserType.ISNULL})
    public @interface LoansUserType {
        int USER = 1, CARD = 2, ISNULL = 3;
    }
}
