/*
 * Sends the order list screen's three requests through APIService objects built by Task, each
 * queued with the caller's Callback. The list goes through Task.create with only the token;
 * confirm and cancle go through Task.createShop with the token and order_number, as in the detail
 * model.
 */
package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzOrderList;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class JzzOrderListModel  implements IJzzOrderList.Model  {
    private RxFragment mRxAppCompatActivity;

    public JzzOrderListModel(RxFragment rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }
    @Override
    public void getListM(String token, Callback back) {

        // Unlike the detail lookup, no order_number is sent; the token alone selects the list.
        Task.create(APIService.class, "https://service.example/").jzzTwoOrderList(token)
                .enqueue(back);
    }

    @Override
    public void confirmM(String token, String order_number, Callback back) {
        Task.createShop(APIService.class, "https://service.example/").jzzTwoConfirm(token, order_number)
                .enqueue(back);
    }

    @Override
    public void cancleM(String token, String order_number, Callback back) {
        Task.createShop(APIService.class, "https://service.example/").jzzTwoCancle(token, order_number)
                .enqueue(back);
    }
}
