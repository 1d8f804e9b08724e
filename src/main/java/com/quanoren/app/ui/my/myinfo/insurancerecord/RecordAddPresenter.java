/*
 * Sends the add-record and type-list requests through RecordService built by Task.create and
 * passes each result to the view given at construction. Each call turns the view's loading on
 * before the request and off before reporting success or failure. A null success body is reported
 * as a failure with a fixed connection message.
 */
package com.quanoren.app.ui.my.myinfo.insurancerecord;

import android.support.annotation.NonNull;

import com.quanoren.app.model.RiskModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

/**
 * 新增历年投保记录
 */

public class RecordAddPresenter implements RecordAddContract.Presenter {
    /**
     * Final and set once; each call checks it for null and otherwise assumes it is still usable
     * when the callback arrives.
     */
    private final RecordAddContract.View view;

    public RecordAddPresenter(RecordAddContract.View personView) {
        this.view = personView;
    }

    @Override
    public void addRecord(String access_token, String year, String risk, String ins_area) {
        // With a null view the request is not sent at all and nothing is reported.
        if(view != null){
            view.loading(true);
            Task.create(RecordService.class)
                    .addRecord(access_token, year, risk, ins_area)
                    .enqueue(new Callback<UserModel>() {
                        @Override
                        public void onSuccess(UserModel userModel) {
                            // Loading is cleared before the result callback, so the view's handler
                            // runs with the spinner already hidden.
                            view.loading(false);
                            if(userModel != null){
                                // The returned UserModel is only checked for null and then
                                // dropped; the view receives null as its message.
                                view.onAddSuccess(null);
                            }else {
                                view.onAddFailure("似乎已断开互联网的连接~");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onAddFailure(error);
                        }
                    });
        }
    }

    @Override
    public void getRisk(String access_token) {
        if(view != null){
            view.loading(true);
            Task.create(RecordService.class)
                    .getRisk(access_token)
                    .enqueue(new Callback<ArrayList<RiskModel>>() {
                        @Override
                        public void onSuccess(ArrayList<RiskModel> riskModels) {
                            view.loading(false);
                            // A null list counts as failure here, so onRiskSuccess never receives
                            // null.
                            if(riskModels != null){
                                view.onRiskSuccess(riskModels);
                            }else {
                                view.onRiskFailure("似乎已断开互联网的连接~");
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            view.loading(false);
                            view.onRiskFailure(error);
                        }
                    });
        }
    }
}
