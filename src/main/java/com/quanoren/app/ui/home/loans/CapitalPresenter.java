/*
 * Connects a CapitalContract.View to the CapitalHelpService endpoints built through Task.create.
 * Each active request method turns loading on, enqueues the call, hands the result to the view and
 * then turns loading off, on both success and failure. getInterest and getApply echo a
 * caller-given type through the two-argument onSuccess so one view can tell their results apart.
 * getRecordItem instead posts its list as a CapitalRecordEvent on the default EventBus. Every
 * failure goes to the one-argument onFailure.
 */
package com.quanoren.app.ui.home.loans;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quanoren.app.event.CapitalRecordEvent;
import com.quanoren.app.model.CapitalHelpApply;
import com.quanoren.app.model.CapitalHelpApplyForModel;
import com.quanoren.app.model.CapitalHelpGetInterest;
import com.quanoren.app.model.CapitalHelpMoneyTest;
import com.quanoren.app.model.CapitalRecordItemModel;
import com.quanoren.app.model.CapitalRecordModel;
import com.quanoren.app.model.CapitalRepaymentModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 贷款功能
 */
public class CapitalPresenter implements CapitalContract.Presenter {
    /**
     * This is the single view for all callbacks, fixed at construction. Screens that use this
     * presenter must handle the callback variants their calls produce.
     */
    private CapitalContract.View view;

    public CapitalPresenter(CapitalContract.View view) {
        this.view = view;
    }

    /**
     * 向用户推荐可贷款的产品
     */
    @Override
    public void getCapitalList() {

    }

    /**
     * 贷款产品详情
     */
    @Override
    public void getCapitalHelpItem() {

    }

    /**
     * 根据担保情况获取贷款额度
     */
    @Override
    public void getCapitalHelpMoneyTest(String access_token, String product_id) {
        // Loading is turned on before the enqueue. Both callback paths below turn it off again
        // after delivering the result.
        view.loading(true);
        Task.create(CapitalHelpService.class)
                .getCapitalHelpMoneyTest(access_token,product_id)
                .enqueue(new Callback<CapitalHelpMoneyTest>() {
                    @Override
                    public void onSuccess(@Nullable CapitalHelpMoneyTest response) {
                        // The response may be null and is passed on unchanged. Receivers cast it
                        // to the type they expect.
                        view.onSuccess(response);
                        view.loading(false);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.onFailure(error);
                        view.loading(false);
                    }
                });
    }

    /**
     * 申请贷款第一步
     */
    @Override
    public void getApplyFor(String access_token,String loan_amount,String loan_type,String product_id) {
        view.loading(true);
        Task.create(CapitalHelpService.class)
                .getApplyFor(access_token,loan_amount,loan_type,product_id)
                .enqueue(new Callback<CapitalHelpApplyForModel>() {
                    @Override
                    public void onSuccess(@Nullable CapitalHelpApplyForModel response) {
                        view.onSuccess(response);
                        view.loading(false);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.onFailure(error);
                        view.loading(false);
                    }
                });
    }

    /**
     * 根据贷款金额获取利息和期限
     */
    @Override
    public void getInterest(int type,String access_token,String product_id,String loan_time,String loan_amount) {
        // type is not sent to the server. It is only handed back with the success so the view can
        // tell which call answered.
        view.loading(true);
        Task.create(CapitalHelpService.class)
                .getInterest(access_token,product_id,loan_time,loan_amount)
                .enqueue(new Callback<CapitalHelpGetInterest>() {
                    @Override
                    public void onSuccess(@Nullable CapitalHelpGetInterest response) {
                        view.onSuccess(response,type);
                        view.loading(false);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // The failure path drops type, so the view cannot tell which request
                        // failed.
                        view.onFailure(error);
                        view.loading(false);
                    }
                });
    }

    /**
     * 申请贷款
     */
    @Override
    public void getApply(int type,String access_token,String product_id, String loan_time, String loan_amount, String loan_type, String purpose_id,String repayment_way_id,String bank_card) {
        // loan_type is sent as a form field, while type is only echoed back to the view on
        // success.
        view.loading(true);
        Task.create(CapitalHelpService.class)
                .getApply(access_token,product_id,loan_time,loan_amount,loan_type,purpose_id,repayment_way_id,bank_card)
                .enqueue(new Callback<CapitalHelpApply>() {
                    @Override
                    public void onSuccess(@Nullable CapitalHelpApply response) {
                        view.onSuccess(response,type);
                        view.loading(false);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.onFailure(error);
                        view.loading(false);
                    }
                });
    }

    /**
     * 获取贷款记录
     */
    @Override
    public void getRecord(String access_token) {
        // The record model comes back through the one-argument onSuccess, just like the limit and
        // apply-first-step results.
        view.loading(true);
        Task.create(CapitalHelpService.class)
                .getRecord(access_token)
                .enqueue(new Callback<CapitalRecordModel>() {
                    @Override
                    public void onSuccess(@Nullable CapitalRecordModel response) {
                        view.onSuccess(response);
                        view.loading(false);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.onFailure(error);
                        view.loading(false);
                    }
                });
    }

    /**
     * 提前偿还贷款
     */
    @Override
    public void getRepayment(String access_token, String loan_id, String pay_way,String principal,String interest) {
        // The arguments go into the form fields loan_id, pay_way, principal and interest in that
        // order.
        view.loading(true);
        Task.create(CapitalHelpService.class)
                .getRepayment(access_token,loan_id,pay_way,principal,interest)
                .enqueue(new Callback<CapitalRepaymentModel>() {
                    @Override
                    public void onSuccess(@Nullable CapitalRepaymentModel response) {
                        view.onSuccess(response);
                        view.loading(false);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.onFailure(error);
                        view.loading(false);
                    }
                });
    }

    /**
     * On success the view gets no data callback, only loading(false). The list, which may be null,
     * reaches only the EventBus subscribers of CapitalRecordEvent.
     */
    @Override
    public void getRecordItem(String token) {
        view.loading(true);
        Task.create(CapitalHelpService.class)
                .getRecordItem(token)
                .enqueue(new Callback<List<CapitalRecordItemModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<CapitalRecordItemModel> response) {
                        // The event is posted before loading is turned off, so subscribers may
                        // handle the list while the loading indicator is still showing.
                        EventBus.getDefault().post(new CapitalRecordEvent(response));
                        view.loading(false);
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        view.onFailure(error);
                        view.loading(false);
                    }
                });
    }
}
