/*
 * Submits a list of multipart parts plus the token through the jzzAddOrder endpoint, and hands the
 * outcome to the caller's Callback.
 */
package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzSubmit;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

import okhttp3.MultipartBody;

public class JzzSubmitModel  implements IJzzSubmit.Model {
    private RxAppCompatActivity mRxAppCompatActivity;

    public JzzSubmitModel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity =  rxAppCompatActivity;
    }
    @Override
    public void getSubmitM(String token, List<MultipartBody.Part> partArrayList, Callback back) {

        // The parts list is passed through unchanged, so the caller must build every multipart
        // part before calling.
        Task.create(APIService.class, "https://service.example/").jzzAddOrder(token,partArrayList)
                .enqueue(back);
    }
}
