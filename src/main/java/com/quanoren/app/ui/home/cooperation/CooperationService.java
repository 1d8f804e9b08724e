/*
 * Retrofit declarations for two member endpoints: a form-encoded POST to members/agree with id and
 * status, and a GET of members/index parsed into an InviteModel. Each call sends the token as the
 * Authorization header.
 */
package com.quanoren.app.ui.home.cooperation;

import com.quanoren.app.model.InviteModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CooperationService {
    /**
     * 接口：回答用户
     */
    @FormUrlEncoded
    @POST("members/agree")
    Call<String> answer(@Header("Authorization") String access_token, @Field("id") String id, @Field("status") String status);

    /**
     * 接口：邀请合作社首页
     */
    @GET("members/index")
    Call<InviteModel> getCoopterative(@Header("Authorization") String access_token);

}
