/*
 * Requests the title list for a token through an APIService built by Task, queuing the call so the
 * result reaches the caller only through the Callback.
 */
package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzTitleList;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class JzzTitleListModel implements IJzzTitleList.Model {
    private RxAppCompatActivity mRxAppCompatActivity;

    public JzzTitleListModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }
    /**
     * The token is sent as-is as the only argument.
     */
    @Override
    public void getTitleListM(String token, Callback back) {

        // Uses Task.create, not Task.createShop, like the other list and detail requests here,
        // while confirm and cancle use createShop.
        Task.create(APIService.class, "https://service.example/").jzzTwoTitleList(token)
                .enqueue(back);
    }
}
