/*
 * Retrofit interface for the insurance-record endpoints, each of which sends the access token as
 * the Authorization header. Add, update and delete send form-encoded fields, while the two GET
 * calls read the paged record list and the list of risk types.
 */
package com.quanoren.app.ui.my.myinfo.insurancerecord;

import android.support.annotation.NonNull;

import com.quanoren.app.model.InsuranceRecordModel;
import com.quanoren.app.model.RiskModel;
import com.quanoren.app.model.UserModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecordService {
    @FormUrlEncoded
    @POST("cotton-farmers/add-insurance-record")
    Call<UserModel> addRecord(@Header("Authorization") String access_token, @Field("year") String year, @Field("risk") String risk, @Field("ins_area") String ins_area);

    @FormUrlEncoded
    @PATCH("cotton-farmers/update-insurance-record")
    @NonNull
    Call<Map<String, String>> updateRecord(@Header("Authorization") String access_token, @Field("ins_id") String ins_id, @Field("year") String year, @Field("risk") String risk, @Field("ins_area") String ins_area);

    /**
     * Deletion is a form POST carrying only the record id, not an HTTP DELETE.
     */
    @FormUrlEncoded
    @POST("cotton-farmers/delete-insurance-record")
    Call<Map<String, String>> deleteRecord(@Header("Authorization") String access_token, @Field("ins_id") String ins_id);

    /**
     * The page number goes out as the page query parameter; RecordPresenter.getRecord enqueues
     * this call.
     */
    @GET("cotton-farmers/insurance-record")
    Call<ArrayList<InsuranceRecordModel>> getRecord(@Header("Authorization") String access_token, @Query("page") int page);


    @GET("cotton-farmers/get-risk")
    Call<ArrayList<RiskModel>> getRisk(@Header("Authorization") String access_token);
}
