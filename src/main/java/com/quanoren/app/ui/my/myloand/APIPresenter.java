/*
 * Declares the contract between the loan list screen and its presenter: the view gets results
 * tagged with a type, a failure message and loading on/off calls, and the presenter fetches a
 * page.
 */
package com.quanoren.app.ui.my.myloand;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

public class APIPresenter {
    public interface View extends BaseView {
        void onSuccess(Object o);

        void onSuccess(Object o,int type);

        void onError(@NonNull String error);

        void onFailure(@NonNull String failure);

        void loading(boolean loading);

    }

    interface Presenter extends BasePresenter {
        void getLoand(String access_token,int page,int type);
    }
}
