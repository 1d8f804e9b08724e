/*
 * Pairs a rebate screen with its presenter: the presenter starts the requests, and the view
 * receives a loading flag, a result or an error message.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.List;

import okhttp3.MultipartBody;

public interface RebateNewContract {

    interface View extends BaseView {
        void loading(boolean isLoading);
        /**
         * Results arrive as Object together with the type code the caller passed in, so the view
         * must check type before casting.
         */
        void onSuccess(Object object, int type);
        void onError(@NonNull String error);
    }

    interface Presenter extends BasePresenter{

        void propaTaskBanner(String access_token ,int type);//社员任务banner图
        void rebateNum(String access_token , int type);//返利余额
        void invitBudgetList(String access_token ,int pageNum ,int pageSize ,int flag ,int type);//返利明细
        void invitationRecord(String access_token , int type);//邀请记录
        /**
         * Takes type before the token, unlike the other methods.
         */
        void configLines(int type,String access_token);//返利文案

        /**
         * Both send multipart parts, and their replies also come back tagged with the given type.
         */
        void setImags(String access_token, List<MultipartBody.Part> part, int type);
        void setProblem(String access_token,List<MultipartBody.Part> parts,int type);

    }
}
