/*
 * Turns FarmProductContract requests into Retrofit calls built through
 * Task.createVideo(FarmProductService.class) and reports back to the View given at construction.
 * Each request calls loading(true) first and loading(false) before passing on a result or an
 * error, so the view's spinner closes on either outcome. Nothing is requested while view is null.
 */
package com.quanoren.app.ui.home.farm_product;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.FarmDPSuccess;
import com.quanoren.app.model.FarmProductModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

/**
 * 农资套餐查询
 */
public class FarmProductPresenter implements FarmProductContract.Presenter {

    /**
     * Held for the presenter's lifetime; callbacks run against it whenever their response arrives.
     */
    private FarmProductContract.View view;

    public FarmProductPresenter(FarmProductContract.View view){
        this.view = view;
    }
    @Override
    public void getFarmProductList(String access_token, int paheSize, int pageNum) {
        if( view != null){
            view.loading(true);
            Task.createVideo(FarmProductService.class).getFarmList(access_token,paheSize,pageNum).enqueue(new Callback<FarmProductModel>() {
                @Override
                public void onSuccess(FarmProductModel response) {
                    view.loading(false);
                    // A null body becomes onFailure with a no-data message, so the view's
                    // onSuccess can cast and read the list without its own null check.
                    if( response != null){
                        view.onSuccess(response);
                    }else {
                        view.onFailure("暂无数据~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(message);
                }
            });
        }
    }

    @Override
    public void getFarmProductDetail(String access_token) {

    }
    @Override
    public void submitProduct(String access_token, int productId,int loanState, String buyNumber,
                              String receivingAddress,String phoneNumber, String name,String urgentPhoneNum,
                                        int status,int isUserebate,int onUnderLine,int productType,String commissionerId ) {
        if( view != null){
            view.loading(true);
            Task.createVideo(FarmProductService.class).addFarmOrder( access_token, productId,loanState,buyNumber,receivingAddress,phoneNumber,name,urgentPhoneNum,
                    status,isUserebate,onUnderLine,productType,commissionerId).enqueue(new Callback<FarmDPSuccess>() {
                @Override
                public void onSuccess(@Nullable FarmDPSuccess response) {
                    view.loading(false);
                    // Unlike the list call, the order response is passed on even when null, so the
                    // view must handle a null model.
                    view.onSuccess(response);
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onFailure(message);
                }
            });
        }
    }
}
