/*
 * Retrofit declarations for the insurance order endpoints. getOrder sends the token as an
 * Authorization header, with status and page as query parameters.
 */
package com.quanoren.app.ui.order;

import com.quanoren.app.model.InsuranceModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderService {

    @GET("insures/my-order")
    Call<ArrayList<InsuranceModel>> getOrder(@Header("Authorization") String access_token,
                                             @Query("status") String status,
                                             @Query("page") int page);

    /**
     * Unlike getOrder, this call sends the token as a form field named Authorization, not as a
     * header.
     */
    @FormUrlEncoded
    @POST("insures/update-pay-status")
    Call<Map<String, String>> updatePayStatus(@Field("Authorization") String access_token, @Field("o_water") String o_water);
}
