/*
 * Fetches bank info for a token by building an APIService through Task and queuing the call, with
 * the outcome handed to the caller's Callback.
 */
package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzBankInfo;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class JzzBankInfoModel  implements IJzzBankInfo.Model {
    private RxAppCompatActivity mRxAppCompatActivity;

    public JzzBankInfoModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }
    @Override
    public void getBankInfoM(String token, Callback back) {
        // The base URL string is written out in each model call, so changing the host means
        // editing every one.
        Task.create(APIService.class, "https://service.example/").jzzOffBnakInfo(token)
                .enqueue(back);
    }
}
