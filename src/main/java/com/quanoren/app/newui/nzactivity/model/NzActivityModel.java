/*
 * Model that fetches activity detail through a client built by Task.createShop for the shop host.
 * It calls getNzActivityDetail with the token and a fixed second argument of "1", then hands the
 * Callback to enqueue.
 */
package com.quanoren.app.newui.nzactivity.model;

import com.quanoren.app.newui.nzactivity.interfaces.INzActivityDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class NzActivityModel implements INzActivityDetail.Model {

    private RxAppCompatActivity mRxAppCompatActivity;

    public NzActivityModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void getNzActivtiyDetail(String token, Callback callback) {
        Task.createShop(APIService.class, "https://shop.app-host.example/").getNzActivityDetail(token,"1").enqueue(callback);
    }
}
