/*
 * Contracts for the loan-pay screen: the area list, banks for a chosen area, a loan submitted as
 * multipart parts, and an order-detail lookup. Each model call takes the token first and a
 * Callback last. The view's callbacks take a list of areas, a list of banks, a plain Object for
 * the added loan, and a JzzOrderDetail.
 */
package com.quanoren.app.newui.jzztwo.interfaces;

import com.quanoren.app.newui.base.IBaseView;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.bean.JzzLoanBank;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.task.Callback;

import java.util.List;

import okhttp3.MultipartBody;

public interface IJzzLoanPay {
    interface View extends IBaseView {
        void shakyAreaSuccess(List<JzzDetail.AreaBean> areas);

        void bankByAreaSuccess(List<JzzLoanBank> jzzLoanBanks);

        void addLoanSuccess(Object data);
        void detailSuccess(JzzOrderDetail jzzOrderDetail);

    }

    interface Model {
        void getShakyAreaM(String token, Callback loanCallback);

        /**
         * areaId is an int, while the token and the order number in this contract are Strings.
         */
        void getBankByAreaM(String token, int areaId, Callback loanCallback);

        void addloanM(String token, List<MultipartBody.Part> partArrayList, Callback loanCallback);
    }

    interface Presenter {
        void getShakyAreaP(String token);

        void getBankByAreaP(String token, int areaId);

        void addloanP(String token, List<MultipartBody.Part> partArrayList);

        /**
         * getDetailP is the only presenter call with no matching method in this Model, and the
         * only one keyed by an order number.
         */
        void getDetailP(String token, String orderNumber);
    }


}
