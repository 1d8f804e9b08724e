/*
 * Defines the calls between the insurance list screen and its presenter. The view asks for one
 * page of insurance of a given type, and the presenter answers with loading changes and either the
 * list or an error message.
 */
package com.quanoren.app.ui.my.myinsurance;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.InsuranceModel;

import java.util.ArrayList;

public interface MyInsuranceContract {

    interface Presenter extends BasePresenter {

        void getInsurance(String access_token, String type, int page);
    }

    interface View extends BaseView {

        /**
         * loading 事件
         */
        void loading(boolean pullToRefresh);

        void onInsuranceSuccess(ArrayList<InsuranceModel> insuranceModels);

        void onInsuranceFailure(@NonNull String message);

    }
}
