package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Loads the detail through jzzTwoDetail with the user's token; the result reaches the caller only
 * through back.
 */
public class JzzDetailModel implements IJzzDetail.Model {
    private RxAppCompatActivity mRxAppCompatActivity;

    public JzzDetailModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }
    @Override
    public void getDetailM(String token, Callback back) {

        // Uses the same base URL and Task.create factory as the other list and detail models here.
        Task.create(APIService.class, "https://service.example/").jzzTwoDetail(token)
                .enqueue(back);
    }
}
