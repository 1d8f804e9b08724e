/*
 * Pairs a view, which shows a captcha result, an input error or a loading state, with a presenter
 * that requests a captcha for a mobile number and a use code.
 */
package com.quanoren.app.ui.login;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.CaptchaModel;

public interface CaptchaContract {

    interface View extends BaseView {

        void onCaptchaSuccess(@NonNull CaptchaModel captchaModel);

        void onCaptchaFailure(@NonNull String error);

        void onUserError(@NonNull String error);

        void loading(boolean toggle);
    }

    interface Presenter extends BasePresenter {

        void captcha(String mobile_phone, int use);
    }
}
