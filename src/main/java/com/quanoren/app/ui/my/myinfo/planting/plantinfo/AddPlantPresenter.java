/*
 * Creates or edits a plot through the planting service and reports the result to one view. Both
 * methods do nothing when the view is null. Each switches loading on before the request and off
 * again in both callbacks. Both share the view's success and failure callbacks, so the view can
 * only tell an add from an edit by whether the map is null.
 */
package com.quanoren.app.ui.my.myinfo.planting.plantinfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myinfo.planting.PlantingService;

import java.util.Map;

public class AddPlantPresenter implements AddPlantContract.Presenter {
    private final AddPlantContract.View view;

    public AddPlantPresenter(AddPlantContract.View view) {
        this.view = view;
    }


    @Override
    public void addPlant(String access_token, long area_type, long division, long group, long even, long township, long village, String vulgo, String land_num, String longitude, String latitude, String address, String acreage) {
        if (view != null) {
            view.loading(true);
            Task.create(PlantingService.class).addPlant(access_token, area_type, division, group, even, township, village, vulgo, land_num, longitude, latitude, address, acreage).enqueue(new Callback<Map<String, String>>() {

                @Override
                public void onSuccess(Map<String, String> map) {
                    view.loading(false);
                    // A null map after an add counts as a failure and shows the fixed connection
                    // message.
                    if (map != null) {
                        view.onAddPlantSuccess(map);
                    } else {
                        view.onAddPlantFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onAddPlantFailure(error);
                }
            });
        }
    }

    @Override
    public void updataPlot(String access_token, String plant_id, String vulgo, String land_num, String longitude, String latitude, String acreage, String address) {
        if (view != null) {
            view.loading(true);
            // Arguments follow updatePlot's parameter order, where acreage comes before address,
            // the reverse of addPlant.
            Task.create(PlantingService.class).updatePlot(access_token,plant_id, vulgo, land_num, longitude, latitude, acreage, address).enqueue(new Callback<PlantInfoModel>() {

                @Override
                public void onSuccess(@Nullable PlantInfoModel userModel) {
                    view.loading(false);
                    view.onAddPlantSuccess(null);
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onAddPlantFailure(error);
                }
            });
        }
    }

}
