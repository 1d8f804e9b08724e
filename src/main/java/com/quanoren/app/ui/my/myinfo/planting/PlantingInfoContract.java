/*
 * Defines how a planting-info screen and its presenter talk. The presenter saves planting details
 * or asks for a plot count. The view gets loading toggles plus separate success and failure
 * callbacks for the saved user record and for the count.
 */
package com.quanoren.app.ui.my.myinfo.planting;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.UserModel;

public interface PlantingInfoContract {

    interface View extends BaseView {
        void loading(boolean isLoading);

        void onPlantingInfoSuccess(UserModel userModel);

        void onPlantingInfoFailure(@NonNull String error);

        /**
         * Receives the count after the presenter has truncated it to an int.
         */
        void onCountSuccess(int count);

        void onCountFailure(@NonNull String error);
    }

    interface Presenter extends BasePresenter {
        void updateNewPlant(String access_token, String cotton_region, String plant_area, String plant_number, String plant_varieties, String average, String new_plant);

        void updatePlant(String access_token, String cotton_region, String plant_area, String plant_area_num, String plant_num, String plant_varieties, long area_type, long division_id, long group_id, long even_id, long township_id, long village_id);

        void getPlantCount(String access_token, long area_type, long division_id, long group_id, long even_id, long township_id, long village_id);
    }
}
