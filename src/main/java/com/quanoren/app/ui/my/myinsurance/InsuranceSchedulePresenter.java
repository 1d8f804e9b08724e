/*
 * Fetches the schedule entries of one order through the MyInsuranceService task and passes the
 * result to its view. Each request is wrapped between loading(true) and loading(false).
 */
package com.quanoren.app.ui.my.myinsurance;

import android.support.annotation.NonNull;

import com.quanoren.app.model.InsuranceScheduleModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class InsuranceSchedulePresenter implements InsuranceScheduleContract.Presenter {

    private final InsuranceScheduleContract.View view;

    public InsuranceSchedulePresenter(InsuranceScheduleContract.View view) {
        this.view = view;
    }

    @Override
    public void getSchedule(String access_token, String o_water) {
        // With a null view, nothing is requested and no callback fires.
        if (view != null) {
            view.loading(true);
            Task.create(MyInsuranceService.class)
                    .getInsurance(access_token, o_water)
                    .enqueue(new Callback<ArrayList<InsuranceScheduleModel>>() {
                        @Override
                        public void onSuccess(ArrayList<InsuranceScheduleModel> insuranceScheduleModels) {
                            view.loading(false);
                            // A null list in a success response is reported as a failure with a
                            // connection message, so onScheduleSuccess only ever receives a
                            // non-null list.
                            if (insuranceScheduleModels != null)
                                view.onScheduleSuccess(insuranceScheduleModels);
                            else
                                view.onScheduleFailure("似乎已断开互联网的连接~");
                        }

                        @Override
                        public void onFailure(@NonNull String errorMsg) {
                            // Loading is hidden before the error is passed on, as in the success
                            // path.
                            view.loading(false);
                            view.onScheduleFailure(errorMsg);
                        }
                    });
        }
    }
}
