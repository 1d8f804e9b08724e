package com.quanoren.app.ui.login.login;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseViews;

/**
 * Contract between the login, code and password screens and LoginDefPresenter.
 */
public interface LoginDefContract {

    /**
     * loading(false) comes before the request and loading(true) before its result. onSuccess gets
     * back the tag given with the call.
     */
    interface View extends BaseViews {

        void onSuccess(Object data, int tag);
    }

    interface Presenter extends BasePresenter {

        void getVerification(String phone, int tag);

        void getVerification(String phone, int isLogin, int tag);

        void isVerifyVerification(String phone, String key, String code, int tag);

        /**
         * Hands the access token, a String, to onSuccess.
         */
        void loginVerification(String phone, String key, String code, int tag);

        /**
         * Hands the access token, a String, to onSuccess.
         */
        void login(String phone, String password, int tag);

        void setOldUserPass(String token, String phone, String password, int tag);

        /**
         * Hands the access token, a String, to onSuccess.
         */
        void forGetPass(String phone, String key, String code, String password, int tag);

        void addTranspassadd(String token, String payPassword, String key, String code, int tag);

        void updateTranspassadd(String token, String payPassword, String key, String code, int tag);

        void cancleOtherLogin(String token, int type, int tag);

        void getLoginStatus(String phone, int tag);

        void getWXInfo(String token, int tag);
    }
}
