/*
 * Presenter and view contract for the home screen. Every presenter request method returns void, so
 * results reach the screen only through the view callbacks. These come as success/failure pairs
 * for home data, weather and the AnXuan list, plus a video success callback, a general error
 * callback and a loading toggle.
 */
package com.quanoren.app.ui.home.home;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.model.WeatherModel;

import java.util.List;

public interface HomeContract {
    interface Presenter extends BasePresenter {
        void getInfo();


        /**
         * 获取id的对象
         */
        void getADImg(int carsNumber, int id);

        /**
         * 获取安选
         */
        void getAnXuan(String keywords, int page, int size);

        /**
         * 查询
         *
         * @param city
         */
        void getWeather(String city);

        /**
         * 视频直播数据
         */
        void getVideo(int page, int size);

        /**
         * 种植 畜牧 渔业 健康
         */
        void getHomeHello(int data);
    }

    /**
     * onSuccess has two overloads: one takes a HomeModel, the other takes an Object with an int
     * index. Implementations must handle both.
     */
    interface View extends BaseView {
        void loading(boolean b);

        void onError(String e);

        void onSuccess(HomeModel homeModel);

        void onFailure(@NonNull String message);

        void onSuccess(Object object, int index);

        void onVideoSuccess(VideoModel model);

        void onWeatherSuccess(WeatherModel weatherModel);

        void onWeatherFailure(@NonNull String message);

        void onAnXuanSuccess(List<CapitalHelpItemModel> items);

        void onAnXuanFailure(@NonNull String message);
    }
}
