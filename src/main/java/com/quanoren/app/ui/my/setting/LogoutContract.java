/*
 * Pairs the settings screen with the logout presenter. The presenter takes an access token, and
 * the view shows or hides loading and then gets either the server's key-value reply or a failure
 * message.
 */
package com.quanoren.app.ui.my.setting;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.Map;

/**
 * @category 退出登录
 */
public interface LogoutContract {
    interface View extends BaseView {

        void loading(boolean l);

        void onLogoutSuccess(Map<String, String> map);

        void onLogoutFailure(@NonNull String message);
    }

    interface Presenter extends BasePresenter {

        void logout(String access_token);
    }
}
