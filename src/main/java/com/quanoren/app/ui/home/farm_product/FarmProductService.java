/*
 * Declares the Retrofit endpoints for farm product packages: a paged list, order submission and
 * order cancellation. Every call sends the access token in the Authorization header and returns a
 * Call that the caller enqueues. The list sends pageSize and pageNum as query parameters.
 * Submission posts its twelve values as form-encoded fields.
 */
package com.quanoren.app.ui.home.farm_product;

import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.FarmDPSuccess;
import com.quanoren.app.model.FarmProductModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 农资套餐
 * Retrofit
 */
public interface FarmProductService {

    /**
     * 农资套餐列表
     */
    @GET("api/agr/productList.do")
    Call<FarmProductModel> getFarmList( @Header("Authorization") String access_token, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * 提交农资套餐订单
     */
    @FormUrlEncoded
    @POST("api/agr/addOrder.do")
    Call<FarmDPSuccess> addFarmOrder(@Header("Authorization") String access_token, @Field("productId") int productId,@Field("loanState") int loanState,
                                     @Field("buyNumber") String buyNumber,@Field("receivingAddress") String receivingAddress,
                                     @Field("phoneNumber") String phoneNumber,@Field("name") String name,@Field("urgentPhoneNum") String urgentPhoneNum,
                                     @Field("status") int status,@Field("isUserebate") int isUserebate,
                                     @Field("onUnderLine") int onUnderLine,@Field("productType") int productType,
                                     @Field("commissionerId") String commissionerId
                                  );

    /**
     * Cancels through query parameters on a GET; orderId and flag are sent exactly as given.
     */
    @GET("api/agr/cancelOrder.do")
    Call<BaseModel> cancelOrder(@Header("Authorization") String access_token, @Query("orderId")int orderId, @Query("flag")int flag);
}
