/*
 * Runs the insurance-record list and delete requests for a view and passes their results back to
 * it. Each call turns the view's loading state on and enqueues a RecordService call built by
 * Task.create. Either outcome turns loading off before reporting. A success whose body is null is
 * reported through the failure path with a fixed message, so the view's success methods only
 * receive non-null data.
 */
package com.quanoren.app.ui.my.myinfo.insurancerecord;

import android.support.annotation.NonNull;

import com.quanoren.app.model.InsuranceRecordModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;
import java.util.Map;

public class RecordPresenter implements RecordContract.Presenter {

    private final RecordContract.View view;

    public RecordPresenter(RecordContract.View view) {
        this.view = view;
    }

    @Override
    public void getRecord(String access_token, int page) {
        // With a null view the request is not sent at all, so no loading state or callback
        // follows.
        if (view != null) {
            view.loading(true);
            Task.create(RecordService.class).getRecord(access_token, page).enqueue(new Callback<ArrayList<InsuranceRecordModel>>() {
                @Override
                public void onSuccess(ArrayList<InsuranceRecordModel> insuranceRecordModels) {
                    view.loading(false);
                    if (insuranceRecordModels != null) {
                        view.onRecordSuccess(insuranceRecordModels);
                    } else {
                        view.onRecordFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onRecordFailure(error);
                }
            });
        }
    }

    @Override
    public void deleteRecord(String access_token, String ins_id) {
        if (view != null) {
            view.loading(true);
            Task.create(RecordService.class).deleteRecord(access_token, ins_id).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    view.loading(false);
                    // The reply map is passed through unchanged; its keys are not read here.
                    if (map != null) {
                        view.onDeleteRecordSuccess(map);
                    } else {
                        view.onDeleteRecordFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onDeleteRecordFailure(error);
                }
            });
        }
    }
}
