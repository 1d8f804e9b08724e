/*
 * Retrofit endpoint declarations for the insurance screens. Each method sends the token in the
 * Authorization header and its other arguments as query parameters, and returns a Call that the
 * caller enqueues, as the presenter does through Task.create.
 */
package com.quanoren.app.ui.my.myinsurance;

import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.InsuranceScheduleModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Both methods are named getInsurance and differ only in their parameters, so the argument list
 * picks the endpoint. Three arguments hit the status list; two arguments hit the progress lookup
 * by o_water.
 */
public interface MyInsuranceService {

    // 我的保险列表
    @GET("insures/insure-by-status")
    Call<ArrayList<InsuranceModel>> getInsurance(@Header(value = "Authorization") String token,
                                                 @Query(value = "status") String status,
                                                 @Query(value = "page") int page);
    // 查看进度
    @GET("insurances/progress")
    Call<ArrayList<InsuranceScheduleModel>> getInsurance(@Header(value = "Authorization") String token,
                                                         @Query(value = "o_water") String o_water);
}
