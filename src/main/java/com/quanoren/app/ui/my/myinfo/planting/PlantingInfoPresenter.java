/*
 * Sends planting updates and plot-count queries through the planting service and reports the
 * results to the view. Each method is a no-op when the view is null. Otherwise it turns loading on
 * before enqueuing and turns it off first in both callbacks, so every started request clears the
 * indicator. The two update methods share one outcome path: a user record goes to
 * onPlantingInfoSuccess, and a null record or an error goes to onPlantingInfoFailure. The count
 * query has its own pair of callbacks.
 */
package com.quanoren.app.ui.my.myinfo.planting;

import android.support.annotation.NonNull;

import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.Map;

public class PlantingInfoPresenter implements PlantingInfoContract.Presenter {

    /**
     * Final and set only in the constructor, so every callback reports to the view this presenter
     * was built with.
     */
    private final PlantingInfoContract.View view;

    public PlantingInfoPresenter(PlantingInfoContract.View view) {
        this.view = view;
    }

    @Override
    public void updatePlant(String access_token, String cotton_region, String plant_area, String plant_area_num, String plant_num, String plant_varieties, long area_type, long division_id, long group_id, long even_id, long township_id, long village_id) {
        if (view != null) {
            view.loading(true);
            Task.create(PlantingService.class).updatePlant(access_token, cotton_region, plant_area, plant_area_num, plant_num, plant_varieties,area_type,division_id,group_id,even_id,township_id, village_id).enqueue(new Callback<UserModel>() {

                @Override
                public void onSuccess(UserModel userModel) {
                    // Loading is cleared before the outcome is dispatched, so the indicator is
                    // already off when the view handles success or failure.
                    view.loading(false);
                    if (userModel != null) {
                        view.onPlantingInfoSuccess(userModel);
                    } else {
                        view.onPlantingInfoFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onPlantingInfoFailure(error);
                }
            });
        }
    }

    @Override
    public void updateNewPlant(String access_token, String cotton_region, String plant_area, String plant_number, String plant_varieties, String average, String new_plant) {
        if (view != null) {
            view.loading(true);
            // Arguments bind to the service method's parameters by position, and the form field
            // each value is sent under comes from the service's annotations.
            Task.create(PlantingService.class).updateNewPlant(access_token, cotton_region, plant_area, plant_varieties, average, new_plant).enqueue(new Callback<UserModel>() {

                @Override
                public void onSuccess(UserModel userModel) {
                    view.loading(false);
                    if (userModel != null) {
                        view.onPlantingInfoSuccess(userModel);
                    } else {
                        view.onPlantingInfoFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onPlantingInfoFailure(error);
                }
            });
        }
    }

    @Override
    public void getPlantCount(String access_token, long area_type, long division_id, long group_id, long even_id, long township_id, long village_id) {
        if (view != null) {
            view.loading(true);
            Task.create(PlantingService.class).getPlantCount(access_token, area_type, division_id, group_id, even_id, township_id, village_id).enqueue(new Callback<Map<String, String>>() {

                @Override
                public void onSuccess(Map<String, String> map) {
                    view.loading(false);
                    // A null map and a map without a count key are both reported as the connection
                    // failure message.
                    if (map != null && map.containsKey("count")) {
                        // The count arrives as text and may carry a decimal part: "12.0" parses to
                        // 12.0 and casts to 12, while "12.9" is truncated to 12 rather than
                        // rounded.
                        view.onCountSuccess((int)Double.parseDouble(map.get("count")));
                    } else {
                        view.onCountFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onCountFailure(error);
                }
            });
        }
    }
}
