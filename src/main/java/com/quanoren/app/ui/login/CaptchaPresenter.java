/*
 * Requests a captcha for a mobile number through LoginService and reports the outcome to the view
 * given at construction. Loading is turned on before the request and turned off in both callbacks
 * before any result or error is passed on.
 */
package com.quanoren.app.ui.login;

import android.support.annotation.NonNull;

import com.quanoren.app.model.CaptchaModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

class CaptchaPresenter implements CaptchaContract.Presenter {

    private final CaptchaContract.View capView;

    CaptchaPresenter(CaptchaContract.View capView) {
        this.capView = capView;
    }

    @Override
    public void captcha(String mobile_phone, int use) {
        // With no view there is nowhere to report, so no request is sent.
        if (capView == null) {
            return;
        }

        // Only null or empty input is rejected here; the number's format is not checked.
        if (mobile_phone == null || mobile_phone.length() == 0) {
            capView.onUserError("请输入正确的手机号");
            return;
        }

        capView.loading(true);

        Task.create(LoginService.class).captcha(mobile_phone,use).enqueue(new Callback<CaptchaModel>() {

            @Override
            public void onSuccess(CaptchaModel captchaModel) {
                capView.loading(false);

                // A null body is reported as a lost connection rather than as a success.
                if (captchaModel != null) {
                    capView.onCaptchaSuccess(captchaModel);
                } else {
                    capView.onCaptchaFailure("似乎已断开互联网的连接~");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                capView.loading(false);
                capView.onCaptchaFailure(error);
            }
        });
    }
}
