/*
 * Pairs a view that shows loading, errors and tagged results with a presenter that fetches the
 * product configuration and saves the authorization status.
 */
package com.quanoren.app.ui.home.loans_new;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

public class AnxContract {
    public interface View extends BaseView {

        void loading(boolean isLoading);

        void onError(@NonNull String message);

        void onSuccess(Object object, int what);
    }

    interface Presenter extends BasePresenter {
        void getAnxProductConfig(String access_token, int  what);//获取产品配置
        void saveAnxAuthStatus(String access_token, int  what);//保存授权状态
    }
}
