/*
 * Defines how an area-address screen and its presenter talk: the presenter requests area lists,
 * and the view gets a typed list, an untyped list or an error message.
 */
package com.quanoren.app.ui.my.myinfo.planting;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.PlantAddressModel;

import java.util.ArrayList;

public interface PlantAddressContract {

    interface View extends BaseView {
        void loading(boolean isLoading);
        void onPlantAddressSuccess(ArrayList<PlantAddressModel> areaModels);
        /**
         * Receives the list from getNewPlantAddress, passed as Object so it stays apart from the
         * typed overload above.
         */
        void onPlantAddressSuccess(Object  areaModels);
        void onPlantAddressFailure(@NonNull String error);
    }

    interface Presenter extends BasePresenter {
        void getPlantAddress(String ask_token,int area_type, long parent_id);
        void getNewPlantAddress(String ask_token,String parent_id);
    }
}
