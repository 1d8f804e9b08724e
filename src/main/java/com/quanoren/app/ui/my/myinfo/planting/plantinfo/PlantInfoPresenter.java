/*
 * Presenter that sends the parcel list and delete requests through Task and PlantingService and
 * reports back to the view. Each call turns loading on and enqueues the request. Both callbacks
 * turn loading off before passing the result on, and a successful response with a null body is
 * reported as a failure with a fixed connection message. With a null view no request is made.
 */
package com.quanoren.app.ui.my.myinfo.planting.plantinfo;

import android.support.annotation.NonNull;

import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myinfo.planting.PlantingService;

import java.util.ArrayList;
import java.util.Map;

public class PlantInfoPresenter implements PlantInfoContract.Presenter {

    /**
     * Set once in the constructor and never cleared; every callback reports to this view.
     */
    private final PlantInfoContract.View view;

    public PlantInfoPresenter(PlantInfoContract.View view) {
        this.view = view;

    }

    @Override
    public void getPlantInfo(String access_token, long area_type, long division, long group, long even, long township, long village, int page) {
        // A null view means no request and no callback.
        if (view != null) {
            view.loading(true);
            Task.create(PlantingService.class).getPlantInfo(access_token, area_type, division, group, even, township, village,page).enqueue(new Callback<ArrayList<PlantInfoModel>>() {
                @Override
                public void onSuccess(ArrayList<PlantInfoModel> datas) {
                    view.loading(false);
                    // A null body counts as a failure, so the view gets a message instead of null
                    // data.
                    if (datas != null) {
                        view.onPlantInfoSuccess(datas);
                    } else {
                        view.onPlantInfoFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    view.loading(false);
                    // The message from the network layer is passed on unchanged.
                    view.onPlantInfoFailure(msg);
                }
            });
        }

    }

    @Override
    public void delPlantInfo(String access_token, String plant_id) {
        if (view != null) {
            view.loading(true);
            // The parcel id is sent as a string; deletePlant returns a map response.
            Task.create(PlantingService.class).deletePlant(access_token, plant_id).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> data) {
                    view.loading(false);
                    // Same null handling as the list request: a missing body turns into the
                    // connection message.
                    if (data != null) {
                        view.onDelPlantInfoSuccess(data);
                    } else {
                        view.onDelPlantInfoFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    view.loading(false);
                    view.onDelPlantInfoFailure(msg);
                }
            });
        }
    }
}
