/*
 * Runs the two network requests for the product details screen and reports each outcome to the
 * view. Each request turns loading on, enqueues a call built by Task.create on CommodityService,
 * and on either outcome turns loading off before calling the matching success or failure callback.
 * A null response body counts as a failure and is reported with a fixed disconnected message.
 */
package com.quanoren.app.ui.home.insurance.details;

import android.support.annotation.NonNull;

import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.CommodityService;

public class CommodityDetailsPresenter implements CommodityDetailsContract.Presenter {

    private final CommodityDetailsContract.View view;

    public CommodityDetailsPresenter(CommodityDetailsContract.View view) {
        this.view = view;
    }

    @Override
    public void getProduct(String access_token, String cate_id, String product_id) {
        // With a null view, no request is made and no callback is sent.
        if (view != null) {
            view.loading(true);
            Task.create(CommodityService.class).getProduct(access_token, cate_id, product_id).enqueue(new Callback<InsuranceModel>() {
                @Override
                public void onSuccess(InsuranceModel data) {
                    view.loading(false);
                    if (data != null) {
                        view.onDetailsSuccess(data);
                    } else {
                        view.onDetailsFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onDetailsFailure(message);
                }
            });
        }
    }

    @Override
    public void checkCode(String access_token, final int type) {
        if (view != null) {
            view.loading(true);
            Task.create(CommodityService.class).checkCode(access_token).enqueue(new Callback<CodeModel>() {
                @Override
                public void onSuccess(CodeModel data) {
                    view.loading(false);
                    if (data != null) {
                        view.onCodeSuccess(data, type);
                    } else {
                        view.onCodeFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String message) {
                    view.loading(false);
                    view.onCodeFailure(message);
                }
            });
        }
    }
}
