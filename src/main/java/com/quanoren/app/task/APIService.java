/*
 * Declares the HTTP endpoints the app calls as a Retrofit service interface. A Retrofit instance
 * built elsewhere turns each abstract method into a Call, and resolves its relative path against
 * that instance's base URL. Most methods take the session token as an explicit Authorization
 * header argument, so the interface holds no state and requires no order of calls. Each method
 * chooses its request shape by annotation: URL query parameters, form fields, a caller-built list
 * of multipart parts, or one whole MultipartBody. The converter registered on the Retrofit
 * instance decodes each response into the declared model, list, map or String type.
 */
package com.quanoren.app.task;

import com.quanoren.app.model.AccountByIDcodeModel;
import com.quanoren.app.model.AgrCommentModel;
import com.quanoren.app.model.AnxAuthConfigModel;
import com.quanoren.app.model.ApplyLoansInfoModel;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.model.ArgriculturaBannerModel;
import com.quanoren.app.model.AuthBodyModel;
import com.quanoren.app.model.BankManagerModel;
import com.quanoren.app.model.CaptchaModel;
import com.quanoren.app.model.CertificateFeiLiaoModel;
import com.quanoren.app.model.CertificateNongYaoItemModel;
import com.quanoren.app.model.CertificateNongYaoModel;
import com.quanoren.app.model.ChannelModel;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.CommodityPayNongDaiModel;
import com.quanoren.app.model.ConsumeRecordModel;
import com.quanoren.app.model.CooLevelOrderModel;
import com.quanoren.app.model.CooMemberLevelModel;
import com.quanoren.app.model.CooVipUserModel;
import com.quanoren.app.model.CooVoteModel;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.CooperationPublicityModel;
import com.quanoren.app.model.CooperationUserModel;
import com.quanoren.app.model.CooperationVoteItemModel;
import com.quanoren.app.model.CooperationVoteModel;
import com.quanoren.app.model.CottonDetailModel;
import com.quanoren.app.model.CottonInspectionModel;
import com.quanoren.app.model.CtsBankModel;
import com.quanoren.app.model.FarmDPSuccess;
import com.quanoren.app.model.ForwardConfQuoModel;
import com.quanoren.app.model.FramProductOrderModel;
import com.quanoren.app.model.FuZhuRemindModel;
import com.quanoren.app.model.GinneryAuthModel;
import com.quanoren.app.model.GinneryManageModel;
import com.quanoren.app.model.GinneryMemberModel;
import com.quanoren.app.model.GinneryModel;
import com.quanoren.app.model.GinneryOrderJSDetail;
import com.quanoren.app.model.GinneryOrderListModel;
import com.quanoren.app.model.GinnerySubmitModel;
import com.quanoren.app.model.GinneryWeiHuaModel;
import com.quanoren.app.model.HomeADModel;
import com.quanoren.app.model.InsBankAreaCode;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.InsurancePriceDetailModel;
import com.quanoren.app.model.JgbzOrderDetailModel;
import com.quanoren.app.model.JgbzOrderList;
import com.quanoren.app.model.JgbzProductConfig;
import com.quanoren.app.model.JgbzProductModel;
import com.quanoren.app.model.JgbzProductType;
import com.quanoren.app.model.JgbzXieyiModel;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.model.MarkerMenuModel;
import com.quanoren.app.model.MianBaoModel;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.NDApplyBankModel;
import com.quanoren.app.model.NewsTags;
import com.quanoren.app.model.OrderTitleModel;
import com.quanoren.app.model.OrderYGListModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.model.PacketListModel;
import com.quanoren.app.model.PlanOrderModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.PlantingInfoGradeInfo;
import com.quanoren.app.model.PriceParticularsModel;
import com.quanoren.app.model.PriceTwoOrderDetail;
import com.quanoren.app.model.PriceTwoOrderListModel;
import com.quanoren.app.model.PriceYYSDModel;
import com.quanoren.app.model.ProductModel;
import com.quanoren.app.model.RebateFeedModel;
import com.quanoren.app.model.ReckPacketModel;
import com.quanoren.app.model.RecommCooperationModel;
import com.quanoren.app.model.SearchUserModel;
import com.quanoren.app.model.SeekConditionQTSModel;
import com.quanoren.app.model.SeekConditionSeekModel;
import com.quanoren.app.model.SeekDetailsModel;
import com.quanoren.app.model.SpecialModel;
import com.quanoren.app.model.SpecialOrderModel;
import com.quanoren.app.model.SpecialTotalModel;
import com.quanoren.app.model.TPYTGModel;
import com.quanoren.app.model.TPYTGUserAll;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.model.WeatherItemModel;
import com.quanoren.app.model.WeatherListModel;
import com.quanoren.app.model.WeatherNewModel;
import com.quanoren.app.model.WeatherTitleModel;
import com.quanoren.app.model.ZHBankListModel;
import com.quanoren.app.newui.bean.ActIntroduceModel;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.bean.JzzListBean;
import com.quanoren.app.newui.bean.JzzLoanBank;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.newui.bean.JzzOrderList;
import com.quanoren.app.newui.bean.JzzProductListBean;
import com.quanoren.app.newui.bean.LineDown;
import com.quanoren.app.newui.bean.NzActivityBean;
import com.quanoren.app.newui.bean.NzIsFirst;
import com.quanoren.app.newui.bean.OfBean;
import com.quanoren.app.newui.bean.OfOrder;
import com.quanoren.app.newui.bean.OfOrderDetail;
import com.quanoren.app.newui.bean.OrderStatusBean;
import com.quanoren.app.newui.bean.RecordBean;
import com.quanoren.app.ui.home.commercial_ins.model.AnticancerDesModel;
import com.quanoren.app.ui.home.commercial_ins.model.HealthCityList;
import com.quanoren.app.ui.home.commercial_ins.model.HealthOrderDetail;
import com.quanoren.app.ui.home.commercial_ins.model.HealthOrderList;
import com.quanoren.app.ui.home.commercial_ins.model.HealthTitleModel;
import com.quanoren.app.ui.home.commercial_ins.model.InsuranceListModel;
import com.quanoren.app.ui.home.commercial_ins.model.MoneyByIdCard;
import com.quanoren.app.ui.home.commercial_ins.model.RecognizeeModel;
import com.quanoren.app.ui.home.golden_seed.model.GloderProductModel;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedHome;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedOrderModel;
import com.quanoren.app.ui.home.golden_seed.model.GloderSeedPro;
import com.quanoren.app.ui.shop.model.LoansDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIService {
    /**
     * The two captcha overloads post to the same path. This one adds the is_login field, so
     * captcha(phone, 1) posts mobile_phone and is_login=1. The one-argument form leaves is_login
     * out of the body. Neither overload declares an Authorization parameter.
     */
    @POST("login/captcha")
    @FormUrlEncoded
    Call<CaptchaModel> captcha(@Field("mobile_phone") String phone, @Field("is_login") int islogin);

    @POST("login/captcha")
    @FormUrlEncoded
    Call<CaptchaModel> captcha(@Field("mobile_phone") String phone);

    /**
     * Posts the phone, the verification key and code, and the new password as form fields with no
     * Authorization argument. The response is read as a flat string-to-string map.
     */
    @POST("user-app/forget-password")
    @FormUrlEncoded
    Call<Map<String, String>> forGetPass(@Field("mobile_phone") String phone, @Field("verification_key") String verification_key, @Field("verification_code") String verification_code, @Field("password") String password);

    /**
     * Logs in with a verification key and code instead of a password. login below posts the same
     * mobile_phone field to a different path, with a password field in place of the key and code.
     */
    @POST("login/login")
    @FormUrlEncoded
    Call<Map<String, String>> loginVerification(@Field("mobile_phone") String mobile_phone, @Field("verification_key") String verification_key, @Field("verification_code") String verification_code);

    /**
     * The wire name comes from the annotation, not the Java name, so index is sent as the form
     * field type. Ints are written as decimal text, so 2 becomes type=2.
     */
    @POST("ad/get-advertinfo")
    @FormUrlEncoded
    Call<ArrayList<HomeADModel>> getADImg(@Field("type") int index);

    /**
     * A plain GET with no parameters and no Authorization argument, decoded into a list of
     * recommendation models.
     */
    @GET("api/hqProduct/recommendProduct.do")
    Call<ArrayList<ArgRecommentModel>> recommendProduct();

    /**
     * The header value is sent exactly as passed. Any scheme prefix the server expects must
     * already be in access_token, because the interface adds nothing to it.
     */
    @GET("api/rp/getRedEnvelopPage")
    Call<PacketListModel> getRedEnvelopPage(@Header("Authorization") String access_token);

    /**
     * productInfoJson is a single form field, so the caller serializes the product data to a JSON
     * string first, and the form encoder then URL-escapes it. firstOrder travels as its decimal
     * value.
     */
    @POST("api/rp/reckonRedMoney")
    @FormUrlEncoded
    Call<ReckPacketModel> reckonRedMoney(@Header("Authorization") String access_token, @Field("productInfoJson") String productInfoJson, @Field("firstOrder") int firstOrder);

    /**
     * The response is decoded as a list of plain strings, not a model. productId is a string field
     * and type is an int field.
     */
    @POST("api/rp/redRules")
    @FormUrlEncoded
    Call<ArrayList<String>> getPacketRules(@Header("Authorization") String access_token, @Field("type") int type, @Field("productId") String productId);

    /**
     * Multipart endpoints take their parts as a ready-made list, and Retrofit adds them in list
     * order. An empty list leaves the multipart builder with no parts. OkHttp rejects that when
     * the request is built, so the call fails before anything is sent.
     */
    @POST("api/ut/getUserStartUpData")
    @Multipart
    Call<RecordBean> startApp(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> recordInfos);

    @POST("api/ut/getUserBrowseData")
    @Multipart
    Call<RecordBean> addPacketByInfo(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> moneyinfoList);


    //农资电商接口
    @GET("api/hqProduct/productList.do")
    Call<ProductModel> getProductList(@Header("Authorization") String access_token, @Query("pageNum")int pageNum,@Query("pageSize")int pageSize);

    /**
     * Annotated as POST but declares no body parameter, so Retrofit sends an empty request body.
     * There is also no Authorization argument.
     */
    @POST("api/hqProduct/agrBannerList.do")
    Call<List<ArgriculturaBannerModel>> getArgriculturaBanner();

    /**
     * The response is typed as a concrete HashMap of strings. Callers get that class directly
     * instead of the Map interface used by the login methods.
     */
    @GET("products/get-insimgs")
    Call<HashMap<String, String>> getProductImages(@Header("Authorization") String access_token);

    /**
     * The Java parameter productId goes out as query id, so getProductDetail(token, 42) appends
     * ?id=42.
     */
    @GET("api/hqProduct/productDetail.do")
    Call<ArgProductDetailModel> getProductDetail(@Header("Authorization") String access_token, @Query("id") int productId);

    /**
     * Takes pageSize before pageNum, the reverse of getProductList. A caller passing two ints by
     * position must match this order, or the page number and page size are swapped.
     */
    @GET("api/agr/orderList.do")
    Call<FramProductOrderModel> getFramOrderList(@Header("Authorization") String access_token, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);


    /**
     * Declares no Authorization argument. app_version is a string, and a null value drops that
     * query parameter, leaving only titleType.
     */
    @GET("api/agr/titleList")
    Call<OrderTitleModel> getOrderTitle(@Query("titleType") int titleType, @Query("app_version") String app_version);

    @GET("api/agr/parameterList")
    Call<BankManagerModel> getBankManager(@Header("Authorization") String access_token);

    /**
     * Call<String> gives the raw body only if the Retrofit instance has a converter that can
     * produce String. Being a GET, it sends id in the query string.
     */
    @GET("api/agr/confirm")
    Call<String> getReceiving(@Header("Authorization") String access_token, @Query("id") int id);

    /**
     * Overloaded with the getOrderDetail further down that takes a String order_id. Java picks by
     * argument type, so an int id goes to api/agr/OrderDetail and decodes as FarmDPSuccess. A
     * String id goes to home/Pstwo/getOrderDetail and decodes as PriceTwoOrderDetail.
     */
    @GET("api/agr/OrderDetail")
    Call<FarmDPSuccess> getOrderDetail(@Header("Authorization") String access_token, @Query("id") int id);

    //聚赞赚

    @GET("api/order/getShaky?f_type=jzz_two")
    Call<JzzDetail> jzzTwoDetail(@Header("Authorization") String access_token);

    @GET("api/order/getoffinfo?f_type=jzz_two")
    Call<LineDown> jzzTwoLineDown(@Header("Authorization") String access_token);

    /**
     * A type_id of "3" produces getproductlist?f_type=jzz_two&type_id=3. A null type_id leaves
     * only the static f_type pair.
     */
    @GET("api/order/getproductlist?f_type=jzz_two")
    Call<List<JzzListBean>> jzzTwoList(@Header("Authorization") String access_token,@Query("type_id") String type_id);

    /**
     * Cancel and its confirm counterpart have the same signature and response type and differ only
     * in path. Being GETs, both send order_number in the URL query after f_type, not in a body.
     */
    @GET("api/order/recall?f_type=jzz_two")
    Call<OrderStatusBean> jzzTwoCancle(@Header("Authorization") String access_token,@Query("order_number") String order_number);
    @GET("api/order/confirm?f_type=jzz_two")
    Call<OrderStatusBean> jzzTwoConfirm(@Header("Authorization") String access_token,@Query("order_number") String order_number);
    /**
     * Decodes into a list of JzzDetail.AreaBean, the nested type, not a separate top-level model.
     */
    @GET("api/order/getShakyArea?f_type=jzz_two")
    Call<List<JzzDetail.AreaBean>> getShakyArea(@Header("Authorization") String access_token);

    /**
     * areaId is written as area_id after the static f_type pair, so an id of 12 yields
     * ?f_type=jzz_two&area_id=12.
     */
    @GET("api/order/getBankByArea?f_type=jzz_two")
    Call<List<JzzLoanBank>> getBankByArea(@Header("Authorization") String access_token, @Query("area_id") int areaId);

    @GET("api/order/getTypelist?f_type=jzz_two")
    Call<List<JzzProductListBean>> jzzTwoTitleList(@Header("Authorization") String access_token);

    /**
     * Order submission sends every value inside the caller-built parts, and the reply is read as a
     * string-to-string map.
     */
    @POST("api/order/add?f_type=jzz_two")
    @Multipart
    Call<HashMap<String, String>> jzzAddOrder(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> JzzOrderSubmitParts);

    /**
     * The declared response type is Object, so the converter returns whatever generic structure it
     * builds for untyped content. Callers must inspect the runtime type themselves.
     */
    @POST("api/order/addloan?f_type=jzz_two")
    @Multipart
    Call<Object> jzzAddLoan(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> JzzOrderSubmitParts);

    /**
     * order_number is a string query parameter appended after f_type; the detail decodes into
     * JzzOrderDetail.
     */
    @GET("api/order/getDetail?f_type=jzz_two")
    Call<JzzOrderDetail> jzzTwoOrderDtail(@Header("Authorization") String access_token, @Query("order_number") String order_number);

    @GET("api/order/getlist?f_type=jzz_two")
    Call<List<JzzOrderList>> jzzTwoOrderList(@Header("Authorization") String access_token);

    @GET("api/order/getoffinfo?f_type=jzz_two")
    Call<HashMap<String, String>> jzzOffBnakInfo(@Header("Authorization") String access_token);

    /**
     * The face image travels as base64 text in the img_base64 form field. Form encoding escapes
     * characters such as + and /, so the body is larger than the raw base64 string.
     */
    @POST("user-app/upload-face-img")
    @FormUrlEncoded
    Call<String> uploadFaceLiveness(@Header("Authorization") String access_token, @Field("img_base64") String faceImage);

    /**
     * message_id is declared as a string, so a caller holding a numeric id converts it before the
     * call.
     */
    @POST("messages/set-read")
    @FormUrlEncoded
    Call<MsgModel> isReadMessage(@Header("Authorization") String access_token, @Field("message_id") String message_id);

    @POST("api/hqProduct/commissioner")
    @FormUrlEncoded
    Call<CommissionerModel> commissioner(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber);

    /**
     * This method and setEvaluation below both send multipart part lists, but to different paths.
     * Their responses decode into different models, RebateFeedModel here and MsgModel there.
     */
    @POST("api/hqProduct/evaluation")
    @Multipart
    Call<RebateFeedModel> evalComment(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> evalParts);

    @POST("shop/create-evaluate")
    @Multipart
    Call<MsgModel> setEvaluation(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> evaluateParts);

    /**
     * Declares no Authorization argument. The request carries only the three int identifiers, each
     * written as decimal text.
     */
    @POST("api/hqProduct/newClick")
    @FormUrlEncoded
    Call<RebateFeedModel> newClick(@Field("productId") int productId, @Field("productType") int productType, @Field("commissionerId") int commissionerId);

    /**
     * Uses the same productId and productType field pair as newClick, plus the token header. The
     * response is read as a String.
     */
    @POST("api/hqProduct/follow")
    @FormUrlEncoded
    Call<String> follow(@Header("Authorization") String access_token, @Field("productId") int productId, @Field("productType") int productType);

    /**
     * This paged form call takes pageNum before pageSize, unlike getFramOrderList, so the
     * positional order differs between the two paging calls.
     */
    @POST("api/hqProduct/evaluationList")
    @FormUrlEncoded
    Call<AgrCommentModel> evaluationList(@Header("Authorization") String access_token, @Field("productId") int productId, @Field("productType") int productType, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @POST("api/hqProduct/ReportHomePage")
    @FormUrlEncoded
    Call<SpecialModel> getSpecial(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber);

    /**
     * The gettotl, getChannel and getSpecialOrder pairs each post to one path with one of two
     * field sets. Java picks the overload by signature: (token, phone, 1) sends flag=1, while
     * (token, phone, start, end) sends beginDate and endDate instead. The date strings go out in
     * whatever format the caller builds.
     */
    @POST("api/hqProduct/orderSaleDetailList")
    @FormUrlEncoded
    Call<SpecialTotalModel> gettotl(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber, @Field("flag") int flag);

    @POST("api/hqProduct/orderSaleDetailList")
    @FormUrlEncoded
    Call<SpecialTotalModel> gettotl(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber, @Field("beginDate") String start, @Field("endDate") String end);

    @POST("api/hqProduct/conversionList")
    @FormUrlEncoded
    Call<ChannelModel> getChannel(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber, @Field("flag") int flag);

    /**
     * Same split between the flag overload and the date-range overload as gettotl, decoded into
     * ChannelModel.
     */
    @POST("api/hqProduct/conversionList")
    @FormUrlEncoded
    Call<ChannelModel> getChannel(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber, @Field("beginDate") String start, @Field("endDate") String end);

    /**
     * Same flag versus date-range pairing again, here for the order detail list decoded into
     * SpecialOrderModel.
     */
    @POST("api/hqProduct/orderDetailList")
    @FormUrlEncoded
    Call<SpecialOrderModel> getSpecialOrder(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber, @Field("flag") int flag);

    @POST("api/hqProduct/orderDetailList")
    @FormUrlEncoded
    Call<SpecialOrderModel> getSpecialOrder(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber, @Field("beginDate") String start, @Field("endDate") String end);

    /**
     * Sends the same four form fields as forGetPass to a different path. Neither method declares
     * an Authorization argument.
     */
    @POST("user-app/register")
    @FormUrlEncoded
    Call<Map<String, String>> register(@Field("mobile_phone") String phone, @Field("verification_key") String verification_key, @Field("verification_code") String verification_code, @Field("password") String password);

    /**
     * Unlike register, this takes the session token with the phone and password and sends no
     * verification key or code.
     */
    @POST("user-app/add-password")
    @FormUrlEncoded
    Call<Map<String, String>> setOldUserPass(@Header("Authorization") String access_token, @Field("mobile_phone") String phone, @Field("password") String password);

    @POST("user-app/login")
    @FormUrlEncoded
    Call<Map<String, String>> login(@Field("mobile_phone") String mobile_phone, @Field("password") String password);

    /**
     * wx_openid and wx_data are separate form fields. Any structured data in wx_data must already
     * be serialized to a string by the caller.
     */
    @POST("user-app/bind-otherlogin")
    @FormUrlEncoded
    Call<HashMap<String, String>> bindOtherLogin(@Header("Authorization") String access_token, @Field("wx_openid") String wx_openid, @Field("wx_data") String wx_data);

    @POST("user-app/cancel-otherlogin")
    @FormUrlEncoded
    Call<Map<String, String>> cancleOtherLogin(@Header("Authorization") String access_token, @Field("type") int type);

    @GET("user-app/getwx")
    Call<Map<String, String>> getWXinfo(@Header("Authorization") String access_token);

    /**
     * Declares no Authorization argument; the whole wxinfo payload is one form field.
     */
    @POST("user-app/get-wx-userinfo")
    @FormUrlEncoded
    Call<Map<String, String>> getWxUserinfo(@Field("wxinfo") String wxinfo);

    /**
     * A GET, so the phone, verification key and code are all sent in the URL query string, not in
     * a request body.
     */
    @GET("user-app/validate-code")
    Call<Map<String, String>> isVerification(@Query("mobile_phone") String mobile_phone, @Query("verification_key") String verification_key, @Query("verification_code") String verification_code);

    /**
     * This method and isFaceComparison send the same four fields (name, gender, nation, id_code)
     * to different paths. Swapping the two calls changes the endpoint, not the payload.
     */
    @POST("user-info/real-name-auth")
    @FormUrlEncoded
    Call<Map<String, String>> identity(@Header("Authorization") String access_token, @Field("name") String name, @Field("gender") String gender, @Field("nation") String nation, @Field("id_code") String id_code);

    @POST("user-app/check-name-auth")
    @FormUrlEncoded
    Call<Map<String, String>> isFaceComparison(@Header("Authorization") String access_token, @Field("name") String name, @Field("gender") String gender, @Field("nation") String nation, @Field("id_code") String id_code);

    /**
     * This method and setGuarantessRise match in path, part list and response type, so both upload
     * the given parts to user-app/upload-images-byoss.
     */
    @POST("user-app/upload-images-byoss")
    @Multipart
    Call<Map<String, String>> setImags(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> imgList);

    @POST("user-app/upload-images-byoss")
    @Multipart
    Call<Map<String, String>> setGuarantessRise(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> imgList);

    /**
     * Values are declared as Integer, unlike the string maps elsewhere. There is no Authorization
     * argument; the phone goes in the query.
     */
    @GET("user-app/user-status")
    Call<Map<String, Integer>> getLoginStatus(@Query("mobile_phone") String phone);

    /**
     * Values are declared as Object, so callers must check each value's runtime type before
     * casting.
     */
    @GET("user-app/getappuid-byphone")
    Call<Map<String, Object>> getReferees(@Query("phone") String phone);

    /**
     * Adding and resetting the pay password share one field set (pay_password, verification_key,
     * verification_code) and differ only in path.
     */
    @POST("user-app/add-pay-password")
    @FormUrlEncoded
    Call<Map<String, String>> addTranspassadd(@Header("Authorization") String access_token, @Field("pay_password") String pay_password, @Field("verification_key") String verification_key, @Field("verification_code") String verification_code);

    @POST("user-app/forget-pay-password")
    @FormUrlEncoded
    Call<Map<String, String>> updateTranspassadd(@Header("Authorization") String access_token, @Field("pay_password") String pay_password, @Field("verification_key") String verification_key, @Field("verification_code") String verification_code);

    /**
     * Posts only pay_password with the token. The reply is a map with Object values, so fields may
     * be numbers, strings or nested structures.
     */
    @POST("user-app/validate-pay-password")
    @FormUrlEncoded
    Call<HashMap<String, Object>> verifyTranspass(@Header("Authorization") String access_token, @Field("pay_password") String pay_password);

    /**
     * Called with no arguments and no token.
     */
    @GET("information/index-hello")
    Call<Map<String, String>> getHomeHello();

    @GET("cotton-farmers/cancel-account")
    Call<MsgModel> cancelAccount(@Header("Authorization") String access_token);

    /**
     * This method and the two cotton-farmers lists below page with a single page query parameter
     * and decode into lists of CooperationModel.
     */
    @GET("cooperative/get-cooperative")
    Call<List<CooperationModel>> getMyCooperations(@Header("Authorization") String access_token, @Query("page") int page);

    @GET("cotton-farmers/more-cooperative")
    Call<List<CooperationModel>> getOtherCooperations(@Header("Authorization") String access_token, @Query("page") int page);

    @GET("cotton-farmers/more-cooperative-nu")
    Call<List<CooperationModel>> getOtherCooperationsNu(@Header("Authorization") String access_token, @Query("page") int page);

    @GET("cooperative/get-tag")
    Call<NewsTags> getCooTag(@Header("Authorization") String access_token);

    /**
     * lat and lng are strings, so the caller chooses their format and precision. getWeathers
     * instead takes doubles.
     */
    @POST("cooperative/recommend-cooperative")
    @FormUrlEncoded
    Call<RecommCooperationModel> getRecommendCooperations(@Header("Authorization") String access_token, @Field("lat") String lat, @Field("lng") String lng);

    /**
     * The two getJoinCooperations overloads post to the same path under different field names.
     * Passing the int 5 sends cooperative_id=5, while passing the string "5" sends cooperative=5.
     */
    @POST("cotton-farmers/join-cooperative")
    @FormUrlEncoded
    Call<Map<String, String>> getJoinCooperations(@Header("Authorization") String access_token, @Field("cooperative_id") int cooperative_id);


    @POST("cotton-farmers/join-cooperative")
    @FormUrlEncoded
    Call<Map<String, String>> getJoinCooperations(@Header("Authorization") String access_token, @Field("cooperative") String cooperative);

    @GET("cooperative/get-vip-list")
    Call<List<CooMemberLevelModel>> getCooVipList(@Header("Authorization") String access_token);

    @GET("cooperative/user-vip")
    Call<CooVipUserModel> getCooVipUser(@Header("Authorization") String access_token);

    /**
     * level, type and conf_id are ints written as decimal form fields; the reply is read as a
     * string map.
     */
    @POST("cooperative/add-vip")
    @FormUrlEncoded
    Call<HashMap<String, String>> addCooVipOrder(@Header("Authorization") String access_token, @Field("level") int level, @Field("type") int type, @Field("conf_id") int conf_id);

    /**
     * This check and the recall and off-info GETs below carry only the token header, so the token
     * alone determines what they act on.
     */
    @GET("cooperative/check-vip")
    Call<CooLevelOrderModel> checkCooVipOrder(@Header("Authorization") String access_token);

    @GET("cooperative/recall")
    Call<HashMap<String, String>> cancelCooVipOrder(@Header("Authorization") String access_token);

    @GET("cooperative/off-info")
    Call<HashMap<String, String>> offCooVipOrder(@Header("Authorization") String access_token);

    /**
     * get-title filters by a string cooperative_id, while get-all-title below takes only the
     * token.
     */
    @GET("cooperative/get-title")
    Call<List<CooperationPublicityModel>> getCooperationsPublicity(@Header("Authorization") String access_token, @Query("cooperative_id") String cooperative_id);

    @GET("cooperative/get-all-title")
    Call<List<CooperationPublicityModel>> getCooperationsPublicityAll(@Header("Authorization") String access_token);

    @GET("cooperative/read-title")
    Call<Map<String, String>> setCooperationsPublicityRead(@Header("Authorization") String access_token, @Query("title_id") String title_id);

    @GET("cooperative/member")
    Call<CooperationUserModel> getCooUser(@Header("Authorization") String access_token, @Query("cooperative_id") String cooperative_id);

    /**
     * cooperative_id is an int here but a string in getCooUser and getCooperationsPublicity, so
     * callers convert as needed.
     */
    @GET("cooperative/quit-col")
    Call<HashMap<String, String>> cooquit(@Header("Authorization") String access_token, @Query("cooperative_id") int cooperative_id);

    @POST("cooperative/invite-user")
    @FormUrlEncoded
    Call<HashMap<String, String>> inviteUser(@Header("Authorization") String access_token, @Field("cooperative_id") int cooperative_id, @Field("username") String username, @Field("mobile_phone") String mobile_phone, @Field("id_code") String id_code);

    @POST("api/qr/feedback.do")
    @Multipart
    Call<RebateFeedModel> setProblem(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> problemList);

    /**
     * vote_id and option_id are string form fields. getVoteList below filters instead by the int
     * coo_id, page and status query parameters.
     */
    @POST("votes/vote")
    @FormUrlEncoded
    Call<CooVoteModel> setVote(@Header("Authorization") String access_token, @Field("vote_id") String vote_id, @Field("option_id") String option_id);

    @GET("votes/by-vote-id")
    Call<CooperationVoteItemModel> getVoteItem(@Header("Authorization") String access_token, @Query("vote_id") String vote_id);

    @GET("votes")
    Call<List<CooperationVoteModel>> getVoteList(@Header("Authorization") String access_token, @Query("coo_id") int coo_id, @Query("page") int page, @Query("status") int status);

    @POST("cotton-farmers/push-workslink")
    @FormUrlEncoded
    Call<Map<String, String>> getBinDingUser(@Header("Authorization") String access_token, @Field("insuser") String insuser, @Field("inspsword") String inspsword);

    @GET("cotton-farmers/get-workslink")
    Call<Map<String, String>> getYGUserData(@Header("Authorization") String access_token);

    /**
     * name and idcode are form fields in the POST body, and the result decodes into a list of
     * AccountByIDcodeModel.
     */
    @POST("cotton-farmers/get-account-byidcode")
    @FormUrlEncoded
    Call<List<AccountByIDcodeModel>> getAcountByIdcode(@Header("Authorization") String access_token, @Field("name") String name, @Field("idcode") String idcode);

    @GET("cotton-farmers/bank-attribution")
    Call<Map<String, String>> getCardName(@Header("Authorization") String access_token, @Query("bank_code") String bank_code);

    @POST("cotton-farmers/modphone")
    @FormUrlEncoded
    Call<MsgModel> updatePhone(@Header("Authorization") String access_token, @Field("phone") String phone);

    /**
     * img_id is a string form field, and the reply decodes into a list of OwnershipModel.
     */
    @POST("cotton-farmers/delete-owner-image")
    @FormUrlEncoded
    Call<List<OwnershipModel>> delOwnership(@Header("Authorization") String access_token, @Field("img_id") String img_id);

    @POST("cotton-farmers/ins-upload-id-card")
    Call<Map<String, String>> uploadInsImage(@Header("Authorization") String access_token, @Body MultipartBody body);

    /**
     * Declares no Authorization argument. lon and lat are doubles written with Double.toString, so
     * 87.6 becomes lon=87.6, while values below 0.001 appear in exponent form, such as 1.0E-4.
     */
    @GET("weathers/all")
    Call<WeatherNewModel> getWeathers(@Query("lon") double lon, @Query("lat") double lat);

    /**
     * Overloaded with the getQpayBanks below, which adds a mechanism_code query. Both request
     * auxiliary/getqpay-banks.
     */
    @GET("auxiliary/getqpay-banks")
    Call<List<ZHBankListModel>> getQpayBanks(@Header("Authorization") String access_token);

    @GET("auxiliary/auxiliary-list")
    Call<List<OrderYGListModel>> getYGOrderList(@Header("Authorization") String access_token);

    /**
     * o_water is a string query parameter; the single order detail decodes into InsuranceModel.
     */
    @GET("auxiliary/my-order-detail")
    Call<InsuranceModel> getYGOrderListItem(@Header("Authorization") String access_token, @Query("o_water") String o_water);


    /**
     * This method, the other zhPay* methods and zhScanqrpay all post caller-built multipart lists
     * and read string maps. Only the path tells them apart.
     */
    @POST("auxiliary/agreeapply")
    @Multipart
    Call<HashMap<String, String>> zhPayAgreeapply(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> idcardList);

    @POST("auxiliary/agreeconfirm")
    @Multipart
    Call<HashMap<String, String>> zhPayAgreeconfirm(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> zhPagreeList);

    @GET("auxiliary/search-user")
    Call<List<SearchUserModel>> getUserYG(@Header("Authorization") String access_token, @Query("mobile_phone") String mobile_phone);

    @POST("auxiliary/payagreeconfirm")
    @Multipart
    Call<HashMap<String, String>> zhPayagreeconfirmPay(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> zhPagreeconfirm);

    @POST("auxiliary/payapplyagree")
    @Multipart
    Call<HashMap<String, String>> zhPayapplyagree(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> mList);

    @POST("auxiliary/scanqrpay")
    @Multipart
    Call<HashMap<String, String>> zhScanqrpay(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> payhList);

    @GET("auxiliary/get-info")
    Call<CommodityPayNongDaiModel> getPayNongDaiType(@Header("Authorization") String access_token, @Query("mechanism_code") String mechanism_code);

    /**
     * Sends seventeen form fields. cate_id, cooperative_id, plot_number and payment_type are ints,
     * the rest strings, and a null string is omitted from the body instead of being sent empty.
     */
    @POST("auxiliary/add-insured")
    @FormUrlEncoded
    Call<Map<String, String>> getV6Order(@Header("Authorization") String access_token, @Field("cate_id") int cate_id, @Field("product_id") String product_id, @Field("cooperative_id") int cooperative_id, @Field("mechanism_code") String mechanism_code, @Field("insure_area") String insure_area, @Field("plot_info") String plot_info, @Field("plot_number") int plot_number, @Field("tb_user") String tb_user, @Field("bb_user") String bb_user, @Field("bank") String bank, @Field("bank_card") String bank_card, @Field("cardholder") String cardholder, @Field("bank_address") String bank_address, @Field("bank_province") String bank_province, @Field("bank_city") String bank_city, @Field("ownership") String ownership, @Field("payment_type") int payment_type);

    @GET("insures/notpay-insorder")
    Call<FuZhuRemindModel> getYGOrderRemind(@Header("Authorization") String access_token);

    /**
     * odnumber identifies the order here and in cooChangePayWay, which posts it along with an int
     * pay_way.
     */
    @GET("auxiliary/cuspay")
    Call<HashMap<String, String>> getPayWXandALiType(@Header("Authorization") String access_token, @Query("odnumber") String odnumber);

    @POST("cooperative/change-pay-way")
    @FormUrlEncoded
    Call<HashMap<String, String>> cooChangePayWay(@Header("Authorization") String access_token, @Field("odnumber") String odnumber, @Field("pay_way") int pay_way);

    @GET("news/get-image")
    Call<HashMap<String, String>> getMianhuaImages(@Header("Authorization") String access_token, @Query("type") int type);


    /**
     * get-apply-info decodes one LoansInfoModel, while getApplyStatus below decodes a list of the
     * same model from another path.
     */
    @GET("nd-shop/get-apply-info")
    Call<LoansInfoModel> getNDbankApplyInfo(@Header("Authorization") String access_token);

    @GET("api/bank/getApplyStatus")
    Call<List<LoansInfoModel>> getNDbankApplyStatus(@Header("Authorization") String access_token);

    /**
     * The Java parameter name is sent as chineseName. longitude and latitude are strings,
     * formatted by the caller.
     */
    @POST("api/bank/bankList")
    @FormUrlEncoded
    Call<CtsBankModel> getNDbankList(@Header("Authorization") String access_token, @Field("chineseName") String name, @Field("longitude") String longitude, @Field("latitude") String latitude);

    @POST("api/bank/dupApplicationBank")
    @FormUrlEncoded
    Call<NDApplyBankModel> dupApplicationBank(@Header("Authorization") String access_token, @Field("bankId") int bankId);

    @POST("api/bank/revokeApplyInfo")
    @FormUrlEncoded
    Call<Map<String, String>> getRevocation(@Header("Authorization") String access_token, @Field("id") int id);

    /**
     * passMoney is a string, so the caller formats the amount. id is an int written as decimal
     * text.
     */
    @POST("api/bank/addApplyMoney")
    @FormUrlEncoded
    Call<LoansDetailModel> getNDADDApplyMoney(@Header("Authorization") String access_token, @Field("id") int id, @Field("passMoney") String passMoney);

    @GET("api/bankSys/getDif")
    Call<LoansDetailModel> getNDGetDif(@Header("Authorization") String access_token, @Query("id") int id);

    @GET("api/bankSys/consumeRecord")
    Call<List<ConsumeRecordModel>> consumeRecord(@Header("Authorization") String access_token);

    @POST("api/bank/addApplyInfo")
    @Multipart
    Call<ApplyLoansInfoModel> getNDAddInfo(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> NDAddInfoList);

    /**
     * The index parameter goes out as isindex in the query string.
     */
    @GET("home/Timeplans/getMarkermenuList")
    Call<MarkerMenuModel> getMarkermenuList(@Header("Authorization") String access_token, @Query("isindex") int index);


    /**
     * parent_id is a long, so area codes beyond the int range are written in full.
     */
    @GET("areas/get-core-arealists")
    Call<List<PlantAddressModel>> getCoreAreaList(@Header("Authorization") String access_token, @Query("parent_id") long parent_id);

    @GET("areas/get-corebank-area")
    Call<List<InsBankAreaCode>> getCoreBankArea(@Header("Authorization") String access_token);

    /**
     * areacode is also a long, sent as a query parameter; the reply is a string map.
     */
    @GET("areas/getmech-byarea")
    Call<HashMap<String, String>> getDefaultMechanism(@Header("Authorization") String access_token, @Query("areacode") long areacode);

    //修改服务通道
    @POST("api/insReg/channelRegister")
    @FormUrlEncoded
    Call<String> channelRegister(@Header("Authorization") String access_token, @Field("channelName") String channelName, @Field("idCard") String idCard, @Field("phoneNumber") String phoneNumber, @Field("serviceAddress") String serviceAddress, @Field("serviceArea") String serviceArea, @Field("wechatNumber") String wechatNumber, @Field("idcardBackUrl") String idcardBackUrl, @Field("idcardFrontUrl") String idcardFrontUrl, @Field("source") int source, @Field("type") int type);

    /**
     * The two channelRegister overloads post to the same path and share ten form fields. This one
     * also sends referees and refereesPhoneNumber; the shorter one sends neither.
     */
    @POST("api/insReg/channelRegister")
    @FormUrlEncoded
    Call<String> channelRegister(@Header("Authorization") String access_token, @Field("channelName") String channelName, @Field("idCard") String idCard, @Field("phoneNumber") String phoneNumber, @Field("serviceAddress") String serviceAddress, @Field("serviceArea") String serviceArea, @Field("wechatNumber") String wechatNumber, @Field("idcardBackUrl") String idcardBackUrl, @Field("idcardFrontUrl") String idcardFrontUrl, @Field("source") int source, @Field("type") int type, @Field("referees") String referees, @Field("refereesPhoneNumber") String refereesPhoneNumber);

    /**
     * insExtension and insLoginFlag have the same signature, phoneNumber plus token, and differ
     * only in path.
     */
    @POST("api/insReg/insExtension")
    @FormUrlEncoded
    Call<HashMap<String, String>> insExtension(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber);

    @POST("api/insReg/insLoginFlag")
    @FormUrlEncoded
    Call<HashMap<String, String>> insLoginFlag(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber);

    /**
     * status filters the list, and pageNum and pageSize page it, in that positional order.
     */
    @POST("api/promotion/promotionStatistics")
    @FormUrlEncoded
    Call<TPYTGModel> promotionStatistics(@Header("Authorization") String access_token, @Field("status") int status, @Field("phoneNumber") String phoneNumber, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @POST("api/promotion/promotionUserAll")
    @FormUrlEncoded
    Call<TPYTGUserAll> promotionUserAll(@Header("Authorization") String access_token, @Field("phoneNumber") String phoneNumber);

    @POST("api/promotion/remind")
    @FormUrlEncoded
    Call<HashMap<String, String>> remind(@Header("Authorization") String access_token, @Field("userId") int userId, @Field("remindType") int remindType, @Field("commerName") String commerName);

    @Multipart
    @POST("api/subsidy/selectDirectInfo.do")
    Call<Map<String, Object>> selectDirectInfo(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> infoList);

    @POST("api/subsidy/gradeInfo.do")
    @FormUrlEncoded
    Call<PlantingInfoGradeInfo> gradeInfo(@Header("Authorization") String access_token, @Field("idCard") String idCard);

    /**
     * getCertificateFeiLiao and getCertificateNongYao send identical form fields to the same path.
     * The client decodes into a different model depending on which method is called, not on the
     * flag value.
     */
    @POST("api/rst/registrationList")
    @FormUrlEncoded
    Call<CertificateFeiLiaoModel> getCertificateFeiLiao(@Field("flag") int flag, @Field("objectString") String objectString, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    @POST("api/rst/registrationList")
    @FormUrlEncoded
    Call<CertificateNongYaoModel> getCertificateNongYao(@Field("flag") int flag, @Field("objectString") String objectString, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * Declares no Authorization argument, like the two registration list calls above.
     */
    @POST("api/rst/registrationDetail")
    @FormUrlEncoded
    Call<CertificateNongYaoItemModel> getCertificateNongYaoItem(@Field("id") int id);

    //金谷宝账
    @GET("api/products/getproductlist")
    Call<ArrayList<JgbzProductModel>> getJGProductlist(@Header("Authorization") String access_token);

    /**
     * getAgree decodes a list, while getAgreeById decodes a string map; both take an int id query
     * parameter.
     */
    @GET("api/products/getAgree")
    Call<ArrayList<JgbzXieyiModel>> getJgbzAgree(@Header("Authorization") String access_token, @Query("id") int id);

    @GET("api/products/getAgreeById")
    Call<HashMap<String, String>> getJgbzAgreeById(@Header("Authorization") String access_token, @Query("id") int id);

    @GET("api/products/getProduct")
    Call<JgbzProductModel> getJgbzProduct(@Header("Authorization") String access_token, @Query("id") int id);

    //金谷宝账 报名
    @POST("api/products/submit")
    @FormUrlEncoded
    Call<Map<String, String>> getJgbzBaoMing(@Header("Authorization") String access_token, @Field("product_id") String product_id, @Field("mu") String mu, @Field("avg_pro") String avg_pro, @Field("pro_num") String pro_num, @Field("zb_status") String zb_status, @Field("bankname") String bankname, @Field("banknum") String banknum, @Field("plant_area") String plant_area, @Field("tgname") String tgname, @Field("tgphone") String tgphone, @Field("pcode") String pcode, @Field("is_pad") int is_pad, @Field("level") int level);

    /**
     * Lists orders for the token's user. Detail and cancel below take order_id as a string query
     * parameter.
     */
    @GET("api/products/getOrderList")
    Call<ArrayList<JgbzOrderList>> getJgbzOrder(@Header("Authorization") String access_token);

    @GET("api/products/getOrder")
    Call<JgbzOrderDetailModel> getJgbzOrderDetail(@Header("Authorization") String access_token, @Query("order_id") String order_id);

    /**
     * A GET, so order_id is sent in the URL. The reply is read as a String.
     */
    @GET("api/products/cancel")
    Call<String> getJgbzCancel(@Header("Authorization") String access_token, @Query("order_id") String order_id);


    @GET("api/ginning/getpantlist")
    Call<GinneryModel> getGinnery(@Header("Authorization") String access_token, @Query("corporate_name") String corporate_name);

    /**
     * The Java parameter work_images is sent as the form field work_imgs. worknum is a string
     * here.
     */
    @POST("api/ginning/submitapply")
    @FormUrlEncoded
    Call<GinneryAuthModel> submitGinnery(@Header("Authorization") String access_token, @Field("plant_name") String plant_name, @Field("plant_code") String plant_code, @Field("worknum") String worknum, @Field("work_imgs") String work_images);

    /**
     * Paths are sent exactly as written, including case, so api/Ginning here and api/ginning in
     * getGinnery and submitGinnery are different strings.
     */
    @POST("api/Ginning/updatepass")
    @FormUrlEncoded
    Call<Map<String, String>> updatepass(@Header("Authorization") String access_token, @Field("uid") String uid, @Field("new_pass") String new_pass);

    @GET("api/Ginning/getbanner")
    Call<Map<String, String>> getGinneryMessageBanner(@Header("Authorization") String access_token);

    @GET("api/Ginning/getPlantInfo")
    Call<GinneryManageModel> getGinneryMessage(@Header("Authorization") String access_token, @Query("plant_id") String plant_id);

    /**
     * worknum is an int here but a string in submitGinnery and sumbitGinneryWeiHua. The reply
     * values are Object.
     */
    @POST("api/Ginning/updateWorkNum")
    @FormUrlEncoded
    Call<Map<String, Object>> updateGinnery(@Header("Authorization") String access_token, @Field("plant_id") String plant_id, @Field("worknum") int worknum);

    @GET("api/Ginning/getPlantUser")
    Call<GinneryMemberModel> getGinneryMemberList(@Header("Authorization") String access_token, @Query("plant_id") String plant_id);

    /**
     * The reply is a nested map: each outer key maps to an inner string-to-string map.
     */
    @GET("api/Ginning/getWorkList")
    Call<Map<String, Map<String, String>>> getGinneryMemberZhiWei(@Header("Authorization") String access_token);

    /**
     * Adding, deleting and updating members all decode into GinneryMemberModel. Adding sends a
     * password field along with phone, username and job.
     */
    @POST("api/Ginning/addUser")
    @FormUrlEncoded
    Call<GinneryMemberModel> addGinneryMember(@Header("Authorization") String access_token, @Field("plant_id") String plant_id, @Field("phone") String phone, @Field("username") String username, @Field("password") String password, @Field("job") String job);

    @POST("api/Ginning/deleteUser")
    @FormUrlEncoded
    Call<GinneryMemberModel> deleGinneryMember(@Header("Authorization") String access_token, @Field("id") String id);

    @POST("api/Ginning/updateUser")
    @FormUrlEncoded
    Call<GinneryMemberModel> updateGinneryMember(@Header("Authorization") String access_token, @Field("id") String id, @Field("job") String job);

    /**
     * This method and the other ginning/... paths have no api/ prefix, so they resolve to a
     * different location under the base URL than the api/Ginning calls.
     */
    @GET("ginning/confirm-feed-flowers")
    Call<GinneryWeiHuaModel> getGinneryWeiHua(@Header("Authorization") String access_token, @Query("sell_number") String sell_number);

    @GET("api/Ginning/getOrderList")
    Call<ArrayList<GinneryOrderListModel>> getGinneryOrderList(@Header("Authorization") String access_token);


    @GET("api/Ginning/dosell")
    Call<HashMap<String, String>> getGinnerySellERM(@Header("Authorization") String access_token);

    @GET("api/Ginning/getCottonBalesList")
    Call<ArrayList<CottonInspectionModel>> getCottonBalesList(@Header("Authorization") String access_token);

    @GET("ginning/do-print")
    Call<HashMap<String, String>> getGinneryPlanterERM(@Header("Authorization") String access_token, @Query("sell_number") String sell_number);

    @GET("ginning/confirm-user")
    Call<UserModel> ginneryConfirmuser(@Header("Authorization") String access_token, @Query("uid") int uid);

    @POST("ginning/add-work-num")
    @FormUrlEncoded
    Call<Map<String, String>> sumbitGinneryWeiHua(@Header("Authorization") String access_token, @Field("sell_number") String sell_number, @Field("worknum") String worknum);

    /**
     * The pound-room order goes up as caller-built multipart parts, and the reply decodes into
     * GinnerySubmitModel.
     */
    @POST("api/Ginning/addPoundRoom")
    @Multipart
    Call<GinnerySubmitModel> ginneryAddOrder(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> res);


    /**
     * This method and getProcess both take sell_number and decode into GinneryOrderJSDetail, from
     * different paths.
     */
    @GET("api/Ginning/getOrderDetail")
    Call<GinneryOrderJSDetail> getGinneryOrderDetail(@Header("Authorization") String access_token, @Query("sell_number") String sell_number);


    @GET("api/Ginning/getBalesDetail")
    Call<CottonDetailModel> getBalesDetail(@Header("Authorization") String access_token, @Query("sell_number") String sell_number);

    /**
     * listnum, email and sell_number are form fields. The reply is read as a String.
     */
    @POST("api/Ginning/sendmail")
    @FormUrlEncoded
    Call<String> sendmail(@Header("Authorization") String access_token, @Field("listnum") String listnum, @Field("email") String email, @Field("sell_number") String sell_number);

    @GET("api/Ginning/getProcess")
    Call<GinneryOrderJSDetail> getProcess(@Header("Authorization") String access_token, @Query("sell_number") String sell_number);


    /**
     * listnum and sell_number both go in the query string of this GET.
     */
    @GET("api/Ginning/getCottonBale")
    Call<ArrayList<MianBaoModel>> getCottonBale(@Header("Authorization") String access_token, @Query("listnum") String listnum, @Query("sell_number") String sell_number);


    @GET("home/pricesafe/getForwardConf")
    Call<ArrayList<ForwardConfQuoModel>> getForwardConf(@Header("Authorization") String access_token);

    /**
     * number_ps is an int query parameter here. addPlanOrder and getPriceData send the same name
     * as a form field instead.
     */
    @GET("home/Pstwo/onlineBriefConf")
    Call<Map<String, String>> getOnlineBriefConf(@Header("Authorization") String access_token, @Query("number_ps") int number_ps);

    @GET("home/Pstwo/newPsplanConf")
    Call<HashMap<String, String>> newPsplanConf(@Header("Authorization") String access_token);

    /**
     * Sends eleven form fields; only number_ps is an int. mu_num and price are strings, so the
     * caller controls their decimal formatting.
     */
    @POST("home/Pstwo/addPlanOrder")
    @FormUrlEncoded
    Call<HashMap<String, String>> addPlanOrder(@Header("Authorization") String access_token, @Field("number_ps") int number_ps, @Field("name") String name, @Field("idcard") String idcard, @Field("phone") String phone, @Field("mu_num") String mu_num, @Field("place") String place, @Field("price") String price, @Field("promoter_name") String promoter_name, @Field("promoter_phone") String promoter_phone, @Field("idcard_z") String idcard_z, @Field("idcard_f") String idcard_f);

    /**
     * Declares no Authorization argument. The three ints become query parameters, so (7, 3, 1)
     * yields uid=7&total_nums=3&product_type=1.
     */
    @GET("home/pstwo/getnums")
    Call<Map<String, Object>> getNums(@Query("uid") int uid, @Query("total_nums") int total_nums, @Query("product_type") int product_type);

    @GET("home/Pstwo/getOrderDetail")
    Call<PriceTwoOrderDetail> getOrderDetail(@Header("Authorization") String access_token, @Query("order_id") String order_id);

    @POST("home/pstwo/addorder")
    @Multipart
    Call<HashMap<String, String>> submitPriceOrder(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> pstwoorderList);

    /**
     * Recall and refund below have the same signature and differ only in path, so the right method
     * must be called for the intended action.
     */
    @POST("home/Pstwo/recallOrder")
    @FormUrlEncoded
    Call<HashMap<String, String>> recallOrder(@Header("Authorization") String access_token, @Field("order_id") String order_id);

    @POST("home/Pstwo/refundOrder")
    @FormUrlEncoded
    Call<HashMap<String, String>> refundOrder(@Header("Authorization") String access_token, @Field("order_id") String order_id);

    /**
     * A POST whose only field is the int uid; the reply decodes into a list.
     */
    @POST("home/pstwo/getorderlist")
    @FormUrlEncoded
    Call<List<PriceTwoOrderListModel>> getPriceTwoOrderList(@Header("Authorization") String access_token, @Field("uid") int uid);

    @GET("home/Psplan/getPlanOrderlist")
    Call<List<PlanOrderModel>> getPlanOrderlist(@Header("Authorization") String access_token);

    /**
     * id is a string form field here and in applyReturnMoney below.
     */
    @POST("home/Psplan/getPlanOrderdetails")
    @FormUrlEncoded
    Call<PlanOrderModel> getPlanOrderdetails(@Header("Authorization") String access_token, @Field("id") String id);


    @POST("home/Psplan/applyReturnMoney")
    @FormUrlEncoded
    Call<String> applyReturnMoney(@Header("Authorization") String access_token, @Field("id") String id);

    /**
     * Declares no Authorization argument; number_ps is sent as a form field.
     */
    @POST("home/Pstwo/getPsDetails")
    @FormUrlEncoded
    Call<PriceParticularsModel> getPriceData(@Field("number_ps") int number_ps);


    /**
     * token here is a query parameter, not the Authorization header, so it travels in the URL.
     */
    @GET("mobile-login/get-mobile")
    Call<HashMap<String, String>> onekey_login(@Query("token") String token);

    //新增的接口
    @POST("home/health/addOrder")
    @Multipart
    Call<HashMap<String, String>> addOrder(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> listP);

    @GET("home/health/getOrderList")
    Call<ArrayList<HealthOrderList>> getOrderList(@Header("Authorization") String access_token);

    @GET("home/health/getCityList")
    Call<ArrayList<HealthCityList>> getCityList(@Header("Authorization") String access_token);

    /**
     * typecode and id_code are string form fields; the reply is a list of RecognizeeModel.
     */
    @POST("home/health/getConfByType")
    @FormUrlEncoded
    Call<ArrayList<RecognizeeModel>> getConfByType(@Header("Authorization") String access_token, @Field("typecode") String typecode, @Field("id_code") String id_code);

    /**
     * The int type parameter selects the list in this GET and in getHealthDetail below.
     */
    @GET("home/health/getInsuranceList")
    Call<ArrayList<InsuranceListModel>> getInsuranceList(@Header("Authorization") String access_token, @Query("type") int type);

    @GET("home/health/getHealthDetail")
    Call<AnticancerDesModel> getHealthDetail(@Header("Authorization") String access_token, @Query("type") int type);

    @GET("home/health/getBannerList")
    Call<ArrayList<HealthTitleModel>> getBannerList(@Header("Authorization") String access_token);


    @POST("home/health/getOrderDetail")
    @FormUrlEncoded
    Call<HealthOrderDetail> getHealthOrderDetail(@Header("Authorization") String access_token, @Field("order_id") String order_id);

    /**
     * Sends id_card, type and keep_type, all as strings, even though type is an int in the
     * neighbouring GETs.
     */
    @POST("home/health/getMoneyByIdCard")
    @FormUrlEncoded
    Call<MoneyByIdCard> getMoneyByIdCard(@Header("Authorization") String access_token, @Field("id_card") String id_card, @Field("type") String type, @Field("keep_type") String keep_type);

    /**
     * keepOrder uploads caller-built multipart parts, like addOrder, to its own path.
     */
    @POST("home/health/keepOrder")
    @Multipart
    Call<HashMap<String, String>> keepOrder(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> listK);


    /**
     * The health refund and recall calls mirror the home/Pstwo pair: same signature, different
     * paths.
     */
    @POST("home/health/refundOrder")
    @FormUrlEncoded
    Call<HashMap<String, String>> healthRefundOrder(@Header("Authorization") String access_token, @Field("order_id") String order_id);


    @POST("home/health/recallOrder")
    @FormUrlEncoded
    Call<HashMap<String, String>> healthRecallOrder(@Header("Authorization") String access_token, @Field("order_id") String order_id);

    /**
     * number_ps is an int form field; the reply decodes into InsurancePriceDetailModel.
     */
    @POST("home/Moneysafe/getPsplan")
    @FormUrlEncoded
    Call<InsurancePriceDetailModel> getSDpriceDetail(@Header("Authorization") String access_token, @Field("number_ps") int number_ps);

    //资金安全险
    @GET("moneysafe/push-joinhzs")
    Call<Map<String, String>> pushJoinhzs(@Header("Authorization") String access_token);

    @GET("moneysafe/get-hzsinfo")
    Call<PriceYYSDModel> getHzsinfo(@Header("Authorization") String access_token);

    @GET("home/Moneysafe/planConf")
    Call<HashMap<String, String>> newSDPsplanConf(@Header("Authorization") String access_token);


    /**
     * The Java parameter area is sent under the field name mu_num, the same field name
     * addPlanOrder uses. Ten fields in all, with only number_ps an int.
     */
    @POST("home/Moneysafe/addPlanOrder")
    @FormUrlEncoded
    Call<HashMap<String, String>> addSDPlanOrder(@Header("Authorization") String access_token, @Field("number_ps") int number_ps, @Field("name") String name, @Field("idcard") String idcard, @Field("phone") String phone, @Field("mu_num") String area, @Field("place") String place, @Field("paycode") String paycode, @Field("idcard_z") String idcard_z, @Field("idcard_f") String idcard_f, @Field("hzsid") String hzsid);

    //第三方质检结果
    @POST("quality/cotton-list")
    @FormUrlEncoded
    Call<List<SeekConditionSeekModel>> getQTSSeekConditionSeek(@Header("Authorization") String access_token, @Field("year") String year, @Field("length") String length, @Field("micronaire") String micronaire, @Field("strong") String strong, @Field("re_code") String re_code);

    /**
     * re_code selects the detail record; it also appears as a filter field in the cotton-list
     * search.
     */
    @POST("quality/detail")
    @FormUrlEncoded
    Call<SeekDetailsModel> getQTSDetails(@Header("Authorization") String access_token, @Field("re_code") String re_code);

    //获取新添加配置
    @GET("quality/param-list")
    Call<SeekConditionQTSModel> getQTSSeekCondition(@Header("Authorization") String access_token);

    //提交查询密码
    @POST("quality/check-pass")
    @FormUrlEncoded
    Call<Map<String, String>> getQTSVerification(@Header("Authorization") String access_token, @Field("pass_word") String pass_word);

    //点击查看大图
    @POST("api/bank/getFibrePics")
    Call<Map<String, String>> getQTSImage(@Header("Authorization") String access_token);

    /**
     * With mechanism_code set, that value is added to the query. The other overload sends only the
     * token.
     */
    @GET("auxiliary/getqpay-banks")
    Call<List<ZHBankListModel>> getQpayBanks(@Header("Authorization") String access_token, @Query("mechanism_code") String mechanism_code);

    //获取用户身份
    @GET("useriden/get-user-identity")
    Call<List<AuthBodyModel>> getUserIdentity(@Header("Authorization") String access_token);

    @GET("anx-loan/get-anx-authorization-title")
    Call<AnxAuthConfigModel> getAnxProductConfig(@Header("Authorization") String access_token);

    //完成授权
    @GET("anx-loan/save-anx-auth-status")
    Call<String> saveAnxAuthStatus(@Header("Authorization") String access_token);

    //获取风景分类与列表
    @GET("scene/get-scenecate")
    Call<List<WeatherTitleModel>> getWeatherTitle(@Header("Authorization") String access_token);

    /**
     * cateId goes out as cateid, and page is an int.
     */
    @GET("scene/get-scenelist")
    Call<List<WeatherListModel>> getWeatherList(@Header("Authorization") String access_token, @Query("cateid") String cateId, @Query("page") int page);

    /**
     * The Java parameter is named page, but it is sent as the query parameter id.
     */
    @GET("scene/get-sceneinfo")
    Call<WeatherItemModel> getWeatherItem(@Header("Authorization") String access_token, @Query("id") int page);


    //检测已签约的产品
    @POST("api/products/getorderbysign")
    @FormUrlEncoded
    Call<JgbzOrderList> getorderbysign(@Header("Authorization") String access_token, @Field("pcode") String pcode);

    /**
     * proid is an int form field here, while the sign-order lookup above posts pcode as a string.
     */
    @POST("api/products/checksign")
    @FormUrlEncoded
    Call<Map<String, String>> checksign(@Header("Authorization") String access_token, @Field("proid") int proid);

    /**
     * Sends the getJgbzBaoMing field set without is_pad and level, to a different path.
     */
    @POST("api/products/signsubmit")
    @FormUrlEncoded
    Call<Map<String, String>> signsubmit(@Header("Authorization") String access_token, @Field("product_id") String product_id, @Field("mu") String mu, @Field("avg_pro") String avg_pro, @Field("pro_num") String pro_num, @Field("zb_status") String zb_status, @Field("bankname") String bankname, @Field("banknum") String banknum, @Field("plant_area") String plant_area, @Field("tgname") String tgname, @Field("tgphone") String tgphone, @Field("pcode") String pcode);


    @GET("api/products/checkorder")
    Call<HashMap<String, String>> JgbzCheckorder(@Header("Authorization") String access_token);

    @GET("api/products/gettype")
    Call<JgbzProductType> gettype(@Header("Authorization") String access_token);

    //获取省静制宝页面的数据
    @POST("api/products/getpadbylevel")
    @FormUrlEncoded
    Call<JgbzProductConfig> getpadbylevel(@Header("Authorization") String access_token, @Field("pcode") String pcode, @Field("level") String level);

    //聚赞赚
    @GET("api/jzz/get_message")
    Call<GloderSeedHome> get_jzz_message(@Header("Authorization") String access_token);

    /**
     * The int parameter type is sent as the query parameter type_id.
     */
    @GET("api/jzz/get_product")
    Call<List<GloderProductModel>> get_jzz_product(@Header("Authorization") String access_token,@Query("type_id")int type);

    @GET("api/jzz/get_protype")
    Call<List<GloderSeedPro>> get_jzz_protype(@Header("Authorization") String access_token);

    @GET("api/jzz/get_order_list")
    Call<List<GloderSeedOrderModel>> jzzOrderList(@Header("Authorization") String access_token);

    /**
     * Sends seven form fields. proid, protype_id and rate_type are ints, and num is a string.
     */
    @POST("api/jzz/sub_order")
    @FormUrlEncoded
    Call<HashMap<String, String>> submitJzzOrder(@Header("Authorization") String access_token, @Field("proid") int proid, @Field("protype_id") int protype_id, @Field("num") String num, @Field("uname") String uname, @Field("phone") String phone, @Field("area") String area, @Field("rate_type") int rate_type);

    /**
     * This order-info call and the cancel and receive calls below each post one string order_id
     * field.
     */
    @POST("api/jzz/get_order_info")
    @FormUrlEncoded
    Call<GloderSeedOrderModel> get_jzz_order_info(@Header("Authorization") String access_token, @Field("order_id") String order_id);

    @POST("api/jzz/order_cancel")
    @FormUrlEncoded
    Call<HashMap<String, String>> jzzCancelOrder(@Header("Authorization") String access_token, @Field("order_id") String order_id);

    @POST("api/jzz/order_receiving")
    @FormUrlEncoded
    Call<HashMap<String, String>> jzzReceiveOrder(@Header("Authorization") String access_token, @Field("order_id") String order_id);

    @GET("api/enjoy/activityDetails")
    Call<ActIntroduceModel> activityDetails(@Header("Authorization") String access_token);

    /**
     * A GET with three queries. action is sent as enjoyId and phonenum as phoneNumber, and each
     * value is percent-encoded into the URL.
     */
    @GET("api/enjoy/saveOrderInfo")
    Call<HashMap<String,String>> act14submit(@Header("Authorization") String access_token,

                                             @Query("enjoyId") String action,
                                             @Query("phoneNumber") String phonenum,
                                             @Query("address") String address);



    /**
     * A leading slash resolves against the host root, dropping any path segment of the base URL,
     * unlike the index.php paths below. The static query pairs are kept. The token is a form field
     * here, not a header, and aid is sent as goods_id.
     */
    @POST("/index.php?s=/api/buy/checkfirstorder&application=app&application_client_type=android")
    @FormUrlEncoded
    Call<NzIsFirst> postIsFirst(@Field("token") String token,@Field("goods_id") String aid);

    /**
     * A POST with no body parameter, so Retrofit sends an empty body. type is appended after the
     * static s pair, for example &type=1.
     */
    @POST("index.php?s=/api/activity/activitygoods")
    Call<NzActivityBean> getNzActivityDetail(@Header("Authorization") String access_token, @Query("type") String type);

    /**
     * Also a POST with no body parameter, so only the token header and the static query pairs are
     * sent.
     */
    @POST("index.php?s=/api/activity/ActivityYiyuanGoods&application=app&application_client_type=android")
    Call<OfOrder> getOfOrder(@Header("Authorization") String access_token);

    /**
     * The receipt upload sends caller-built multipart parts to an index.php path resolved under
     * the base URL.
     */
    @POST("index.php?s=/api/receipt/savereceipt&application=app&application_client_type=android")
    @Multipart
    Call<RebateFeedModel> upLoadImageFP(@Header("Authorization") String access_token, @Part List<MultipartBody.Part> receiptList);

    /**
     * A POST carrying only the token header, so its body is empty.
     */
    @POST("api/enjoy/orderDetails")
    Call<OfOrderDetail> getOfOrderDetail(@Header("Authorization") String access_token);

    @GET("api/enjoy/orderList")
    Call<List<OfBean>> OfOrderList(@Header("Authorization") String access_token);

    /**
     * orderId is a string query parameter; the reply decodes into the same OrderStatusBean as the
     * jzz_two cancel and confirm calls.
     */
    @GET("api/enjoy/cancelOrder")
    Call<OrderStatusBean> OfOrderCancle(@Header("Authorization") String access_token,@Query("orderId")String orderId);


}
