package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Loads detail by order_id through jzzTwoDetail; the result reaches the caller only through back.
 */
public class JzzDetailModel implements IJzzDetail.Model {
    private RxAppCompatActivity mRxAppCompatActivity;

    public JzzDetailModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }
    @Override
    public void getDetailM(String order_id, Callback back) {

        // Uses the same base URL and Task.create factory as the other list and detail models here.
        Task.create(APIService.class, "https://service.example/").jzzTwoDetail(order_id)
                .enqueue(back);
    }
}
