/*
 * Sends the insurance list request on behalf of a view and turns its outcome into view callbacks.
 * getInsurance switches loading on and enqueues the service call. On either outcome it switches
 * loading off before passing on the list or an error message, and a null body counts as a failure
 * with a fixed message.
 */
package com.quanoren.app.ui.my.myinsurance;

import android.support.annotation.NonNull;

import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class MyInsurancePresenter implements MyInsuranceContract.Presenter {

    private final MyInsuranceContract.View view;

    public MyInsurancePresenter(MyInsuranceContract.View view) {
        this.view = view;
    }

    @Override
    public void getInsurance(String accessToken, String status, int page) {
        // view is final and set only in the constructor, so this check fails only for a presenter
        // built with null. In that case nothing is requested and no callbacks fire.
        if (view != null) {
            view.loading(true);
            Task.create(MyInsuranceService.class).getInsurance(accessToken, status, page)
                    .enqueue(new Callback<ArrayList<InsuranceModel>>() {
                        @Override
                        public void onSuccess(ArrayList<InsuranceModel> insuranceModels) {
                            view.loading(false);
                            // A null body is sent down the failure path so that the fragment's
                            // page rollback and prompt handling still run.
                            if (insuranceModels != null) {
                                view.onInsuranceSuccess(insuranceModels);
                            } else {
                                view.onInsuranceFailure("似乎已断开互联网的连接~");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onInsuranceFailure(error);
                        }
                    });
        }
    }
}
