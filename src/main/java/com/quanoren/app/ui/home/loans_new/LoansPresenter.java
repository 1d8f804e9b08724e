/*
 * Connects the loan screens to the remote API: each method starts an asynchronous request through
 * Task.create(APIService.class) and reports the outcome to the single view held in the presenter
 * field. Most methods bracket the request with loading(false) before enqueueing and loading(true)
 * inside both callbacks, while upImg makes no loading calls at all. Results reach the view through
 * onSuccess, with or without the caller's type value, so one view can tell apart replies from
 * several requests. Failures go to onFailure or onError, sometimes with the server's text and
 * sometimes with a fixed message, and a few calls report nothing on failure.
 */
package com.quanoren.app.ui.home.loans_new;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.BankModel;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.DKUseModel;
import com.quanoren.app.model.HKFSModel;
import com.quanoren.app.model.LoandJGModel;
import com.quanoren.app.model.LoansCardModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.ParcelModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no request state of its own, so several calls may be in flight at once and their replies
 * arrive in whatever order the network returns them; the type argument echoed back to the view is
 * the only thing that tells them apart.
 */
public class LoansPresenter  implements APIPresenter.Presenter{
    /**
     * The view that receives every result and loading change; it is set once in the constructor
     * and is never replaced or cleared.
     */
    private APIPresenter.View presenter;

    public LoansPresenter(APIPresenter.View presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getLoans(String token, int page, final int type) {
        // The loading flag is sent before the request is enqueued, so the view can react before
        // any reply arrives.
        presenter.loading(false);
        Task.create(APIService.class).getLoans(token,page).enqueue(new Callback<List<CapitalHelpItemModel>>() {
            @Override
            public void onSuccess(@Nullable List<CapitalHelpItemModel> data) {
                presenter.loading(true);
                // A null body still clears loading, but the view then gets neither onSuccess nor
                // onError.
                if (data!= null){
                    // An empty list is only turned into the fixed no-data onError when type is 1;
                    // for any other type it goes to onSuccess unchanged, e.g. type 2 with zero
                    // items calls onSuccess(emptyList, 2).
                    if (type == 1){
                        if (data.size() >0){
                            presenter.onSuccess(data,type);
                        }else {
                            presenter.onError("暂无数据~");
                        }
                    }else {
                        presenter.onSuccess(data,type);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                // The error text from the callback is discarded and replaced by a fixed
                // connectivity message, whatever the cause of the failure.
                presenter.onFailure("似乎已断开互联网的连接~");
            }
        });
    }

    @Override
    public void getBanks(String token, final int type) {
        presenter.loading(false);
        Task.create(APIService.class).getBanks(token).enqueue(new Callback<List<BankModel>>() {
            @Override
            public void onSuccess(@Nullable List<BankModel> bankModels) {
                presenter.loading(true);
                if (bankModels != null){
                    // Unlike getLoans, an empty bank list becomes onError for every type value, so
                    // onSuccess here always carries at least one bank.
                    if (bankModels.size() == 0){
                        presenter.onError("暂无数据~");
                    }else {
                        presenter.onSuccess(bankModels,type);
                    }

                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure("似乎已断开互联网的连接~");
            }
        });
    }

    @Override
    public void getJiGou(String token, String bank_card, final int type) {
        presenter.loading(false);
        // An empty list is passed straight to onSuccess here, and no no-data message is produced.
        Task.create(APIService.class).getJiGou(token, bank_card).enqueue(new Callback<List<LoandJGModel>>() {
            @Override
            public void onSuccess(@Nullable List<LoandJGModel> loandJGModels) {
                presenter.loading(true);
                if (loandJGModels != null){
                    presenter.onSuccess(loandJGModels,type);
                }
            }
            // A failure only clears loading and the view gets no callback. getParcel, getDKYT and
            // getHKFS behave the same way.
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
            }
        });
    }

    @Override
    public void getUser(String token) {
        presenter.loading(false);
        Task.create(APIService.class).getUserInfo(token).enqueue(new Callback<LoansUserModel>() {
            @Override
            public void onSuccess(@Nullable LoansUserModel data) {
                presenter.loading(true);
                if (data != null){
                    // Uses the onSuccess overload without a type, so the view must identify this
                    // reply by its LoansUserModel argument.
                    presenter.onSuccess(data);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                // The error string from the callback is forwarded unchanged, unlike getLoans and
                // getBanks.
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void getCardUser(String token, MultipartBody.Builder builder, final int type) {
        // Like the other calls here, this one passes false when the request starts and true when it
        // ends.
        presenter.loading(false);
        // builder.build() runs synchronously before enqueue; OkHttp's MultipartBody.Builder needs
        // at least one part added, or build() throws before any request is made.
        Task.create(APIService.class).uploadImage(token,builder.build()).enqueue(new Callback<LoansCardModel>() {
            @Override
            public void onSuccess(@Nullable LoansCardModel data) {
                presenter.loading(true);
                if (data != null){
                    presenter.onSuccess(data, type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                // Any failure of the upload is reported with the same fixed image message, and the
                // callback's error text is dropped.
                presenter.onFailure("图像不正确");
            }
        });
    }

    @Override
    public void uploadUser(String token, List<MultipartBody.Part> body, final int type) {
        // Same flag order as getCardUser and the other calls: false on start and true on
        // completion.
        presenter.loading(false);
        Task.create(APIService.class).uploadUser(token,body).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                // There is no null check here, so a null MsgModel is passed to onSuccess together
                // with type, and the view must accept null.
                presenter.onSuccess(data,type);
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void getParcel(String token, final int type) {
        presenter.loading(false);
        Task.create(APIService.class).getParcel(token).enqueue(new Callback<ParcelModel>() {
            @Override
            public void onSuccess(@Nullable ParcelModel data) {
                presenter.loading(true);
                if (data != null){
                    // ParcelModel reaches the view with the caller's type; a failure clears
                    // loading without any view callback.
                    presenter.onSuccess(data,type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
            }
        });
    }

    @Override
    public void addParcel(String token, RequestBody params) {
        presenter.loading(false);
        // addParcel, upDataParcel and deleParcel all report a MsgModel through the onSuccess
        // overload without a type, so a view that issues more than one of them cannot tell the
        // replies apart by type.
        Task.create(APIService.class).addParcel(token,params).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    presenter.onSuccess(data);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                // The raw error text is forwarded to onFailure, as in upDataParcel and deleParcel.
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void upDataParcel(String token, RequestBody params) {
        presenter.loading(false);
        Task.create(APIService.class).upDataParcel(token,params).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    presenter.onSuccess(data);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }


    @Override
    public void deleParcel(String token, int id) {
        presenter.loading(false);
        Task.create(APIService.class).deleParcel(token,id).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    presenter.onSuccess(data);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void deleImg(String token, int id, final int type) {
        presenter.loading(false);
        Task.create(APIService.class).deleImg(token,id).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    // Unlike deleParcel, this passes type along, so the view can match the
                    // deletion to the image slot that asked for it.
                    presenter.onSuccess(data,type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void upImg(String token, List<MultipartBody.Part> params, final int type) {
        // No loading(false) or loading(true) is sent here, so the view's loading state is left as
        // it was by any other request that is still running.
        Task.create(APIService.class).upImg(token,params).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                if (data != null){
                    // A null body produces no callback at all, and since loading is never touched,
                    // the view gets no signal that the request finished.
                    presenter.onSuccess(data,type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void getMess(String token, String phone, final int type) {
        presenter.loading(false);
        Task.create(APIService.class).getMess(token,phone).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    // Only the message string from MsgModel is forwarded, not the model itself;
                    // upBank, upPeiOu and upLoand do the same, so the view receives a String
                    // paired with type.
                    presenter.onSuccess(data.getMsg(),type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void upBank(String token, String phone, String username, String bank_card, String bank_address, String verification_key, final int type) {
        presenter.loading(false);
        // The six values are passed to the API method as separate arguments in this order, so the
        // order must match the APIService declaration.
        Task.create(APIService.class).upBank(token,phone,username,bank_card,bank_address,verification_key).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    presenter.onSuccess(data.getMsg(),type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }


    @Override
    public void upPeiOu(String token, List<MultipartBody.Part> params, final int type) {
        presenter.loading(false);
        // The multipart list is forwarded as given, and this method checks nothing about its
        // contents.
        Task.create(APIService.class).upPeiOu(token,params).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    presenter.onSuccess(data.getMsg(),type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                presenter.onFailure(error);
            }
        });
    }

    @Override
    public void getDKYT(String token, final int type) {
        presenter.loading(false);
        Task.create(APIService.class).getDKYT(token).enqueue(new Callback<List<DKUseModel>>() {
            @Override
            public void onSuccess(@Nullable List<DKUseModel> data) {
                presenter.loading(true);
                if (data != null){
                    // Delivers the list of DKUseModel with type; an empty list is passed through,
                    // and a failure only clears loading.
                    presenter.onSuccess(data,type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
            }
        });
    }

    @Override
    public void upLoand(String token, List<MultipartBody.Part> params, final int type) {
        presenter.loading(false);
        // The method name upLoand maps to APIService.upLoands, so the two names differ on purpose
        // at this call.
        Task.create(APIService.class).upLoands(token,params).enqueue(new Callback<MsgModel>() {
            @Override
            public void onSuccess(@Nullable MsgModel data) {
                presenter.loading(true);
                if (data != null){
                    presenter.onSuccess(data.getMsg(),type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
                // A failure here goes to onError rather than onFailure, the same view method that
                // getLoans and getBanks use for their no-data case, and it carries the raw error
                // text.
                presenter.onError(error);
            }
        });
    }

    @Override
    public void getHKFS(String token, final int type) {
        presenter.loading(false);
        Task.create(APIService.class).getHKFS(token).enqueue(new Callback<List<HKFSModel>>() {
            @Override
            public void onSuccess(@Nullable List<HKFSModel> data) {
                presenter.loading(true);
                if (data != null){
                    // Same pattern as getDKYT: the list reaches the view with type, empty or not,
                    // and a failure only clears loading.
                    presenter.onSuccess(data,type);
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                presenter.loading(true);
            }
        });
    }

}
