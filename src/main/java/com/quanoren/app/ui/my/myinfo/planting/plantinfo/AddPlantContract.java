/*
 * Defines how an add-or-edit plot screen and its presenter talk: addPlant and updataPlot both
 * report through the same loading, success and failure callbacks.
 */
package com.quanoren.app.ui.my.myinfo.planting.plantinfo;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.Map;

public interface AddPlantContract {
    interface View extends BaseView {
        void loading(boolean isLoading);

        /**
         * Receives the server's string map after an add but null after an edit, so implementations
         * must accept null.
         */
        void onAddPlantSuccess(Map<String, String> map);

        void onAddPlantFailure(@NonNull String error);
    }

    interface Presenter extends BasePresenter {
        void addPlant(String access_token, long area_type, long division, long group, long even, long township, long village, String vulgo, String land_num, String longitude, String latitude, String address,
                      String acreage);
        void updataPlot(String access_token,String plant_id, String vulgo, String land_num, String longitude, String latitude, String acreage,
                        String address);
    }
}
