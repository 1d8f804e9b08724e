/*
 * Retrofit declarations for the loan endpoints. Each method maps to a relative path under
 * loan-ccp, sends the caller's token in the Authorization header, and returns a Call that does
 * nothing until it is executed or enqueued. Reads use GET with query parameters, short writes use
 * form-encoded POST fields, parcel edits post a prebuilt RequestBody unchanged, and uploads send a
 * list of multipart parts. The Retrofit instance's converter turns each response into the model
 * type named in its Call.
 */
package com.quanoren.app.ui.home.loans_new;

import com.quanoren.app.model.BankModel;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.DKUseModel;
import com.quanoren.app.model.HKFSModel;
import com.quanoren.app.model.LoandJGModel;
import com.quanoren.app.model.LoansCardModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.ParcelModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIService {

    @GET("loan-ccp/g-user")
    Call<LoansUserModel> getUserInfo(@Header("Authorization") String Authorization);

    @GET("loan-ccp/re-bank")
    Call<List<BankModel>> getBanks(@Header("Authorization") String Authorization);

    @POST("loan-ccp/id-identity")
    Call<LoansCardModel> uploadImage(@Header("Authorization") String Authorization, @Body MultipartBody Body);

    @GET("loan-ccp/j-x")
    Call<List<HKFSModel>> getHKFS(@Header("Authorization") String Authorization);//获取还款方式

    @GET("loan-ccp/re-loan-use")
    Call<List<DKUseModel>> getDKYT(@Header("Authorization") String Authorization);

    /**
     * page travels as a query parameter; for example, page 2 gives loan-ccp/loan-pro?page=2.
     */
    @GET("loan-ccp/loan-pro")
    Call<List<CapitalHelpItemModel>> getLoans(@Header("Authorization") String Authorization, @Query("page") int page);

    @FormUrlEncoded
    @POST("loan-ccp/send-mess")
    Call<MsgModel> getMess(@Header("Authorization") String Authorization, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("loan-ccp/p-bank")
    Call<MsgModel> upBank(@Header("Authorization") String Authorization, @Field("phone") String phone,
                          @Field("username") String username, @Field("bank_card") String bank_card,@Field("bank_address") String bank_address, @Field("verification_key") String verification_key);



    @GET("loan-ccp/g-plant-area")
    Call<ParcelModel> getParcel(@Header("Authorization") String Authorization);//获取地块

    @POST("loan-ccp/u-plant-area")
    Call<MsgModel> upDataParcel(@Header("Authorization") String Authorization, @Body RequestBody requestBody);//上传地块

    @POST("loan-ccp/p-plant-area")
    Call<MsgModel> addParcel(@Header("Authorization") String Authorization, @Body RequestBody requestBody);//增加地块

    /**
     * Deletion is a GET with the id in the query; for example, id 7 gives
     * loan-ccp/d-plant-area?id=7.
     */
    @GET("loan-ccp/d-plant-area")
    Call<MsgModel> deleParcel(@Header("Authorization") String Authorization, @Query("id") int parcel_id);//删除地块

    @GET("loan-ccp/de-img")
    Call<MsgModel> deleImg(@Header("Authorization") String Authorization, @Query("id") int img_id);//删除图片

    @GET("loan-ccp/re-bank-machine")
    Call<List<LoandJGModel>> getJiGou(@Header("Authorization") String Authorization, @Query("bank_code") String bank_code);//获取可选机构

    /**
     * Each MultipartBody.Part in the list is added as it stands, so every part must already carry
     * its own form name and content.
     */
    @Multipart
    @POST("loan-ccp/contract")
    Call<MsgModel> upImg(@Header("Authorization") String Authorization, @Part List<MultipartBody.Part> imgs);


    @Multipart
    @POST("loan-ccp/p-user")
    Call<MsgModel> uploadUser(@Header("Authorization") String Authorization, @Part List<MultipartBody.Part> imgs);

    @Multipart
    @POST("loan-ccp/p-indiv-user")
    Call<MsgModel> upPeiOu(@Header("Authorization") String Authorization, @Part List<MultipartBody.Part> imgs);

    @Multipart
    @POST("loan-ccp/loan-apply")
    Call<MsgModel> upLoands(@Header("Authorization") String Authorization, @Part List<MultipartBody.Part> imgs);

}
