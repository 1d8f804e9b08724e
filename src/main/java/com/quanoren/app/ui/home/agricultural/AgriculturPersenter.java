/*
 * Presenter for the agricultural screens that turns each call into a network request and reports
 * to the view given at construction. Every request calls loading(true) first. On each reply or
 * failure it calls loading(false) before passing on the result, so the view's loading indicator is
 * always closed. Results go to onFarmSuccess. In the three read requests, empty replies and
 * failures become a fixed no-data or connection message. getComment alone reports failures through
 * onFarmFailure.
 */
package com.quanoren.app.ui.home.agricultural;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.AgriculturalModel;
import com.quanoren.app.model.AgriculturalShopModel;
import com.quanoren.app.model.CommentModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

import okhttp3.MultipartBody;

public class AgriculturPersenter implements APIContract.Presenter {
    /**
     * Holds the view, despite its name; every callback result goes to it.
     */
    private APIContract.View presenter;

    public AgriculturPersenter(APIContract.View view) {
        this.presenter = view;
    }

    @Override
    public void getAgricltural(String access_token, int page, double longitude, double latitude) {

        presenter.loading(true);

        Task.create(APIService.class).getAgricltural(access_token, page, longitude, latitude).enqueue(new Callback<List<AgriculturalModel>>() {
            @Override
            public void onSuccess(@Nullable List<AgriculturalModel> data) {

                if (data != null) {

                    presenter.loading(false);
                    // The requested page comes back as the int argument of onFarmSuccess.
                    presenter.onFarmSuccess(data, page);
                } else {
                    presenter.loading(false);
                    presenter.onFarmError("暂无数据~");
                }

            }

            @Override
            public void onFailure(@NonNull String error) {
                // A failed list request hides the loading and passes an error to the view.
                presenter.loading(false);
                presenter.onFarmError("似乎已断开互联网的连接~");
            }
        });
    }

    @Override
    public void getAgriclturalShop(String access_token, String id) {
        presenter.loading(true);

        Task.create(APIService.class).getAgriclturalShop(access_token, id).enqueue(new Callback<AgriculturalShopModel>() {
            @Override
            public void onSuccess(@Nullable AgriculturalShopModel data) {
                presenter.loading(false);
                if (data != null) {
                    presenter.onFarmSuccess(data);
                } else {
                    presenter.onFarmError("暂无数据~");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
                presenter.onFarmError("似乎已断开互联网的连接~");
            }
        });

    }

    @Override
    public void getComment(String access_token, int shopId, int page, int count, int topic_id) {

        presenter.loading(true);
        // topic_id is not sent to the server; it is only handed back with the result list.
        Task.create(APIService.class).getComment(access_token, shopId, page, count).enqueue(new Callback<List<CommentModel>>() {
            @Override
            public void onSuccess(@Nullable List<CommentModel> data) {

                presenter.loading(false);

                if (data != null) {
                    // An empty list is reported the same way as a null body, with the no-data
                    // message.
                    if (data.size() > 0) {
                        presenter.onFarmSuccess(data, topic_id);
                    }else {
                        presenter.onFarmError("暂无数据~");
                    }
                } else {
                    presenter.onFarmError("暂无数据~");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
                // Unlike the other requests, a failure here goes to onFarmFailure, so a view can
                // tell a lost connection from an empty comment list.
                presenter.onFarmFailure("似乎已断开互联网的连接~");
            }
        });
    }

    @Override
    public void setEvaluation(String access_token, List<MultipartBody.Part> parts) {
        presenter.loading(true);

        // Uses the app-wide APIService from the task package, because the agricultural one
        // declares no upload call.
        Task.create(com.quanoren.app.task.APIService.class).setEvaluation(access_token, parts).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {

                presenter.loading(false);
                // A null body only closes the loading; the view gets neither a success nor an
                // error.
                if (data != null) {
                    presenter.onFarmSuccess(data);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(false);
                // Unlike the other failures, the error text from the request layer is passed on
                // unchanged.
                presenter.onFarmError(error);
            }
        });

    }

}
