/*
 * Declares Retrofit endpoints, each a form-encoded POST that asks the server to create a payment
 * order and returns a Call that the caller must execute or enqueue. Every method except the last
 * sends the login token in the Authorization header; the last sends it as a form field instead.
 * Some responses are parsed into WXPayResult or ShopXoWX, while the others return the body as a
 * String. Two method names are overloaded, so the argument types at the call site decide which
 * endpoint is hit.
 */
package com.quanoren.app.pay;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PaymentService {

    /**
     * Identifies the order by the numeric tradeType, flag and orderId. Calling createChargeWXOrder
     * with three ints picks this overload rather than the String-based one below.
     */
    @POST("api/pay/doAppUnifiedOrder.do") //微信
    @FormUrlEncoded
    Call<WXPayResult> createChargeWXOrder(@Header("Authorization") String token,
                                          @Field("tradeType") int tradeType,
                                          @Field("flag") int flag,
                                          @Field("orderId") int orderId);

    /**
     * Sends the same fields as the String overload of createChargeWXOrder but posts them to a
     * different path, so the two calls are not interchangeable.
     */
    @POST("api/pay/doAppBaoDaiOrder.do") //微信
    @FormUrlEncoded
    Call<WXPayResult> createBaoDaiWXOrder(@Header("Authorization") String token,
                                      @Field("orderNumber") String orderNumber,
                                      @Field("actualPay") String actualPay,
                                          @Field("rebateMoney") String rebateMoney,
                                          @Field("ordertype") int ordertype);

    /**
     * 统一下单支付
     * @param actualPay 支付金额
     * @param orderNumber 订单编号
     */
    @POST("api/payment/doPublicOrder.do")
    @FormUrlEncoded
    Call<WXPayResult> createChargeOrder(@Header("Authorization") String token,@Field("payModel")String payModel,
                                        @Field("paymentMethod")String paymentMethod,
                                        @Field("actualPay") String actualPay,
                                        @Field("orderNumber") String orderNumber,
                                        @Field("ordertype") String ordertype);

    /**
     * Takes the same int parameters as the first createChargeWXOrder, but returns the response
     * body as a String instead of a parsed model.
     */
    @POST("api/pay/aliPayReady.do") //支付宝
    @FormUrlEncoded
    Call<String> createChargeALIOrder(@Header("Authorization") String token,
                                          @Field("tradeType") int tradeType,
                                          @Field("flag") int flag,
                                          @Field("orderId") int orderId);

    /**
     * This overload is chosen when orderNumber and the amounts are passed as Strings. The amounts
     * travel as text in whatever format the caller supplies.
     */
    @POST("api/pay/doAppPriceInsOrder.do") //微信
    @FormUrlEncoded
    Call<WXPayResult> createChargeWXOrder(@Header("Authorization") String token,
                                          @Field("orderNumber") String orderNumber,
                                          @Field("actualPay") String actualPay,
                                          @Field("rebateMoney") String rebateMoney,
                                          @Field("ordertype") int ordertype);

    /**
     * 价格指数 支付宝支付下单
     * @param actualPay 支付金额
     * @param orderNumber 订单编号
     */
    @POST("api/pay/aliPayPriceInsReady.do") //价格指数 支付宝支付下单
    @FormUrlEncoded
    Call<String> createChargeALIOrder(@Header("Authorization") String token,
                                      @Field("orderNumber") String orderNumber,
                                      @Field("actualPay") String actualPay,
                                      @Field("rebateMoney") String rebateMoney,
                                      @Field("ordertype") int ordertype);

    /**
     * Unlike the price-index calls, this method and the next one send no ordertype field.
     */
    @POST("api/pay/doAppPlantInsOrder.do") //种植险订单 微信支付
    @FormUrlEncoded
    Call<WXPayResult> createPlantInsWXOrder(@Header("Authorization") String token,
                                          @Field("orderNumber") String orderNumber,
                                          @Field("actualPay") String actualPay,
                                          @Field("rebateMoney") String rebateMoney);

    @POST("api/pay/aliPayPlantInsReady.do") //种植险订单 支付宝支付
    @FormUrlEncoded
    Call<String> createPlantInsAliOrder(@Header("Authorization") String token,
                                      @Field("orderNumber") String orderNumber,
                                      @Field("actualPay") String actualPay,
                                      @Field("rebateMoney") String rebateMoney);

    /**
     * The path carries a query string, and the token goes in the form body rather than in a
     * header.
     */
    @POST("index.php?s=/api/order/pay")
    @FormUrlEncoded
    Call<ShopXoWX> createShopXoOrder(@Field("id") String id,
                                            @Field("payment_id") String payment_id,
                                            @Field("pay_password") String pay_password,
                                     @Field("ndpay_bankcode") String ndpay_bankcode,
                                     @Field("application") String application,
                                     @Field("application_client_type") String application_client_type,
                                     @Field("token") String token);


}
