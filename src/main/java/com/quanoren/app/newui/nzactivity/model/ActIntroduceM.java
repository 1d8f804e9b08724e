/*
 * Model that fetches the activity introduction by building an APIService client with Task.create
 * for the activity host and enqueueing the activityDetails call. The result goes to the given
 * Callback, and the method returns nothing.
 */
package com.quanoren.app.newui.nzactivity.model;

import com.quanoren.app.newui.nzactivity.interfaces.IActIntroduce;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class ActIntroduceM implements IActIntroduce.Model {

    private RxAppCompatActivity mRxAppCompatActivity;

    public ActIntroduceM(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void getActIntroduce(String token, Callback callback) {
        Task.create(APIService.class, "https://activity.app-host.example/").activityDetails(token).enqueue(callback);
    }
}
