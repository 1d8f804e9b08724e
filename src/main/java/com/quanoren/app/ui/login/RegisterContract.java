package com.quanoren.app.ui.login;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

/**
 * Contract between the code screen and RegisterPresenter.
 */
public interface RegisterContract {

    interface View extends BaseView {

        /**
         * false comes before the request and true before its result.
         */
        void loading(boolean show);

        void onRegisterSuccess(String access_token);

        void onRegisterFailure(@NonNull String failure);

        /**
         * For a phone number rejected before any request is made.
         */
        void onUserError(@NonNull String error);

        /**
         * For a code rejected before any request is made.
         */
        void onCodeError(@NonNull String error);
    }

    interface Presenter extends BasePresenter {

        void register(String phone, String key, String code);
    }
}
