/*
 * Declares the contract between a loan screen and its presenter. The View side receives loading
 * flags, error and failure messages, and results. The Presenter side starts server requests for
 * banks, products, verification codes, parcels, images and applications. Most request methods take
 * the access token first and an int what chosen by the caller, which the two-argument onSuccess
 * can carry back.
 */
package com.quanoren.app.ui.home.loans_new;

import android.support.annotation.NonNull;

import com.quanoren.app.base.BasePresenter;
import com.quanoren.app.base.BaseView;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 贷款相关的接口类
 *
 */
public interface  APIPresenter {

    interface View extends BaseView {

        void loading(boolean isLoading);

        void onError(@NonNull String message);

        void onSuccess(Object object);

        /**
         * Two-argument form for results tagged with the caller's what value; the one-argument form
         * carries no tag.
         */
        void onSuccess(Object object, int what);

        void onFailure(@NonNull String message);
    }

    interface Presenter extends BasePresenter {

        void getBanks(String token, int what);
        void getCardUser(String token, MultipartBody.Builder Body, int what);
        void getLoans(String token, int id ,int what);//获取可贷的产品
        void getMess(String token, String phone ,int what);//获取验证码
        void upBank(String token, String phone, String user_name, String bank_number, String bank_address ,String verification_key,int code);
        void getUser(String token);
        void getDKYT(String token ,int what);//获取贷款用途
        void getHKFS(String token ,int what);//获取还款方式

        void getParcel(String token ,int what);//获取地块
        void upDataParcel(String token  , RequestBody Body);//上传地块
        void addParcel(String token ,  RequestBody Body);//增加地块
        void deleParcel(String token ,int parcel_id);//删除地块
        void deleImg(String token ,int img_id,int what);//删除合同图片
        void getJiGou(String token , String bank_code  , int what);//获取可选机构
        void upImg(String token, List<MultipartBody.Part> imgs , int what);//上传图片
        void uploadUser(String token , List<MultipartBody.Part> imgs , int what); //上传个人信息
        void upPeiOu(String token , List<MultipartBody.Part> imgs , int what);//上传配偶信息
        void upLoand(String token , List<MultipartBody.Part> imgs , int what);//上传贷款申请

    }

}
