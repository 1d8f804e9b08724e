/*
 * String constants for banner links: two host prefixes and the values that the banner dispatcher
 * compares with a link's type query parameter to choose a screen. Links that begin with the route
 * host carry a type value, and the URL type also carries url and title parameters.
 */
package com.quanoren.app.ui.home.home;

/**
 * 首页相关 banner 配置
 * <p>
 * 数据库配置格式：
 * 1.纯链接：   http://www.baidu.com
 * 2.内部跳转   http://route.example/?type=price_ins
 * 3.内部有参数 http://route.example/?type=URL&url=%s&title=%s
 *
 */

@SuppressWarnings("JavadocReference")
public class HomeBannerConfig {

    public static final String BANNER_BASE_HOST = "http://portal.example";//内部
    public static final String BANNER_BASE_HOST_ZNGJ = "http://route.example";//内部


    /**
     * Matched case-sensitively against the type value. The dispatcher then opens the link's url
     * parameter in the web view, titled with its title parameter.
     */
    public static final String URL = "URL";
    //打开订购价格保险界面
    public static final String BANNER_TO_PRICE_INS = "price_ins";
    //打开指数保险界面
    public static final String BANNER_TO_PLANT_INS = "plant_ins";
    //农超对接 农资 破壁机
    public static final String BANNER_TO_FARM_PRODUCT = "farm_product";
    //打开合作社详情界面
    public static final String BANNER_TO_FARM_COOPERATIVE = "cooperative";
    // 推荐新闻
    public static final String BANNER_TO_RECOMMEND_NEWS = "recommend_news";

    //打开我的订单界面
    public static final String BANNER_TO_MY_REBATE = "my_rebate";

    //打开农产品抢购界面
    public static final String BANNER_TO_FARM_PRODUCT_SNAP = "farm_purchase";
    //打开农产品抢购-详情界面
    public static final String BANNER_TO_FARM_PRODUCT_SNAP_DETAIL = "farm_purchase_detail";

    //打开高保(价格三保) 界面
    public static final String BANNER_TO_PRICE_THREE = "price_insurance_three";
    //打开高保(价格三保) 三农地理标志保险
    public static final String BANNER_TO_PRICE_THREE_OFF = "price_insurance_three_off";
    //打开价格保险延伸(订购价格) --- 扫描二维码领取试用
    public static final String SCAN_TO_PRICE_PILOT = "scan_to_price_yy_pilot";
    //打开健康/意外险
    public static final String BANNER_TO_HEALTH_INS = "health_ins";

    //打特价采购
    public static final String BANNER_TO_PRICE_PURCHASE = "price_purchase";

    //我的种植
    public static final String TO_PLANTING_INFO = "planting_info";

    //通平原特岗专区招募
    public static final String BANNER_TO_SPECIAL_RECRUIT = "special_recruit";

    /**
     * Opens the same shop home screen as farm_purchase.
     */
    public static final String SHOP_HOME = "shop_home";
    //支农购-消息
    public static final String SHOP_ORDER_DETAIL = "msg_to_shop_order_detail";

    /**
     * 保障连华（价格保障）
     */
    //跳转订阅
    public static final String JGBZ_BAOMING = "jgbz_baoming";
    /**
     * The dispatcher matches this value and jgbz_baoming by their literal text, not through these
     * constants, so changing a value here alone does not change routing.
     */
    public static final String CTS_ACTIVITY_HRCG = "cts_activity_hrcg";

    /**
     * 扫码细化 助农购-商品 type
     */
    public static final String SHOP_PRO_STORE_ASSIST = "shop_store_assist";

    /**
     * 运价保-扫码
     */
    public static final String JGBZ_XIYI_SCAN = "jgbz_xiyi_scan";

    //减畜保
    public static final String GUARANTEE_RISE = "guarantee_rise";

    /**
     * 农贷审核成功 跳转
     */
    public static final String NONGDAISUCCESS_SHOP = "NongDaiSuccess_Shop";

    /**
     * 农贷申请失败 跳转
     */
    public static final String NONGDAIFAILED_NONGDAI = "NongDaiFailed_NongDai";

}
