package com.quanoren.app.newui.jzztwo.model;

import com.quanoren.app.newui.jzztwo.interfaces.IJzzLoanPay;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * Loan-pay model. Each call passes the token first and returns at once, and results arrive
 * through back.
 */
public class JzzLoanMdoel implements IJzzLoanPay.Model {
    private RxAppCompatActivity mRxAppCompatActivity;

    public JzzLoanMdoel(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void getShakyAreaM(String token, Callback back) {

        Task.create(APIService.class, "https://service.example/").getShakyArea(token).enqueue(back);
    }

    @Override
    public void getBankByAreaM(String token, int areaId, Callback back) {
        // areaId is forwarded as an int alongside the token.
        Task.create(APIService.class, "https://service.example/").getBankByArea(token, areaId).enqueue(back);

    }

    @Override
    public void addloanM(String token, List<MultipartBody.Part> partArrayList, Callback back) {
        // The parts list goes to jzzAddLoan as given; this model neither builds nor checks it.
        Task.create(APIService.class, "https://service.example/").jzzAddLoan(token, partArrayList).enqueue(back);

    }

}
