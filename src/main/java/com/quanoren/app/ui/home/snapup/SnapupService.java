package com.quanoren.app.ui.home.snapup;

import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.SaleBanner;
import com.quanoren.app.model.SaleListModel;
import com.quanoren.app.model.SaleOrderDetail;
import com.quanoren.app.model.SaleOrderList;
import com.quanoren.app.model.SaleOrderSuccess;
import com.quanoren.app.model.SnapModelList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 限时秒杀和拼单抢购
 */

public interface SnapupService {

    /**
     * 功能：秒杀产品列表
     */
    @GET("api/agr/spikeProductList.do")
    Call<ArrayList<SaleListModel>> getSpikeProductList(@Header("Authorization") String access_token);


   /**
     * 获取返回广告的数据
     */
    @GET("api/agr/conPicture.do")
    Call<SaleBanner> getAdBanner(@Header("Authorization") String access_token);

    /**
     * 获取秒杀产品详情
     */
    @GET("api/agr/spikeProductDetail.do")
    Call<SaleListModel.SpikeProductList> getSaleDetail(@Header("Authorization") String access_token,
                                                       @Query("id") int id);


    /**
     * 提交抢购订单
     *
     * @param authorization    认证
     * @param productId        商品的id
     * @param buyNumber        购买数量
     */
    @FormUrlEncoded
    @POST("api/agr/spikeAddOrder.do")
    Call<SaleOrderSuccess> addOrder(@Header("Authorization") String authorization,
                                    @Field("productId") String productId,
                                    @Field("flag") int flag,
                                    @Field("buyNumber") String buyNumber,
                                    @Field("productPrice") String productPrice,
                                    @Field("urgentPhoneNum") String urgentPhoneNum,
                                    @Field("name") String name,
                                    @Field("phoneNumber") String phoneNumber,
                                    @Field("receivingAddress") String receivingAddress,
                                    @Field("productType") String productType,
                                    @Field("isUserebate") int isUserebate,
                                    @Field("onUnderLine") int onUnderLine
    );

    /**
     * 获取秒杀订单详情
     */
    @GET("api/agr/spikeOrderDetail.do")
    Call<SaleOrderDetail> getSaleOrderDetail(@Header("Authorization") String access_token,
                                             @Query("id") int id);

    /**
     * 农资套餐订单数据
     *
     * @param pageSize     每页的数量
     * @param pageNum      页码
     */
    @GET("api/agr/spikeOrderList.do")
    Call<SaleOrderList> getFramOrderList(@Header("Authorization") String access_token,
                                         @Query("pageSize") int pageSize,
                                         @Query("pageNum") int pageNum);

    /**
     * 获取抢购产品列表
     */
    @GET("api/agr/rushBuyList.do")
    Call<SnapModelList> getSnapList(@Header("Authorization") String access_token,
                                    @Query("pageNum") int pagNum,
                                    @Query("pageSize") int pageSize);

    /**
     * 获取抢购详情
     */
    @GET("api/agr/rushProductDetail.do")
    Call<SnapModelList.RushBuyList> getSnapDetail(@Header("Authorization") String access_token,
                                                  @Query("id") int id);


    /**
     * 拼单抢购确认
     *
     * @param id           下单需要的ID
     */
    @GET("api/agr/spikeConfirm.do")
    Call<BaseModel> spikeConfirm(@Header("Authorization") String access_token,
                                 @Query("id") int id);

    /**
     * 判断产品库存是否足够
     *
     * @param buyNumber    购买数量
     * @param productId    产品Id
     */
    @GET("api/agr/inventoryComparison.do")
    Call<String> inventoryComparison(@Header("Authorization") String access_token,
                                     @Query("buyNumber") int buyNumber,
                                     @Query("productId") int productId);

    /**
     * 提醒用户抢购产品已截止
     *
     * @param phoneNumber  手机号码
     * @param productId    产品ID
     * @param productType  产品类型
     */
    @FormUrlEncoded
    @POST("api/agr/remindUser")
    Call<String> remindUser(@Header("Authorization") String access_token,
                            @Field("phoneNumber") String phoneNumber,
                            @Field("productId") int productId,
                            @Field("productType") int productType);


    /**
     * 用户删除提醒产品截至抢购
     *
     * @param phoneNumber  手机号码
     * @param productId    产品ID
     * @param productType  产品类型
     */
    @FormUrlEncoded
    @POST("api/agr/remindUserDel")
    Call<String> remindUserDel(@Header("Authorization") String access_token,
                               @Field("phoneNumber") String phoneNumber,
                               @Field("productId") int productId,
                               @Field("productType") int productType);

    /**
     * 用户点赞
     *
     * @param userName     用户电话
     * @param productsId   产品ID
     * @param productsType 产品类型
     */
    @FormUrlEncoded
    @POST("api/agr/clicks")
    Call<String> clicks(@Header("Authorization") String access_token,
                        @Field("userName") String userName,
                        @Field("productsId") int productsId,
                        @Field("productsType") int productsType);

    /**
     * 获取抢购播报数据
     */
    @GET("api/agr/rushBroadcast")
    Call<String[]> rushBroadcast(@Header("Authorization") String access_token);

    /**
     * 修改订单是否使用返利的状态
     */
    @FormUrlEncoded
    @POST("api/agr/updateIsUserebate")
    Call<String> updateIsUserebate(@Header("Authorization") String access_token,
                                   @Field("orderId") int orderId,
                                   @Field("isUserebate") int isUserebate);

}
