package com.quanoren.app.ui.shop;

import com.quanoren.app.model.BankFarmerDetail;
import com.quanoren.app.model.StoreInfoModel;
import com.quanoren.app.ui.shop.model.CTSQuotaModel;
import com.quanoren.app.ui.shop.model.ModuleApplyStatus;
import com.quanoren.app.ui.shop.model.NearStoreModel;
import com.quanoren.app.ui.shop.model.ProductFavorModel;
import com.quanoren.app.ui.shop.model.ShopAddressList;
import com.quanoren.app.ui.shop.model.ShopBuySuccess;
import com.quanoren.app.ui.shop.model.ShopCartModel;
import com.quanoren.app.ui.shop.model.ShopCategroyModel;
import com.quanoren.app.ui.shop.model.ShopCollectModel;
import com.quanoren.app.ui.shop.model.ShopHomeModel;
import com.quanoren.app.ui.shop.model.ShopOrderDetail;
import com.quanoren.app.ui.shop.model.ShopOrderList;
import com.quanoren.app.ui.shop.model.ShopProDetailModel;
import com.quanoren.app.ui.shop.model.ShopSearchProModel;
import com.quanoren.app.ui.shop.model.ShopSearchSH;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.ui.shop.model.ShoppingCartModel;
import com.quanoren.app.ui.shop.model.SpecTypeModel;
import com.quanoren.app.ui.shop.model.SpecdetailModel;
import com.quanoren.app.ui.shop.model.StoreDetailModel;
import com.quanoren.app.ui.shop.model.StoreManaerList;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ShopService{


    /**
     * 我的订单列表
     *
     * @param token         授权Token
     * @param is_more       获取全部订单，默认1:所有订单、0:待付款
     * @param keywords      搜索的关键字
     * @param page          页码
     * @param status        status	是	请按要求上送：0：全部 1：待付款 2：待收货 3：待评价
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/order/index&application=app&application_client_type=android")
    Call<ShopOrderList> getOrderList(@Field("token") String token
            , @Field("is_more") int is_more
            , @Field("keywords") String keywords
            , @Field("page") int page
            , @Field("status") String status);

    /**
     * 用户确认收货
     *
     * @param token         授权Token
     * @param id            订单id
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/order/collect&application=app&application_client_type=android")
    Call<HashMap<String, String>> orderCollect(@Field("token") String token
            , @Field("id") String id);

    /**
     * 农商城订单取消
     *
     * @param token         授权Token
     * @param id            订单id
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/order/cancel&application=app&application_client_type=android")
    Call<HashMap<String, String>> orderCancel(@Field("token") String token
            , @Field("id") String id);

    /**
     * 订单详情信息
     *
     * @param token         授权Token
     * @param id            订单id
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/order/detail&application=app&application_client_type=android")
    Call<ShopOrderDetail> getOrderDetail(@Field("token") String token
            , @Field("id") String id);


    /**
     * 开发票
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/invoice/add&application=app&application_client_type=android")
    Call<String> getFaPiao(@Field("token") String token
            , @Field("order_id") String order_id
            , @Field("title_type") int title_type
            , @Field("type") int type
            , @Field("title") String title
            , @Field("tax_id") String tax_id
            , @Field("company_address") String company_address
            , @Field("company_phone") String company_phone
            , @Field("company_bank") String company_bank
            , @Field("company_bank_card") String company_bank_card
            , @Field("send_address") String send_address);

    /**
     * 农商城首页信息
     *
     * @param token         授权Token
     */
    @GET("index.php?s=/api/index/index&application=app&application_client_type=android")
    Call<ShopHomeModel> getHomeData(@Query("token") String token);


    /**
     * 获取我的收藏产品
     *
     * @param token         授权Token
     * @param page          分页参数
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/index/favorlist&application=app&application_client_type=android")
    Call<ShopCollectModel> favorlist(@Field("token") String token, @Field("page") int page);

    /**
     * 产品搜索
     *
     * @param token         授权Token
     * @param type          搜索的类型默认products，products是产品，store是店铺
     * @param category_id   默认搜索全部分类，也可以从分类获得
     * @param page          分页参数
     * @param keywords      关键字
     * @param order_by_field desc：新品asc：销量正序，procudesc：销量反序，commentdesc：评论数
     * @param order_by_type  asc 正序 desc 反序
     * @param brand_id      品牌ID，只支持传递1个ID
     * @param min_price     产品最低价格
     * @param max_price     产品最高价格
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/search/index&application=app&application_client_type=android")
    Call<ShopSearchProModel> search(@Field("token") String token
            , @Field("type") String type
            , @Field("category_id") String category_id
            , @Field("page") int page
            , @Field("keywords") String keywords
            , @Field("order_by_field") String order_by_field
            , @Field("order_by_type") String order_by_type
            , @Field("brand_id") String brand_id
            , @Field("min_price") String min_price
            , @Field("max_price") String max_price);


    /**
     * 获取首页分类
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/index/category&application=app&application_client_type=android")
    Call<ShopCategroyModel> indexCategory(@Field("token") String token);


    /**
     * 获取商品分类
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/goods/category&application=app&application_client_type=android")
    Call<ShopCategroyModel> category(@Field("token") String token);


    /**
     * 获取产品详情
     *
     * @param token         授权Token
     * @param goods_id      产品ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/goods/detail&application=app&application_client_type=android")
    Call<ShopProDetailModel> getShopProDetail(@Field("token") String token, @Field("goods_id") String goods_id);

    /**
     * 获取辅助产品的产品详情
     *
     * @param token         授权Token
     * @param goods_id      产品ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/auxiliary/detail&application=app&application_client_type=android")
    Call<ShopProDetailModel> getMyShopProDetail(@Field("token") String token, @Field("goods_id") String goods_id);


    /**
     * 获取购物车所有数据
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/cart/index&application=app&application_client_type=android")
    Call<ShopCartModel> cartIndex(@Field("token") String token);


    /**
     * 获取购物车所有数据
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/cart/index&application=app&application_client_type=android")
    Call<ShoppingCartModel> cartIndex1x5(@Field("token") String token);


    /**
     * 删除购物车
     *
     * @param token         授权Token
     * @param id            购物车ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/cart/delete&application=app&application_client_type=android")
    Call<HashMap<String, String>> cartDelete(@Field("token") String token, @Field("id") String id);


    /**
     * 购物车数据同步
     *
     * @param token         授权Token
     * @param goods_id      商品ID
     * @param id            购物车ID
     * @param stock         已选择的库存
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/cart/stock&application=app&application_client_type=android")
    Call<HashMap<String, String>> cartStock(@Field("token") String token
            , @Field("goods_id") String goods_id
            , @Field("id") String id
            , @Field("stock") String stock);

    /**
     * 结算
     *
     * @param token         授权Token
     * @param ids           商品ids，多个以,分割
     * @param payment_id    支付方式
     * @param address_id    收货地址ID
     * @param buy_type      默认传1，用于商品的购买类型，1农商城2药店
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/buy/index&application=app&application_client_type=android")
    Call<ShopSubOrder> buyIndex(@Field("token") String token
            , @Field("ids") String ids
            , @Field("payment_id") String payment_id
            , @Field("address_id") String address_id
            , @Field("buy_type") String buy_type);


    /**
     * 单品购买
     *
     * @param token         授权Token
     * @param goods_id      商品ID
     * @param spec          商品购买规格
     * @param stock         商品购买数量
     * @param payment_id    支付方式
     * @param address_id    收货地址ID
     * @param buy_type      商品的购买类型
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/buy/index&application=app&application_client_type=android")
    Call<ShopSubOrder> buyIndex(@Field("token") String token
            , @Field("goods_id") String goods_id
            , @Field("spec") String spec
            , @Field("stock") String stock
            , @Field("payment_id") String payment_id
            , @Field("address_id") String address_id
            , @Field("buy_type") String buy_type);


    /**
     * 购买提交-用于订单生成
     *
     * @param token         授权Token
     * @param ids           商品ids，多个以,分割
     * @param payment_id    支付方式
     * @param address_id    收货地址ID
     * @param buy_type      默认传1，用于商品的购买类型，1农商城2药店
     * @param user_note     用户备注
     * @param name          用户名字
     * @param tel           用户电话
     * @param address       用户具体住址
     * @param province      省份
     * @param city          城市
     * @param county        区
     * @param is_nd         1
     * @param product_json  拼接好的数据
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/buy/add&application=app&application_client_type=android")
    Call<ShopBuySuccess> buyAdd(@Field("token") String token
            , @Field("ids") String ids
            , @Field("payment_id") String payment_id
            , @Field("address_id") String address_id
            , @Field("buy_type") String buy_type
            , @Field("user_note") String user_note
            , @Field("name") String name
            , @Field("tel") String tel
            , @Field("address") String address
            , @Field("province") String province
            , @Field("city") String city
            , @Field("county") String county
            , @Field("is_nd") int is_nd
            , @Field("product_json") String product_json);


    /**
     * 单品生成订单
     *
     * @param token         授权Token
     * @param goods_id      商品ID
     * @param spec          商品购买规格
     * @param stock         商品购买数量
     * @param payment_id    支付方式
     * @param address_id    收货地址ID
     * @param buy_type      默认传1，用于商品的购买类型，1农商城2药店
     * @param user_note     用户备注
     * @param name          用户名字
     * @param tel           用户电话
     * @param address       用户具体住址
     * @param province      省份
     * @param city          城市
     * @param county        区
     * @param is_nd         1
     * @param product_json  拼接好的数据
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/buy/add&application=app&application_client_type=android")
    Call<ShopBuySuccess> buyAdd(@Field("token") String token
            , @Field("goods_id") String goods_id
            , @Field("spec") String spec
            , @Field("stock") String stock
            , @Field("payment_id") String payment_id
            , @Field("address_id") String address_id
            , @Field("buy_type") String buy_type
            , @Field("user_note") String user_note
            , @Field("name") String name
            , @Field("tel") String tel
            , @Field("address") String address
            , @Field("province") String province
            , @Field("city") String city
            , @Field("county") String county
            , @Field("is_nd") int is_nd
            , @Field("product_json") String product_json);


    /**
     * 购物车添加提交数据
     *
     * @param token         授权Token
     * @param goods_id      商品ID
     * @param stock         数量
     * @param spec          产品规格拼接信息
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/cart/save&application=app&application_client_type=android")
    Call<HashMap<String, String>> cartSave(@Field("token") String token
            , @Field("goods_id") String goods_id
            , @Field("spec") String spec
            , @Field("stock") String stock
            , @Field("is_nd") int is_nd);

    /**
     * 获取购物车所有数据
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndcart/index&application=app&application_client_type=android")
    Call<ShopCartModel> ndCartIndex(@Field("token") String token);


    /**
     * 购物车数据同步
     *
     * @param token         授权Token
     * @param goods_id      商品ID
     * @param id            购物车ID
     * @param stock         已选择的库存
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndcart/stock&application=app&application_client_type=android")
    Call<HashMap<String, String>> ndCartStock(@Field("token") String token
            , @Field("goods_id") String goods_id
            , @Field("id") String id
            , @Field("stock") String stock);


    /**
     * 购物车添加提交数据
     *
     * @param token         授权Token
     * @param goods_id      商品ID
     * @param stock         数量
     * @param spec          产品规格拼接信息
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndcart/save&application=app&application_client_type=android")
    Call<HashMap<String, String>> ndcartSave(@Field("token") String token
            , @Field("goods_id") String goods_id
            , @Field("spec") String spec
            , @Field("stock") String stock
            , @Field("price") String price);

    /**
     * 删除购物车
     *
     * @param token         授权Token
     * @param id            购物车ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndcart/delete&application=app&application_client_type=android")
    Call<HashMap<String, String>> ndCartDelete(@Field("token") String token, @Field("id") String id);


    /**
     * 购买前确认相关
     *
     * @param token         授权Token
     * @param total_money   总金额
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/buy/check&application=app&application_client_type=android")
    Call<HashMap<String, String>> buyCheck(@Field("token") String token
            , @Field("total_money") String total_money);


    /**
     * 获取我的地址列表
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/useraddress/index&application=app&application_client_type=android")
    Call<ShopAddressList> useraddress(@Field("token") String token);

    /**
     * 收货地址删除
     *
     * @param token         授权Token
     * @param id            收货地址ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/useraddress/delete&application=app&application_client_type=android")
    Call<HashMap<String, String>> addressDelete(@Field("token") String token, @Field("id") String id);


    /**
     * 保存收货地址
     *
     * @param token         授权Token
     * @param name          收件人姓名
     * @param tel           联系电话
     * @param province      省
     * @param city          市
     * @param county        县区
     * @param address       地址名称
     * @param id            收货地址ID
     * @param isdefault     是否默认
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/useraddress/save&application=app&application_client_type=android")
    Call<HashMap<String, String>> addressSave(@Field("token") String token
            , @Field("name") String name
            , @Field("tel") String tel
            , @Field("province") String province
            , @Field("city") String city
            , @Field("county") String county
            , @Field("address") String address
            , @Field("id") String id
            , @Field("is_default") int isdefault);


    /**
     * 收藏和取消
     *
     * @param token         授权Token
     * @param id            产品id或者店铺ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/goods/favor&application=app&application_client_type=android")
    Call<ProductFavorModel> favor(@Field("token") String token, @Field("id") String id);


    /**
     * 附近店铺搜索
     *
     * @param token         授权Token
     * @param storeid       店铺id（没有就传0）
     * @param latitude      纬度
     * @param longitude     经度
     * @param order_by_field 排序字段名："default":默认,"sales_count":销量
     * @param order_by_type  desc：降序,asc：升序
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/search/searchshopbygoods&application=app&application_client_type=android")
    Call<NearStoreModel> searchShopByGoods(@Field("token") String token
            , @Field("storeid") int storeid
            , @Field("latitude") String latitude, @Field("longitude") String longitude
            , @Field("order_by_field") String order_by_field
            , @Field("order_by_type") String order_by_type);

    /**
     * 搜索附近的店铺
     *
     * @param token         授权Token
     * @param latitude      纬度
     * @param longitude     经度
     * @param keyword       关键字
     * @param order_by_field 排序字段 is_service_store 农权 desc 排序反序 asc 排序正序
     * @param order_by_type  排序方式 distance 距离排序 totalsales 销量排序 commentdesc 评论数排序
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/search/nearbyshop&application=app&application_client_type=android")
    Call<ShopSearchSH> searchNearShop(@Field("token") String token
            , @Field("latitude") String latitude
            , @Field("longitude") String longitude
            , @Field("keyword") String keyword
            , @Field("order_by_field") String order_by_field
            , @Field("order_by_type") String order_by_type);


    /**
     * 获取店铺的资料信息
     *
     * @param token         授权Token
     * @param storeid       店铺id
     * @param page          页码
     * @param is_my         获取我的店铺为1，其他人店铺为0
     * @param keyword       关键字
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/search/shopdetail&application=app&application_client_type=android")
    Call<StoreDetailModel> getStroeDetail(@Field("token") String token
            , @Field("storeid") int storeid
            , @Field("page") int page
            , @Field("is_my") int is_my
            , @Field("keyword") String keyword);


    /**
     * 获取指定产品详情
     *
     * @param token         授权Token
     * @param id            产品id
     * @param spec          规格信息
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/goods/specdetail&application=app&application_client_type=android")
    Call<SpecdetailModel> getSpecdetail(@Field("token") String token, @Field("id") String id, @Field("spec") String spec);

    /**
     * 获取指定产品规格列表
     *
     * @param token         授权Token
     * @param id            产品id
     * @param spec          规格信息
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/goods/spectype&application=app&application_client_type=android")
    Call<SpecTypeModel> getSpectype(@Field("token") String token, @Field("id") String id, @Field("spec") String spec);


    /**
     * 申请店铺需要提交的东西
     *
     * @param token         授权Token
     * @param part          需要传递的服务器数据
     */
    @Multipart
    @POST("index.php?s=/api/ndshop/registershop&application=app&application_client_type=android")
    Call<HashMap<String,String>> registershop(@Query("token")String token, @Part List<MultipartBody.Part> part);

    /**
     * 用户获店铺审核获取情况
     *
     * @param token         授权Token
     */
    @GET("index.php?s=/api/ndshop/GetApplyList&application=app&application_client_type=android")
    Call<ModuleApplyStatus> getApplyList(@Query("token")String token);


    /**
     * 获得审核店铺信息
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndshop/getstoreinfo&application=app&application_client_type=android")
    Call<StoreInfoModel> getstoreinfo(@Field("token") String token);

    /**
     * 同意农商协议
     *
     * @param token 授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndshop/agreepact&application=app&application_client_type=android")
    Call<HashMap<String,String>> agreepact(@Field("token") String token);

    /**
     * 我的普通商品列表
     *
     * @param token         授权Token
     * @param page          页码
     * @return 普通商品列表
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndshop/shoplist&application=app&application_client_type=android")
    Call<StoreManaerList> shopmanagerList(@Field("token")String token,@Field("page")int page);


    /**
     * 我的普通商品上下架
     *
     * @param token         授权Token
     * @param is_uppass          商品状态
     * @param goods_id          商品ID
     * @return 上下架
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndshop/shopshelves&application=app&application_client_type=android")
    Call<HashMap<String,String>> shopshelves(@Field("token") String token, @Field("is_uppass") int is_uppass, @Field("goods_id") String goods_id);

    /**
     * 商家生成订单二维码，data为二维码内容
     *
     * @param token         授权Token
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/ndshop/sendorder&application=app&application_client_type=android")
    Call<HashMap<String,String>> ndsendorder(@Field("token") String token);

    /**
     * 让CTS申请额度
     *
     * @param token         授权Token
     * @return 申请额度
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/goods/ctsquotalist&application=app&application_client_type=android")
    Call<CTSQuotaModel> ctsquotalist(@Field("token")String token);

    /**
     * 查询养殖场或者养殖户的信息
     */
    @GET("index.php?s=/api/bank_farmers/getinfobymobile&application=app&application_client_type=android")
    Call<BankFarmerDetail> getBankFarmerInfo(@Query("mobile") String mobile);

    /**
     * 农户审核通过
     * @param farmer_id 农户ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/bank_farmers/affirm&application=app&application_client_type=android")
    Call<HashMap<String,String>> getBankFarmerAgress(@Field("id") String farmer_id);

    /**
     * 农户审核驳回
     * @param farmer_id 农户ID
     */
    @FormUrlEncoded
    @POST("index.php?s=/api/bank_farmers/rejected&application=app&application_client_type=android")
    Call<HashMap<String,String>> getBankFarmerrejected(@Field("id") String farmer_id);
}
