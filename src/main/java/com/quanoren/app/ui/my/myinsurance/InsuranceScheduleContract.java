/*
 * Defines the calls between the booking progress screen and its presenter. The view asks for the
 * schedule of one order, and the presenter answers with loading changes and either the entry list
 * or an error message.
 */
package com.quanoren.app.ui.my.myinsurance;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.InsuranceScheduleModel;

import java.util.ArrayList;

public interface InsuranceScheduleContract {

    interface Presenter extends BasePresenter {

        void getSchedule(String access_token, String o_water);
    }

    interface View extends BaseView {

        /**
         * loading 事件
         */
        void loading(boolean pullToRefresh);

        void onScheduleSuccess(ArrayList<InsuranceScheduleModel> insuranceScheduleModels);

        void onScheduleFailure(@NonNull String message);

    }
}
