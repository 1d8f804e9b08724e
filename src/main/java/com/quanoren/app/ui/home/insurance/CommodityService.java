/*
 * Declares the Retrofit endpoints for browsing insurance products, picking a cooperative and
 * organisation, placing and paying for an insured order, uploading a signature and reading order
 * details. Every method returns an unexecuted Call that the caller runs with execute or enqueue,
 * and relative paths resolve against the Retrofit instance's base URL. Most methods take the
 * access token as the raw Authorization header; getPhoto sends none. GET methods pass parameters
 * as query strings, the two form-encoded POSTs as fields, and saveSign as a prebuilt multipart
 * body.
 */
package com.quanoren.app.ui.home.insurance;

import com.quanoren.app.model.CooperativeModel;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.OrganizationModel;
import com.quanoren.app.model.ThreePhotosModel;
import com.quanoren.app.ui.home.insurance.details.CodeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommodityService {
    /**
     * page is an int, so it is always sent; Retrofit leaves out a String query parameter that is
     * null.
     */
    @GET("products/list")
    Call<ArrayList<InsuranceModel>> getProducts(
            @Header("Authorization") String access_token,
            @Query("cate_id") String cate_id,
            @Query("page") int page);

    @GET("products/query-by-id")
    Call<InsuranceModel> getProduct(
            @Header("Authorization") String access_token,
            @Query("cate_id") String cate_id,
            @Query("product_id") String product_id);

    @GET("insurances/insurance-detail")
    Call<InsuranceModel> getConfirmOrderInfo(
            @Header("Authorization") String access_token,
            @Query("cate_id") String cate_id,
            @Query("product_id") String product_id);

    @GET("cotton-farmers/get-cooperative")
    Call<ArrayList<CooperativeModel>> getCooperative(
            @Header("Authorization") String access_token);

    /**
     * The village argument is sent under the query key name.
     */
    @GET("mechanisms/get-mechanism")
    Call<ArrayList<OrganizationModel>> getMechanism(
            @Header("Authorization") String access_token,
            @Query("name") String village);

    @GET("mechanisms/get-branch")
    Call<ArrayList<OrganizationModel>> getBranch(
            @Header("Authorization") String access_token,
            @Query("p_id") String p_id);

    /**
     * All eleven values travel as strings in a form body; Retrofit omits any field passed as null,
     * and the server's reply is read as a flat string map.
     */
    @FormUrlEncoded
    @POST("insurances/insured")
    Call<Map<String, String>> insured(
            @Header("Authorization") String access_token,
            @Field("product_id") String product_id,
            @Field("cooperative_id") String cooperative_id,
            @Field("mechanism_code") String mechanism_code,
            @Field("premium") String premium,
            @Field("pay_amount") String pay_amount,
            @Field("cate_id") String cate_id,
            @Field("exten_code") String exten_code,
            @Field("amount") String amount,
            @Field("plot_info") String plot_info,
            @Field("plot_number") String plot_number,
            @Field("insure_area") String insure_area);

    /**
     * o_water is the same key that getOrderDetails queries by.
     */
    @FormUrlEncoded
    @POST("insures/update-pay-status")
    Call<Map<String,String>> orderPay(
            @Header("Authorization") String access_token,
            @Field("o_water") String o_water,
            @Field("pay_way") String pay_way);

    @POST("insurances/sign")
    Call<Map<String,String>> saveSign(
            @Header("Authorization") String access_token,
            @Body MultipartBody requestBody);

    @GET("insures/my-order-detail")
    Call<InsuranceModel> getOrderDetails(
            @Header("Authorization") String access_token,
            @Query("o_water") String o_water);

    @GET("img/view-img")
    Call<List<ThreePhotosModel>> getPhoto();


    @GET("mechanisms/get-province")
    Call<ArrayList<OrganizationModel>> getProvince(
            @Header("Authorization") String access_token);

    @GET("insurances/is-identity")
    Call<CodeModel> checkCode(
            @Header("Authorization") String access_token);

}
