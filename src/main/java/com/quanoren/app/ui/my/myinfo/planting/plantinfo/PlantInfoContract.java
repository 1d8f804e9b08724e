/*
 * Contract between the plant-info list screen and its presenter: the presenter loads one page of
 * parcels filtered by region ids and deletes a parcel by id. The view receives loading toggles
 * plus separate success and failure callbacks for each request.
 */
package com.quanoren.app.ui.my.myinfo.planting.plantinfo;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.PlantInfoModel;

import java.util.ArrayList;
import java.util.Map;

public interface PlantInfoContract {

    interface Presenter extends BasePresenter {

        /**
         * The region ids match the levels in PlantAddressCodeModel; page selects which page of
         * results is loaded.
         */
        void getPlantInfo(String accessToken, long areaType, long division, long group, long even,
                          long township, long village, int page);

        void delPlantInfo(String accessToken, String plant_id);
    }

    interface View extends BaseView {

        void loading(boolean visibility);

        void onPlantInfoSuccess(ArrayList<PlantInfoModel> datas);

        void onPlantInfoFailure(@NonNull String msg);

        void onDelPlantInfoSuccess(Map<String, String> data);

        void onDelPlantInfoFailure(@NonNull String msg);

    }
}
