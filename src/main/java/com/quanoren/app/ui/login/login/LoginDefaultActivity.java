/*
 * Checks the typed phone number locally, then asks the presenter for the account's login status
 * with tag 0. onSuccess reads the status from the returned map and picks the next screen, passing
 * the stored phone along. The phone is kept in a field because the status answer arrives later
 * without it. The presenter's loading and failure callbacks are mapped onto the base class's
 * loading indicator and toasts.
 */
package com.quanoren.app.ui.login.login;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.utils.StringUtils;

import java.util.Map;

/**
 * Login entry: takes the phone number and, by the account's state, goes on to registration, code
 * login or password login. It closes once a login hands out a token.
 */
public class LoginDefaultActivity extends BaseActivity implements View.OnClickListener, LoginDefContract.View {

    private EditText etPhone;
    private LoginDefPresenter presenter;
    /**
     * Overwritten on each valid tap and read when the status answer arrives.
     */
    private String phone;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginDefaultActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_default;
    }

    @Override
    protected void initView() {
        etPhone = findViewById(R.id.et_login_phone);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_login_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new LoginDefPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_login_btn:
                phone = etPhone.getText().toString().trim();
                // Emptiness is checked before format, so a blank field gets the "enter a phone
                // number" prompt rather than the format message.
                if (StringUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (!StringUtils.isMobile(phone)) {
                    showToast("请输入正确手机号");
                } else {
                    // Only this one call is made here, so onSuccess never checks the tag.
                    presenter.getLoginStatus(phone, 0);
                }
                break;
        }
    }

    /**
     * status 1: not registered, 2: no login password yet, 3: password set.
     */
    @Override
    public void onSuccess(Object data, int tag) {
        // Assumes a map from String to Integer. If the status key is missing, unboxing null throws
        // a NullPointerException.
        int status = ((Map<String, Integer>) data).get("status");
        if (status == 3) {
            PasswrodActivity.startPasswordActivity(this, phone);
        } else {
            // Status 2 opens the code screen in mode 2. Status 1, or any other value such as 0,
            // falls through to mode 1.
            VerificationActivity.startActivity(this, phone, status == 2 ? 2 : 1);
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        // This entry screen closes when another screen it led to reports a successful login.
        if (event.type == ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS) {
            finish();
        }
    }

    @Override
    public void loading(boolean show) {
        // true hides the loading indicator, false shows it.
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onError(@NonNull String message) {
        showToast(message);
    }

    @Override
    public void onFailure(@NonNull String message) {
        showToast(message);
    }
}
