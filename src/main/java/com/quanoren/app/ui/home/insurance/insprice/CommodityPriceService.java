/*
 * Declares, as a Retrofit interface, the HTTP calls behind the price-insurance screens: placing
 * and booking plan orders, reading plan and product settings, uploading images, fetching price,
 * agreement and planting data, submitting and listing policies, asking for refunds, and reading
 * market and forward prices. Each method only describes a request and returns a Retrofit Call,
 * which the caller executes or enqueues, and the configured converter turns the body into the
 * declared type. Most methods send the access token in the Authorization header. Form-encoded
 * POSTs send their @Field values as a form body, while GETs put their @Query values in the URL.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import com.quanoren.app.model.AgreementModel;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.GuaranteeRiseModel;
import com.quanoren.app.model.InsurancePriceDetailModel;
import com.quanoren.app.model.InsurancePriceModel;
import com.quanoren.app.model.PriceInsDetail;
import com.quanoren.app.model.PriceInsOrder;
import com.quanoren.app.model.PriceInsOrderDetail;
import com.quanoren.app.model.PriceInsSuccess;
import com.quanoren.app.model.PricePlantInfo;
import com.quanoren.app.model.PriceQuotation;
import com.quanoren.app.model.PsplanModel;
import com.quanoren.app.model.QuotationOrder;
import com.quanoren.app.model.QuotationUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CommodityPriceService {

    /**
     * 添加订单
     *
     * @param access_token
     * @param name                         投保人姓名
     * @param idcard                       投保人身份证号
     * @param phone                        投保人电话
     * @param mu_num                       投保亩数
     * @param place                        投保地点
     * @param topsimg                      图片
     * @param promoter_name                推广人姓名
     * @param promoter_phone               推广人电话
     * @param idcard_z                     身份证正面
     * @param idcard_f                     身份证反面
     * @return
     */
    @FormUrlEncoded
    @POST("home/Psactive/addPlanOrder")
    Call<String> addPlanOrder(@Header("Authorization") String access_token,
                                                         @Field("name") String name,
                                                         @Field("idcard") String idcard,
                                                         @Field("phone") String phone,
                                                         @Field("mu_num") int mu_num,
                                                         @Field("place") String place,
                                                         @Field("topsimg") String topsimg,
                                                         @Field("promoter_name") String promoter_name,
                                                         @Field("promoter_phone") String promoter_phone,
                                                         @Field("idcard_z") String idcard_z,
                                                         @Field("idcard_f") String idcard_f);

    /**
     * 提交预约订单
     */
    @FormUrlEncoded
    @POST("home/Pstwo/addPsplan")
    Call<BaseModel> submitYYOrder(@Header("Authorization") String access_token,
                                  @Field("name") String name,
                                  @Field("idcard") String idcard,
                                  @Field("phone") String phone,
                                  @Field("mu_num") String mu_num,
                                  @Field("place") String place,
                                  @Field("tpy_uid") String tpy_uid,
                                  @Field("tpy_name") String tpy_name);


    /**
     * 获取计划
     */
    @POST("home/Psactive/getPsplan")
    Call<PsplanModel> getPsplan(@Header("Authorization") String access_token);


    /**
     * 产品详情
     *
     * @param access_token
     * @param number_ps    产品编号
     * @return
     */
    @FormUrlEncoded
    @POST("home/Pstwo/getPsplan")
    Call<InsurancePriceDetailModel> getProductDetail(@Header("Authorization") String access_token,
                                                     @Field("number_ps") int number_ps);

    /**
     * 上传图片
     *
     * @param access_token
     * @param files        图片
     * @return
     */
    @Multipart
    @POST("user-app/upload-images-byoss")
    Call<Map<String, String>> setGuarantessRise(@Header("Authorization") String access_token,
                                                @Part List<MultipartBody.Part> files);

    /**
     * 获取计划配置
     */
    @POST("home/Psactive/planConf")
    Call<GuaranteeRiseModel> getGuarantessRise();

    /**
     * 获取价格数据
     */
    @FormUrlEncoded
    @POST("home/pricesafe/getPricedata")
    Call<PriceQuotation> getPricedata(@Header("Authorization") String access_token,
                                      @Field("marker_value") String marker_value,
                                      @Field("yif_value") String yif_value,
                                      @Field("kg_value") String kg_value);

    /**
     * 获取协议
     */
    @GET("home/pricesafe/getAgreen")
    Call<AgreementModel> getAgreen(@Header("Authorization") String access_token);

    /**
     * 更新实名验证
     */
    @FormUrlEncoded
    @POST("home/pricesafe/updateUserauth")
    Call<String> updateUserauth(@Header("Authorization") String access_token,
                                                         @Field("idcard") String idcard);

    /**
     * 是否同意协议
     */
    @FormUrlEncoded
    @POST("home/pricesafe/isPassAgreen")
    Call<String> isPassAgreen(@Header("Authorization") String access_token,
                                                       @Field("agreen_id") int agreen_id,
                                                       @Field("ispass") int ispass);


    /**
     * 获取种植信息
     */
    @GET("home/pricesafe/getPlantInfo")
    Call<PricePlantInfo> getPlantInfo(@Header("Authorization") String access_token);


    /**
     * 提交保单
     */
    @FormUrlEncoded
    @POST("home/pricesafe/submitPricesafeOrder")
    Call<PriceInsSuccess> submitPricesafeOrder(@Header("Authorization") String access_token,
                                               @Field("id") String id,
                                               @Field("idcard") String idcard,
                                               @Field("uname") String uname,
                                               @Field("phone") String phone,
                                               @Field("plant_mu") String plant_mu,
                                               @Field("datalist") String datalist,
                                               @Field("place") String place);

    /**
     * 保单列表
     */
    @GET("home/pricesafe/pricesafeOrderList")
    Call<ArrayList<PriceInsOrder>> pricesafeOrderList(@Header("Authorization") String access_token,
                                                      @Query("pagesize") int pagesize);


    /**
     * 保单详情
     */
    @GET("home/pricesafe/pricesafeOrderInfo")
    Call<PriceInsOrderDetail> pricesafeOrderInfo(@Header("Authorization") String access_token,
                                                      @Query("order_id") int order_id);


    /**
     * 详情
     */
    @GET("home/pricesafe/pricesafeDetail")
    Call<PriceInsDetail> pricesafeDetail(@Header("Authorization") String access_token);


    /**
     * 申请退款
     */
    @GET("home/pricesafe/applyBackmoney")
    Call<String> applyBackmoney(@Header("Authorization") String access_token,
                                                @Query("id") int id);


    /**各个市场的价格
     *
     * @param access_token
     * @param pagesize
     * @return
     */
    @GET("home/pricesafe/getMarketList")
    Call<QuotationUrl> getMarketList(@Header("Authorization") String access_token,
                                       @Query("pagesize") int pagesize);

    /**远期价
     *
     * @param access_token
     * @param pagesize
     * @param avgid
     * @return
     */
    @GET("home/pricesafe/getForwardMarker")
    Call<QuotationOrder> getForwardMarker(@Header("Authorization") String access_token,
                                          @Query("pagesize") int pagesize,
                                          @Query("avgid") int avgid);

    /**
     * Asks for the list of price-insurance products with a GET, sending pagesize in the query
     * string, so pagesize 2 requests "home/pricesafe/pricesafeLIst?pagesize=2". The response is
     * read as a JSON-style array and turned into ArrayList<InsurancePriceModel>. This only works
     * if the body is an array; an object body fails conversion and reaches the caller as a
     * failure. It pages the same way as pricesafeOrderList and getMarketList.
     */
    @GET("home/pricesafe/pricesafeLIst")
    Call<ArrayList<InsurancePriceModel>> getProductsPrice(@Header("Authorization") String access_token,
                                                          @Query("pagesize") int pagesize);
}
