/*
 * Retrofit interface that posts the profile form as multipart parts to the new-invite-code
 * endpoint, with the token in the Authorization header.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import com.quanoren.app.model.MsgModel;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserInfoService {

    @Multipart
    @POST("cotton-farmers/new-invite-code")
    Call<MsgModel> submitUserinfo(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> partList);
}
