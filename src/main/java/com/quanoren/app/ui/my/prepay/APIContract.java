/*
 * Contract for the prepaid premium screen. The view gets a result object, an error or failure
 * message and loading toggles, and the presenter starts the fetch with a token.
 */
package com.quanoren.app.ui.my.prepay;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

public interface APIContract {

    interface View extends BaseView {

        void onFarmSuccess(@NonNull Object result);

        void onFarmError(@NonNull String error);

        void onFarmFailure(@NonNull String failure);

        //加载对话框
        void loading(boolean isShow);

    }

    interface Presenter extends BasePresenter {

        void getPrepay(String tokken);
    }
}
