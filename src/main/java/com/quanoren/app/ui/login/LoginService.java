/*
 * Retrofit interface with two form-encoded POSTs. captcha sends the phone number and an is_login
 * int. synchronize sends the phone, ID number and name, with the token carried in the
 * Authorization header.
 */
package com.quanoren.app.ui.login;

import com.quanoren.app.model.CaptchaModel;
import com.quanoren.app.model.MsgModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit API for the login module.
 */
public interface LoginService {

    @POST("login/captcha")
    @FormUrlEncoded
    Call<CaptchaModel> captcha(@Field("mobile_phone") String phone, @Field("is_login") int use);

    @POST("user-app/synchronize")
    @FormUrlEncoded
    Call<MsgModel> synchronize(@Header("Authorization") String access_token, @Field("mobile_phone") String mobile, @Field("id_code") String idCard, @Field("name") String name);
}
