/*
 * Model for the order list screen, built with a fragment rather than an activity. Listing uses a
 * Task.create client and cancelling uses a Task.createShop client, both aimed at the activity
 * host, and both send their results to the caller's Callback.
 */
package com.quanoren.app.newui.nzactivity.model;

import com.quanoren.app.newui.nzactivity.interfaces.IOfOrderList;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class OfOrderListModel implements IOfOrderList.Model {

    private RxFragment mRxAppCompatActivity;

    public OfOrderListModel(RxFragment rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void getListM(String token, Callback callback) {
        Task.create(APIService.class, "https://activity.app-host.example/").OfOrderList(token).enqueue(callback);
    }

    @Override
    public void cancleM(String token, String orderId, Callback callback) {
        Task.createShop(APIService.class, "https://activity.app-host.example/").OfOrderCancle(token,orderId).enqueue(callback);
    }
}
