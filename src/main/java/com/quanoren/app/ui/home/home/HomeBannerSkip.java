/*
 * Turns a banner link into a screen launch. An empty link does nothing, and any other link first
 * requires a logged-in user. Links outside the route host open in the web view. Route links are
 * parsed into query parameters, and their type value picks one target activity or RouteManager
 * call, some of which read further parameters such as id, index, url or title. A link with no
 * type, or a type that matches no case, opens nothing.
 */
package com.quanoren.app.ui.home.home;

import android.app.Activity;

import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.newui.nzactivity.ActIntroduceActivity;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.commercial_ins.CommercialinsuranceActivity;
import com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity;
import com.quanoren.app.ui.home.insurance.insprice.SubscribePriceCoolActivity;
import com.quanoren.app.ui.home.insurance.insprice.SubscribePriceInsActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceParticularsAcitivity;
import com.quanoren.app.ui.home.tpy.SpecialRecruitActivity;
import com.quanoren.app.ui.jiagebaozhang.BZProductListActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoAuthActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.news.NewsRecommentActivity;
import com.quanoren.app.ui.shop.ShopHomeActivity;
import com.quanoren.app.ui.shop.ShopOrderDetailActivity;
import com.quanoren.app.utils.StringUtils;

import java.util.Map;

/**
 * 首页相关 banner 跳转
 */

public class HomeBannerSkip {

    /**
     * Either starts exactly one activity (login, web view or a typed target) or returns without
     * doing anything. Callers pass the launching activity and the raw link from the banner data.
     */
    public static void bannerSkip(Activity activity, String bannerUrl) {

        if (!StringUtils.isEmpty(bannerUrl)) {
            // The login check comes before the host test, so a user who is not logged in cannot
            // open even an external web link and is sent to login.
            if (!UserManager.getInstance().isLogin()) {
                LoginDefaultActivity.startActivity(activity);
                return;
            }

            if (!bannerUrl.startsWith(HomeBannerConfig.BANNER_BASE_HOST_ZNGJ)) {
                //非内部链接 直接跳到网页
                Map<String, String> urlParams = StringUtils.getUrlParams(bannerUrl);
                // The page title comes from the link's own web_title query parameter. The
                // bannerUrl itself is passed unchanged to the web view.
                String title = urlParams.get("web_title");
                WebViewActivity.startActivity(activity, bannerUrl, title);
                return;
            }


            //http://route.example/?type=price_ins
            Map<String, String> urlParams = StringUtils.getUrlParams(bannerUrl);
            // A route link without a type parameter is dropped silently instead of falling back to
            // the web view.
            if (urlParams == null || !urlParams.containsKey("type")) {
                return;
            }
            String type = urlParams.get("type");
            // There is no default branch, so an unrecognised type such as "type=foo" ends here
            // with nothing started.
            switch (type) {
                case HomeBannerConfig.BANNER_TO_PRICE_INS:
                    // Both extra arguments are null here, while price_insurance_three opens the
                    // same activity with two empty strings.
                    SubscribePriceInsActivity.startActivity(activity, null, null);
                    break;
                case HomeBannerConfig.BANNER_TO_PLANT_INS:
                    RouteManager.getInstance().toInsuranceCommodityActivity(activity);
                    break;
                case HomeBannerConfig.BANNER_TO_FARM_PRODUCT:
                    RouteManager.getInstance().toFarmProduct(activity);
                    break;
                case HomeBannerConfig.BANNER_TO_FARM_COOPERATIVE:
                    RouteManager.getInstance().toCooperation(activity);
                    break;
                case HomeBannerConfig.BANNER_TO_RECOMMEND_NEWS:
                    NewsRecommentActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.BANNER_TO_MY_REBATE:
                    RebateHomeActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.BANNER_TO_FARM_PRODUCT_SNAP:
                    ShopHomeActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.BANNER_TO_FARM_PRODUCT_SNAP_DETAIL:
                    // The id must parse as an int. For example, "id=12" opens product 12, while
                    // "id=abc" or a missing id falls back to the snap-up list.
                    if (urlParams.containsKey("id")) {
                        try {
                            int id = Integer.valueOf(urlParams.get("id"));
                            AgriculturalProductDetailActivity.startActivity(activity, id);
                        } catch (NumberFormatException e) {
                            RouteManager.getInstance().toSnapupActivity(activity);
                        }
                    } else {
                        RouteManager.getInstance().toSnapupActivity(activity);
                    }
                    break;
                case HomeBannerConfig.BANNER_TO_PRICE_THREE:
                    SubscribePriceInsActivity.startActivity(activity, "", "");
                    break;
                case HomeBannerConfig.BANNER_TO_PRICE_THREE_OFF:
                    PriceParticularsAcitivity.startActivity(activity);
                    break;
                case HomeBannerConfig.SCAN_TO_PRICE_PILOT:
                    SubscribePriceCoolActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.BANNER_TO_HEALTH_INS:
                    if (urlParams.containsKey("index")) {
                        String indexStr = urlParams.get("index");
                        int index;
                        try {
                            // The link's index counts from 1 and is shifted to the screen's
                            // 0-based index, so "index=1" becomes 0. Any exception, including a
                            // non-numeric value, falls back to opening the screen with no index.
                            index = Integer.valueOf(indexStr) - 1;
                            CommercialinsuranceActivity.startActivity(activity, index);
                        } catch (Exception e) {
                            CommercialinsuranceActivity.startActivity(activity);
                        }
                    } else {
                        CommercialinsuranceActivity.startActivity(activity);
                    }
                    break;
                case HomeBannerConfig.BANNER_TO_SPECIAL_RECRUIT:
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(activity);
                        return;
                    }
                    SpecialRecruitActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.URL:
                    // Opens the url parameter, not the banner link itself. Either value is null if
                    // it is absent from the query.
                    String jumpUrl = urlParams.get("url");
                    String title = urlParams.get("title");
                    WebViewActivity.startActivity(activity, jumpUrl, title);
                    break;
                case HomeBannerConfig.BANNER_TO_PRICE_PURCHASE:
                    // price_purchase and price_insurance_three_off open the same screen.
                    PriceParticularsAcitivity.startActivity(activity);
                    break;
                case HomeBannerConfig.SHOP_HOME:
                    ShopHomeActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.GUARANTEE_RISE:
                    GuaranteeRiseActivity.startActivity(activity, null, null);
                    break;
                case HomeBannerConfig.TO_PLANTING_INFO:
                    PlantingInfoActivity.startActivity(activity);
                    break;
                // This literal string and "cts_activity_hrcg" below have the same text as the
                // JGBZ_BAOMING and CTS_ACTIVITY_HRCG constants.
                case "jgbz_baoming":
                    BZProductListActivity.startActivity(activity);
                    break;
                case "cts_activity_hrcg":
                    ActIntroduceActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.NONGDAIFAILED_NONGDAI:
                    MyLoansInfoAuthActivity.startActivity(activity, 0, -1, null);
                    break;
                case HomeBannerConfig.NONGDAISUCCESS_SHOP:
                    // Sets nd_status to 2 on the in-memory user model before opening the shop. The
                    // comparison skips the write when the value is already 2.
                    if (UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() != 2) {
                        UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(2);
                    }
                    ShopHomeActivity.startActivity(activity);
                    break;
                case HomeBannerConfig.SHOP_ORDER_DETAIL:
                    // The id is passed on as a string without parsing. A link without an id opens
                    // nothing.
                    if (urlParams.containsKey("id")) {
                        String id = urlParams.get("id");
                        ShopOrderDetailActivity.startActivity(activity, id);
                    }
                    break;

            }

        }
    }

}
