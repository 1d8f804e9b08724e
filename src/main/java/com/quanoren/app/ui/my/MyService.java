/*
 * Retrofit interface for the signed-in user, with each call authorized by the token in the
 * Authorization header. detail GETs the profile as a UserModel, logout POSTs and gets back a
 * string map, and uploadImage POSTs a multipart body.
 */
package com.quanoren.app.ui.my;

import com.quanoren.app.model.UserModel;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit API for the signed-in user.
 */
public interface MyService {

    @GET("user-app/detail")
    Call<UserModel> detail(@Header("Authorization") String access_token);

    @POST("user-app/logout")
    Call<Map<String, String>> logout(@Header("Authorization") String access_token);

    /**
     * The answer's "message" holds the new avatar URL.
     */
    @POST("user-app/upload-avatar")
    Call<Map<String, String>> uploadImage(@Header("Authorization") String access_token, @Body MultipartBody body);
}
