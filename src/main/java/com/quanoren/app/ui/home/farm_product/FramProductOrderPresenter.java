/*
 * Runs the network calls for the farm-product order screen and reports each outcome to the view
 * passed to the constructor, which is held in the field named presenter. Every request method
 * follows the same order: it shows the view's loading state, enqueues an asynchronous call built
 * by Task.createVideo, and then, in the callback, clears the loading state before handing the
 * result or the error text to the view. The caller's type argument is passed back with each
 * success, so one view callback can tell the replies apart.
 */
package com.quanoren.app.ui.home.farm_product;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.BankManagerModel;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.FarmDPSuccess;
import com.quanoren.app.model.FramProductOrderModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.library.utils.Log;

public class FramProductOrderPresenter implements FramProductOrderContract.Presenter {

    /**
     * The view that receives the loading, success, error and failure calls. It is set once in the
     * constructor and shared by every callback.
     */
    private FramProductOrderContract.View  presenter;

   public FramProductOrderPresenter(FramProductOrderContract.View view){
       presenter= view;
    }
    /**
     * Requests one page of orders. A null body is reported through onError with a fixed message
     * instead of onSuccess, so the view never receives a null order model from this method.
     */
    @Override
    public void getFPOrderList(String access_token, int pageNum, int pageSize, int type) {
        presenter.loading(true);
        Task.createVideo(APIService.class)
                .getFramOrderList(access_token, pageSize, pageNum).enqueue(
                new Callback<FramProductOrderModel>() {
                    @Override
                    public void onSuccess(@Nullable FramProductOrderModel framProductOrderModel) {
                        // Loading is cleared first in each callback, so the view handles the
                        // result with the spinner already hidden.
                        presenter.loading(false);
                        if (framProductOrderModel != null){
                            presenter.onSuccess(framProductOrderModel,type);
                        }else {
                            presenter.onError("\u4f3c\u4e4e\u5df2\u65ad\u5f00\u4e92\u8054\u7f51\u7684\u8fde\u63a5~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String err) {
                        presenter.loading(false);
                        presenter.onFailure(err);
                    }
                }
        );
    }

    /**
     * Asks the server to mark order id as received. The reply string goes to onSuccess with type
     * fixed at 0 and without a null check, and failures are also written to the log.
     */
    @Override
    public void getReceiving(String access_token, final int id) {
        presenter.loading(true);
        Task.createVideo(APIService.class)
                .getReceiving(access_token,id).enqueue(
                new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String s) {
                        presenter.loading(false);
                        presenter.onSuccess(s,0);
                    }

                    @Override
                    public void onFailure(@NonNull String err) {
                        Log.D("error_"+err);
                        presenter.loading(false);
                        presenter.onFailure(err);
                    }
                }
        );

    }

    @Override
    public void getBankManager(String access_token, final int type) {
        presenter.loading(true);
        Task.createVideo(APIService.class).getBankManager(access_token).enqueue(new Callback<BankManagerModel>() {
            @Override
            public void onSuccess(@Nullable BankManagerModel bankManagerModel) {
                presenter.loading(false);
                // A null body hides the spinner and goes to onError with a fixed message.
                if (bankManagerModel!=null){
                    presenter.onSuccess(bankManagerModel,type);
                }else {
                    presenter.onError("\u4f3c\u4e4e\u5df2\u65ad\u5f00\u4e92\u8054\u7f51\u7684\u8fde\u63a5~");
                }
            }

            @Override
            public void onFailure(@NonNull String err) {
                presenter.loading(false);
                presenter.onFailure(err);
            }
        });
    }

    /**
     * Loads the details of one order. The body is passed to the view as received, null included,
     * together with the caller's type.
     */
    @Override
    public void getOrderDetail(String access_token, int id, final int type) {
        presenter.loading(true);
        Task.createVideo(APIService.class).getOrderDetail(access_token,id).enqueue(new Callback<FarmDPSuccess>() {
            @Override
            public void onSuccess(@Nullable FarmDPSuccess bankManagerModel) {
                presenter.loading(false);
                presenter.onSuccess(bankManagerModel,type);
            }

            @Override
            public void onFailure(@NonNull String err) {
                presenter.loading(false);
                presenter.onFailure(err);
            }
        });
    }

    /**
     * Cancels an order through FarmProductService instead of APIService and passes flag through
     * unchanged. If no view was given, nothing is shown and no request is sent.
     */
    @Override
    public void cancelOrder(String access_token, int orderId, int flag, final int type) {
        if (presenter!=null){
            presenter.loading(true);
            Task.createVideo(FarmProductService.class).cancelOrder(access_token,orderId,flag).enqueue(new Callback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    presenter.loading(false);
                    presenter.onSuccess(baseModel,type);
                }

                @Override
                public void onFailure(@NonNull String err) {
                    presenter.loading(false);
                    presenter.onFailure(err);
                }
            });
        }
    }


}
