/*
 * Checks phone and code locally, then sends the registration through APIService and reports either
 * the access token or an error to its view. An empty phone or empty code is rejected through
 * onUserError or onCodeError, and in that case no loading signal is sent.
 */
package com.quanoren.app.ui.login;

import android.support.annotation.NonNull;

import com.quanoren.app.Constants;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.StringUtils;

import java.util.Map;

public class RegisterPresenter implements RegisterContract.Presenter {

    private final RegisterContract.View view;

    public RegisterPresenter(RegisterContract.View view) {
        this.view = view;
    }

    /**
     * Registers without a password (the field is left out); the login password is set on the next
     * screen.
     */
    @Override
    public void register(String phone, String key, String code) {
        // Only emptiness is checked here; the phone number's format is not validated in this
        // class.
        if (StringUtils.isEmpty(phone)) {
            view.onUserError("请输入正确的手机号");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            view.onCodeError("请输入验证码");
            return;
        }
        view.loading(false);
        Task.create(APIService.class).register(phone, key, code, null).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                view.loading(true);
                // A null body and a body without the ACCESS_TOKEN key both end in
                // onRegisterFailure with BaseView.dataNull, so onRegisterSuccess always receives a
                // non-null token.
                String token = data == null ? null : data.get(Constants.ACCESS_TOKEN);
                if (token != null) {
                    view.onRegisterSuccess(token);
                } else {
                    view.onRegisterFailure(BaseView.dataNull);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(true);
                view.onRegisterFailure(error);
            }
        });
    }
}
