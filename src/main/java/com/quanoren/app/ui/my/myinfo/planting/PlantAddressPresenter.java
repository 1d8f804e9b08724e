/*
 * Fetches area lists through the planting service and sends each outcome to the view's callbacks.
 * Both methods do nothing when the view is null and never touch the loading indicator. A null
 * success body is reported through the same failure callback a failed call uses, with a fixed
 * connection message. getPlantAddress reports through the typed success overload and
 * getNewPlantAddress through the Object overload.
 */
package com.quanoren.app.ui.my.myinfo.planting;

import android.support.annotation.NonNull;

import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class PlantAddressPresenter implements PlantAddressContract.Presenter {

    /**
     * Set once in the constructor; a null view turns every request into a silent no-op.
     */
    private final PlantAddressContract.View view;

    public PlantAddressPresenter(PlantAddressContract.View view) {
        this.view = view;
    }

    @Override
    public void getPlantAddress(String ask_token, int area_type, long parent_id) {
        if (view != null) {
            Task.create(PlantingService.class).getPlantAddress(ask_token,area_type, parent_id).enqueue(new Callback<ArrayList<PlantAddressModel>>() {

                @Override
                public void onSuccess(ArrayList<PlantAddressModel> areaModels) {
                    if (areaModels != null) {
                        view.onPlantAddressSuccess(areaModels);
                    } else {
                        // A null list is treated as a failure and shown with the fixed connection
                        // message.
                        view.onPlantAddressFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure( @NonNull String error) {
                    view.onPlantAddressFailure(error);
                }
            });
        }
    }

    @Override
    public void getNewPlantAddress(String ask_token, String parent_id) {
        if (view != null) {
            Task.create(PlantingService.class).getNewPlantAddress(ask_token,parent_id).enqueue(new Callback<ArrayList<NewPlantAddressModel>>() {

                @Override
                public void onSuccess(ArrayList<NewPlantAddressModel> areaModels) {
                    if (areaModels != null) {
                        // The cast to Object selects the untyped overload, so the view has to work
                        // out the list's element type itself.
                        view.onPlantAddressSuccess((Object)areaModels);
                    } else {
                        view.onPlantAddressFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure( @NonNull String error) {
                    view.onPlantAddressFailure(error);
                }
            });
        }
    }



}
