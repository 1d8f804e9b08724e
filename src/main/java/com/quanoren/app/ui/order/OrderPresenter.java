/*
 * Fetches order pages and order tab titles and sends the results to whichever view it was built
 * with. Each constructor sets only one of the two view fields. getOrder does nothing when view is
 * null, but getTitle uses orderTitleView directly, so it must only be called on a presenter built
 * with an OrderTitleView. Both requests show loading before sending, then hide it in each callback
 * before passing on data or an error.
 */
package com.quanoren.app.ui.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.OrderTitleModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;

public class OrderPresenter implements OrderContract.Presenter,OrderContract.OrderTitlePresenter {

    private OrderContract.View view;
    private OrderContract.OrderTitleView orderTitleView;

    public OrderPresenter(OrderContract.View view) {
        this.view = view;
    }

    public OrderPresenter(OrderContract.OrderTitleView orderTitleView) {
        this.orderTitleView = orderTitleView;
    }

    @Override
    public void getOrder(String access_token, String status, int page) {
        // A presenter built for a title view ignores this call.
        if (view != null) {
            view.loading(true);

            Task.create(OrderService.class)
                    .getOrder(access_token, status, page)
                    .enqueue(new Callback<ArrayList<InsuranceModel>>() {
                        @Override
                        public void onSuccess(ArrayList<InsuranceModel> insuranceModels) {
                            view.loading(false);
                            // A null body is reported as a connection failure, so view.onSuccess
                            // always receives a non-null list.
                            if (insuranceModels != null) {
                                view.onSuccess(insuranceModels);
                            } else {
                                view.onFailure("似乎已断开互联网的连接~");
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
    public void getTitle(int source_version, String phone_version) {
        orderTitleView.loading(true);
        Task.createVideo(APIService.class)
                .getOrderTitle(source_version, phone_version)
                .enqueue(new Callback<OrderTitleModel>() {
                    @Override
                    public void onSuccess(@Nullable OrderTitleModel orderTitleEntity) {
                        orderTitleView.loading(false);
                        if (orderTitleEntity != null) {
                            // A null entity, a null title list or an empty title list all report
                            // the same no-data message. Only a non-empty list reaches onSuccess.
                            if (orderTitleEntity.getTitleListEntityList() != null && orderTitleEntity.getTitleListEntityList().size() > 0) {
                                orderTitleView.onSuccess(orderTitleEntity.getTitleListEntityList());
                            } else {
                                orderTitleView.onError("暂无数据~");
                            }
                        } else {
                            orderTitleView.onError("暂无数据~");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String message) {
                        orderTitleView.loading(false);
                        orderTitleView.onError(message);
                    }
                });
    }
}
