/*
 * Sends the order-detail page's four requests, each built through Task from APIService and queued
 * with the caller's Callback, which alone receives the result. Detail and line-down go through
 * Task.create, while confirm and cancle go through Task.createShop.
 */
package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzOrderDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class JzzOrderDetailModel implements IJzzOrderDetail.Model {
    private RxAppCompatActivity mRxAppCompatActivity;

    public JzzOrderDetailModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }

    @Override
    public void getLineDownM(String token, Callback back) {

        // The line-down lookup takes only the token, with no order number.
        Task.create(APIService.class, "https://service.example/").jzzTwoLineDown(token)
                .enqueue(back);
    }

    /**
     * jzzTwoOrderDtail takes the token before order_number, the same order the interface uses, so
     * the two Strings must not be swapped.
     */
    @Override
    public void getDetailM(String token, String order_number, Callback back) {
        Task.create(APIService.class, "https://service.example/").jzzTwoOrderDtail(token, order_number)
                .enqueue(back);
    }

    /**
     * Built with Task.createShop like cancleM, so changing createShop affects confirm and cancle
     * both here and in the order-list model.
     */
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
