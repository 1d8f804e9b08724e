/*
 * Presenter for the home screen: each method starts one network request through Task and passes
 * the reply to the HomeContract.View given at construction. Methods that take a type pass it back
 * unchanged in view.onSuccess(Object, int), which the view uses to tell the greeting text from the
 * ad list. Only getInfo and getVideo switch the view's loading state on. Null or empty replies
 * become failure or error calls, or are dropped, depending on the method.
 */
package com.quanoren.app.ui.home.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.HomeADModel;
import com.quanoren.app.model.HomeModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.model.WeatherModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.video.VideoAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePresenter implements HomeContract.Presenter {
    /**
     * Fixed at construction; getInfo and getWeather return without a request when it is null.
     */
    private final HomeContract.View view;

    public HomePresenter(HomeContract.View view) {
        this.view = view;
    }

    @Override
    public void getInfo() {
        if (view != null) {
            view.loading(true);
        } else {
            return;
        }
        // Both outcomes clear loading first; a null body is reported through onFailure as a
        // lost-connection message.
        Task.create(HomeService.class).getInfo().enqueue(new Callback<HomeModel>() {
            @Override
            public void onSuccess(HomeModel model) {
                view.loading(false);
                if (model != null) {
                    view.onSuccess(model);
                } else {
                    view.onFailure("似乎已断开互联网的连接~");
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                view.loading(false);
                view.onFailure(msg);
            }
        });
    }

    @Override
    public void getWeather(String areaId) {
        if (view != null) {

        } else {
            return;
        }
        // Replies go to onWeatherSuccess or onWeatherFailure, with a fixed failure message when
        // the body is null.
        Task.create(HomeService.class).getWeather(areaId).enqueue(new Callback<WeatherModel>() {
            @Override
            public void onSuccess(WeatherModel model) {
                view.loading(false);
                if (model != null) {
                    view.onWeatherSuccess(model);
                } else {
                    view.onWeatherFailure("天气获取失败");
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                view.loading(false);
                view.onWeatherFailure(msg);
            }
        });
    }

    @Override
    public void getVideo(int pageNumber, int pageSize) {
        view.loading(true);
        //请求视频
        Task.createVideo(VideoAPI.class)
                .getVideo(pageNumber, pageSize)
                .enqueue(new Callback<VideoModel>() {
                    @Override
                    public void onSuccess(@Nullable VideoModel model) {
                        view.loading(false);
                        if (model != null) {
                            if (model.getVideoEntityList().size() > 0) {
                                view.onVideoSuccess(model);
                            } else {
                                view.onError("暂无视频");
                            }
                        } else {
                            view.onFailure("似乎已断开互联网的连接~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        view.loading(false);
                        view.onFailure(msg);
                    }
                });

    }

    //首页欢迎
    @Override
    public void getHomeHello(int type) {

        // The greeting is read from the top_title key and returned with type; a null map sends
        // nothing, and a failure sends an empty message to onFailure.
        Task.create(APIService.class).getHomeHello()
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> userModels) {
                        if (userModels != null) {
                            String hello = userModels.get("top_title");
                            view.onSuccess(hello, type);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        view.onFailure("");
                    }
                });
    }

    @Override
    public void getADImg(int ad_type, int type) {

        // type is not sent to the server and only routes the reply; the home fragment passes 2 so
        // the list lands in its ad branch. A null list is dropped.
        Task.create(APIService.class).getADImg(ad_type)
                .enqueue(new Callback<ArrayList<HomeADModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<HomeADModel> userModels) {
                        if (userModels != null) {
                            view.onSuccess(userModels, type);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        view.onFailure("");
                    }
                });
    }

    @Override
    public void getAnXuan(String token, int pageNumber, int type) {//安选
        // Uses the loans_new APIService rather than this package's. Only type 1 with a non-empty
        // list reaches the view; other types, empty lists and failures are dropped silently.
        Task.create(com.quanoren.app.ui.home.loans_new.APIService.class)
                .getLoans(token, pageNumber)
                .enqueue(new Callback<List<CapitalHelpItemModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<CapitalHelpItemModel> capitalHelpModel) {
                        if (capitalHelpModel != null && type == 1 && capitalHelpModel.size() > 0) {
                            //并判断是否有数据
                            view.onAnXuanSuccess(capitalHelpModel);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {

                    }
                });
    }
}
