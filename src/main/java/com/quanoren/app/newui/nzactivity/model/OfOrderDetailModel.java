/*
 * Model behind the order detail presenter, in which each method builds an APIService client for
 * one host and enqueues one call with the caller's Callback. The detail call uses Task.create,
 * while the order and cancel calls use Task.createShop.
 */
package com.quanoren.app.newui.nzactivity.model;

import com.quanoren.app.newui.nzactivity.interfaces.IOfOrderDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class OfOrderDetailModel implements IOfOrderDetail.Model {

    private RxAppCompatActivity mRxAppCompatActivity;

    public OfOrderDetailModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void getDetailM(String token, Callback callback) {
        Task.create(APIService.class, "https://activity.app-host.example/").getOfOrderDetail(token).enqueue(callback);
    }

    @Override
    public void getOrderM(String token, Callback callback) {
        Task.createShop(APIService.class, "https://shop.app-host.example/").getOfOrder(token).enqueue(callback);
    }

    @Override
    public void cancleM(String token,String orderId, Callback callback) {
        // The cancel call pairs the createShop builder with the activity host, the same
        // combination OfOrderListModel uses for its cancel.
        Task.createShop(APIService.class, "https://activity.app-host.example/").OfOrderCancle(token,orderId).enqueue(callback);
    }
}
