/*
 * Declares the Retrofit endpoints for farm-machinery demands and orders: reading demand content,
 * creating, updating and cancelling a demand, listing demands and orders, cancelling an order and
 * paying. Every method takes the Authorization header value from the caller and returns an
 * unexecuted Call, so nothing is sent until the caller executes or enqueues it. The create and
 * update calls carry the same eight form fields, and the update also puts the demand id into the
 * path.
 */
package com.quanoren.app.ui.home.farm_machinery;

import com.quanoren.app.model.DemandInformationDModel;
import com.quanoren.app.model.DemandModel;
import com.quanoren.app.model.DemandOrderListModer;
import com.quanoren.app.model.PostDemandModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FarmService {
    @GET("needs/get-content")
    Call<DemandInformationDModel> information(
            @Header("Authorization") String auth);
    @FormUrlEncoded
    @POST("needs")
    Call<PostDemandModel> postDeamand(
            @Header("Authorization") String auth,
            @Field("crop_name") String crop_name,
            @Field("crop_content") String crop_content,
            @Field("operation_scale") String operation_scale,
            @Field("start_time") String start_time,
            @Field("end_time") String end_time,
            @Field("unit_price") String unit_price,
            @Field("address") String address,
            @Field("remark") String remark
    );
    /**
     * The id goes in the query string rather than a body, so this PATCH needs no FormUrlEncoded;
     * cancleOrder below works the same way on orders.
     */
    @PATCH("needs/un-subscribe")
    Call<PostDemandModel> cancle(
            @Header("Authorization") String auth,
            @Query("id") String id
    );

    @PATCH("orders/un-subscribe")
    Call<PostDemandModel> cancleOrder(
            @Header("Authorization") String auth,
            @Query("id") String id
    );

    /**
     * Sends the same fields as postDeamand, with the demand id filling the {id} placeholder, e.g.
     * id "7" gives the path needs/7.
     */
    @FormUrlEncoded
    @PATCH("needs/{id}")
    Call<PostDemandModel> updataDeamand(
            @Header("Authorization") String auth,
            @Path("id") String id,
            @Field("crop_name") String crop_name,
            @Field("crop_content") String crop_content,
            @Field("operation_scale") String operation_scale,
            @Field("start_time") String start_time,
            @Field("end_time") String end_time,
            @Field("unit_price") String unit_price,
            @Field("address") String address,
            @Field("remark") String remark
    );

    @GET("needs")
    Call<List<DemandModel>> getDemand(
            @Header("Authorization") String auth
    );
    /**
     * The type value is passed through as a query parameter without any check here.
     */
    @GET("orders")
    Call<List<DemandOrderListModer>> getOderList(
            @Header("Authorization") String auth,
            @Query("type")String type
    );
    @FormUrlEncoded
    @POST("orders/pay")
    Call<PostDemandModel> pay(
            @Header("Authorization") String auth,
            @Field("pay_way") String pay_way,
            @Field("order_id") String order_id
    );
}
