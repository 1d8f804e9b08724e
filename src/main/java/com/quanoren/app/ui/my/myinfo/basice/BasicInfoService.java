/*
 * Retrofit endpoint definitions for the cotton-farmer profile: a form-encoded PATCH that updates
 * the profile fields and returns the user, a multipart POST for an ID card image, and a form POST
 * that submits name and ID code for an identity check. The last two return string maps.
 */
package com.quanoren.app.ui.my.myinfo.basice;

import com.quanoren.app.model.UserModel;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

public interface BasicInfoService {

    /**
     * 更新信息
     */
    @FormUrlEncoded
    @PATCH("cotton-farmers/update-information")
    Call<UserModel> updateInformation(@Header("Authorization") String access_token,
                                      @Field("username") String username,
                                      @Field("gender") String gender,
                                      @Field("nation") String nation,
                                      @Field("id_code") String id_code,
                                      @Field("contact_phone") String contact_phone,
                                      @Field("address") String address,
                                      @Field("postcode") String postcode,
                                      @Field("residence") String residence);

    @POST("cotton-farmers/upload-id-card")
    Call<Map<String, String>> uploadImage(@Header("Authorization") String access_token,
                                          @Body MultipartBody image);

    @FormUrlEncoded
    @POST("cotton-farmers/id-identity")
    Call<Map<String, String>> idIdentity(@Header("Authorization") String access_token,
                                          @Field("username") String username,
                                          @Field("id_code") String id_code);
}
