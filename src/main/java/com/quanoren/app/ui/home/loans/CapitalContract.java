/*
 * Pairs the view callbacks with the presenter requests for the loan screens. The view gets loading
 * on and off, plus success and failure callbacks in two forms, one of which carries an int code.
 * The activity here uses the coded form to tell an interest reply from an apply reply. Requests
 * that take a code receive the caller's request code together with the form values as strings.
 */
package com.quanoren.app.ui.home.loans;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;
import com.quanoren.app.model.BaseModel;

public interface CapitalContract {
    interface View extends BaseView {
        void loading(boolean pullToRefresh);

        void onSuccess(BaseModel baseModel);

        /**
         * The int lets a view with several requests in flight tell their replies apart.
         */
        void onSuccess(BaseModel baseModel, int code);

        void onFailure(@NonNull String msg);

        void onFailure(@NonNull String msg, int code);

    }

    interface Presenter extends BasePresenter {
        //资金列表获取数据
        void getCapitalList();

        //资金记录获取数据
        void getRecord(String access_token);

        //资金条目数据
        void getCapitalHelpItem();

        //资金记录详情
        void getRecordItem(String id);

        //申请资金互助
        void getApply(final int code, String access_token, String id, String loan_time, String loan_amount, String loan_type, String purpose, String repayment_way, String bank_card);

        //申请资金互助列表数据
        void getApplyFor(String access_token, String id, String loan_amount, String loan_type);

        //计算是否符合申请条件
        void getCapitalHelpMoneyTest(String access_token, String money_sum);

        //获取还款信息
        void getRepayment(String access_token, String payid, String loan_time, String loan_amount, String repayment_way);

        //获取利息
        void getInterest(final int code, String access_token, String payid, String loan_time, String loan_amount);
    }
}
