/*
 * Contract between the agricultural screens and their presenter. Presenter methods start the
 * requests, and View receives the loading state and the results. AgriculturPersenter fills the int
 * of the two-argument onFarmSuccess with the page or the topic id. Only getComment reports its
 * network failures through onFarmFailure.
 */
package com.quanoren.app.ui.home.agricultural;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.List;

import okhttp3.MultipartBody;

public interface APIContract {

    interface View extends BaseView {

        void loading(boolean isLoading);

        void onFarmSuccess(@NonNull Object data);

        void onFarmSuccess(@NonNull Object data, int type);

        void onFarmError(@NonNull String error);

        void onFarmFailure(@NonNull String error);
    }

    interface Presenter extends BasePresenter {
        //获取列表
        void getAgricltural(String access_token, int page, double longitude, double latitude);

        void getAgriclturalShop(String access_token, String id);

        void getComment(String access_token, int shopId, int page, int count, int topic_id);

        void setEvaluation(String access_token, List<MultipartBody.Part> parts);


    }

}
