/*
 * Declares the Retrofit endpoints for reading the receiving-address list and for adding, updating,
 * deleting and setting a default address. Every method sends the access token as the Authorization
 * header, and the write calls are form-encoded and return a string map body. Callers get a Call to
 * enqueue, as AddressPresenter does through Task.create.
 */
package com.quanoren.app.ui.my.setting.address;

import com.quanoren.app.model.ReceivingAddressModel;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

/**
 * Add and update send the consignee under the form field username and is_default as an int; update
 * uses PATCH and differs from add only by the extra address_id field, while delete and set-default
 * send just address_id.
 */
public interface AddressService {

    /**
     * 获取收货地址列表
     *
     * @param access_token token
     * @return 返回
     */
    @GET("cotton-farmers/address")
    Call<ArrayList<ReceivingAddressModel>> getAddressInfo(@Header("Authorization") String access_token);

    /**
     * 新增收获地址
     */
    @FormUrlEncoded
    @POST("cotton-farmers/add-address")
    Call<Map<String, String>> addAddress(@Header("Authorization") String access_token, @Field("username") String consignee, @Field("mobile_phone") String mobile_phone,
                                         @Field("address") String address, @Field("place_data") String place_data,
                                         @Field("place_code") String place_code, @Field("is_default") int is_default);

    /**
     * 更新收货地址
     */
    @FormUrlEncoded
    @PATCH("cotton-farmers/update-address")
    Call<Map<String, String>> updateAddress(@Header("Authorization") String access_token, @Field("address_id") String address_id, @Field("username") String consignee, @Field("mobile_phone") String mobile_phone,
                                            @Field("address") String address, @Field("place_data") String place_data,
                                            @Field("place_code") String place_code, @Field("is_default") int is_default);

    /**
     * 设为默认地址
     */
    @FormUrlEncoded
    @POST("cotton-farmers/set-address-default")
    Call<Map<String, String>> setDefaultAddress(@Header("Authorization") String access_token, @Field("address_id") String address_id);

    /**
     * 删除收货地址
     */
    @FormUrlEncoded
    @POST("cotton-farmers/delete-address")
    Call<Map<String, String>> deleteAddress(@Header("Authorization") String access_token, @Field("address_id") String address_id);
}
