/*
 * Pairs the farm-machinery presenter operations, each taking an access token, with the callbacks a
 * view receives while one runs: loading on and off, then a success, error or failure call.
 */
package com.quanoren.app.ui.home.farm_machinery;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.BaseModel;

public interface FarmContract {
    interface Presenter extends BasePresenter {
        void getInfor(String token, int type);

        /**
         * type is not part of the request; FarmPresenter only hands it back through
         * onFarmSuccess(BaseModel, int).
         */
        void postDeamand(String token, int type, String crop_name, String crop_content, String scale, String start_time,
                         String end_time, String price, String address, String remark);

        void getDemand(String token);
        void getDemandOrderList(String token, String type);
        void cancle(String token,String id,int type);
        void updataDeamand(String token,String id, int type, String crop_name, String crop_content, String scale, String start_time,
                           String end_time, String price, String address, String remark);
        void pay(String token,String name,String orderId);
        void cancleOrder(String token,String id,int type);
    }

    interface View extends BaseView {
        void loading(boolean isLoading);

        /**
         * The int overload carries the caller's type back with single results; the Object overload
         * receives lists and the pay result.
         */
        void onFarmSuccess(@NonNull BaseModel baseModel, int type);

        void onFarmSuccess(@NonNull Object s);

        void onFarmError(@NonNull String error);

        void onFarmFailure(@NonNull String error);
    }
}
