/*
 * Declares the order contracts: a View receives a loading flag, a list of InsuranceModel or a
 * failure message, while a Presenter fetches orders by access token, page size and page number. A
 * separate title view and presenter pair takes an id and a token.
 */
package com.quanoren.app.ui.order;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.base.BaseViews;
import com.quanoren.app.model.InsuranceModel;

import java.util.ArrayList;

public interface OrderContract {
    interface View extends BaseView {
        void loading(boolean isShow);

        void onSuccess(ArrayList<InsuranceModel> model);

        void onFailure(@NonNull String msg);
    }

    interface Presenter extends BasePresenter {
        void getOrder(String access_token, String per_page, int page);
    }

    interface OrderTitleView extends BaseViews{
        void onSuccess(Object o);
    }

    interface OrderTitlePresenter extends BasePresenter{
        void getTitle(int id,String accent_token);
    }
}
