package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzList;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Holds an RxFragment, not an activity, though the field name says activity.
 */
public class JzzListModel implements IJzzList.Model {
    private RxFragment mRxAppCompatActivity;

    public JzzListModel(RxFragment rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }
    @Override
    public void getListM(String token, String type_id, Callback back) {

        // token and type_id go to jzzTwoList in that order, so swapping them changes the request.
        Task.create(APIService.class, "https://service.example/").jzzTwoList(token, type_id)
                .enqueue(back);
    }
}
