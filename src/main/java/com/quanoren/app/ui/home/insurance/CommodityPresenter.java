/*
 * Fetches one page of insurance products through CommodityService and passes the result to the
 * view. Each request turns the view's loading state on before it is queued and off in both
 * callbacks before the outcome is delivered. With a null view nothing is requested.
 */
package com.quanoren.app.ui.home.insurance;

import android.support.annotation.NonNull;

import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class CommodityPresenter implements CommodityContract.Presenter {
    private final CommodityContract.View view;

    public CommodityPresenter(CommodityContract.View view) {
        this.view = view;
    }

    @Override
    public void getProducts(String access_token, String cate_id, int page) {
        if (view != null) {
            view.loading(true);
            Task.create(CommodityService.class).getProducts(access_token, cate_id, page).enqueue(new Callback<ArrayList<InsuranceModel>>() {
                @Override
                public void onSuccess(ArrayList<InsuranceModel> list) {
                    view.loading(false);
                    // A null list on success is reported as a lost-connection failure, so the
                    // view's onSuccess only ever receives a non-null list.
                    if (list != null) {
                        view.onSuccess(list);
                    } else {
                        view.onFailure("似乎已断开互联网的连接~");
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    view.loading(false);
                    view.onFailure(error);
                }
            });
        }
    }
}
