/*
 * Sends each request through Task's APIService and relays the outcome to the view given to the
 * constructor. Each success reaches view.onSuccess tagged with the caller's type, and each failure
 * string goes to view.onFailure. getProductDetail, evaluationList and evalComment call
 * loading(true) first and loading(false) on both success and failure, while the other four methods
 * leave the loading state alone. Null results are handled in two ways. Detail, recommendation and
 * evalComment turn a null into a failure with a fixed no-data message. follow, evaluationList,
 * commissioner and newClick pass whatever arrives straight to onSuccess.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.AgrCommentModel;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.RebateFeedModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class ArgriculturNewPresenter implements ArgriculturNewContract.Presenter {

    /**
     * Every callback reports to this one view; the presenter keeps the reference it was given.
     */
    private ArgriculturNewContract.View view;

    public ArgriculturNewPresenter(ArgriculturNewContract.View view) {
        this.view = view;
    }

    @Override
    public void getProductDetail(String access_token, int id, int type) {
        view.loading(true);
        Task.createVideo(APIService.class).getProductDetail(access_token, id).enqueue(new Callback<ArgProductDetailModel>() {
            @Override
            public void onSuccess(ArgProductDetailModel model) {
                view.loading(false);
                // A null model becomes a failure here, so the view never receives a null onSuccess
                // from this request.
                if (model != null) {
                    view.onSuccess(model, type);
                } else {
                    view.onFailure("暂无数据~");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onFailure(error);
            }
        });
    }

    @Override
    public void recommendProduct(int type) {
        // No loading toggle. The list is handed over as-is as an Object, and the view casts it
        // back by type.
        Task.createVideo(APIService.class).recommendProduct().enqueue(new Callback<ArrayList<ArgRecommentModel>>() {
            @Override
            public void onSuccess(ArrayList<ArgRecommentModel> model) {
                if (model != null) {
                    view.onSuccess(model, type);
                } else {
                    view.onFailure("暂无数据~");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.onFailure(error);

            }
        });
    }

    @Override
    public void follow(String authorization, int productId, int productType, int type) {
        Task.createVideo(APIService.class).follow(authorization, productId, productType).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(String model) {
                // Forwarded even if the string is null.
                view.onSuccess(model, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.onFailure(error);

            }
        });
    }

    @Override
    public void evaluationList(String authorization, int productId, int productType, int pageNum, int pageSize, int type) {
        view.loading(true);
        Task.createVideo(APIService.class).evaluationList(authorization, productId, productType, pageNum, pageSize).enqueue(new Callback<AgrCommentModel>() {
            @Override
            public void onSuccess(AgrCommentModel model) {
                view.loading(false);
                // A null model is still sent to onSuccess.
                view.onSuccess(model, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onFailure(error);

            }
        });
    }

    @Override
    public void evalComment(String access_token, List<MultipartBody.Part> list, int type) {
        view.loading(true);
        // Goes through createVideo_new rather than createVideo. A non-null response reaches the
        // view as its message text; a null response or a failure is reported through onFailure.
        Task.createVideo_new(APIService.class).evalComment(access_token, list).enqueue(new Callback<RebateFeedModel>() {
            @Override
            public void onSuccess(@Nullable RebateFeedModel rebateFeedModel) {
                view.loading(false);
                if(rebateFeedModel != null){
                    // Only the message text is forwarded; the rest of the model stays here.
                    view.onSuccess(rebateFeedModel.getMsg(), type);
                } else {
                    view.onFailure("暂无数据~");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.loading(false);
                view.onFailure(error);
            }
        });
    }

    @Override
    public void commissioner(String authorization, String phoneNumber, int type) {
        Task.createVideo(APIService.class).commissioner(authorization , phoneNumber).enqueue(new Callback<CommissionerModel>() {
            @Override
            public void onSuccess(CommissionerModel model) {
                // Passed on unchecked, so the view may receive a null model.
                view.onSuccess(model, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.onFailure(error);

            }
        });
    }

    @Override
    public void newClick(int productId, int productType, int commissionerId, int type) {
        // Unlike follow and evaluationList, this request carries no authorization argument.
        Task.createVideo(APIService.class).newClick(productId,productType,commissionerId).enqueue(new Callback<RebateFeedModel>() {
            @Override
            public void onSuccess(RebateFeedModel model) {
                view.onSuccess(model, type);
            }

            @Override
            public void onFailure(@NonNull String error) {
                view.onFailure(error);

            }
        });
    }
}
