package com.quanoren.app.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.quanoren.app.Constants;
import com.quanoren.app.model.AgriculturalModel;
import com.quanoren.app.model.CapitalHelpApplyForModel;
import com.quanoren.app.model.FarmProductModel;
import com.quanoren.app.model.FramProductOrderModel;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantCodeModel;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.model.PriceInsDetail;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.model.SaleListModel;
import com.quanoren.app.model.SnapModelList;
import com.quanoren.app.ui.DoodleViewActivity;
import com.quanoren.app.ui.GuideActivity;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.agricultural.AgriculturMoreCommentActivity;
import com.quanoren.app.ui.home.cooperation.CooperationActivity;
import com.quanoren.app.ui.home.agricultural.AgriculturalActivity;
import com.quanoren.app.ui.home.agricultural.EvaluationActivity;
import com.quanoren.app.ui.home.farm_machinery.FramMachineryMainActivity;
import com.quanoren.app.ui.home.farm_product.FarmDPApplyActivity;
import com.quanoren.app.ui.home.farm_product.FarmProductActivity;
import com.quanoren.app.ui.home.farm_product.FarmProductDetailActivity;
import com.quanoren.app.ui.home.farm_product.FramProductOrderItemActivity;
import com.quanoren.app.ui.home.insurance.CommodityActivity;
import com.quanoren.app.ui.home.insurance.details.CommodityDetailsActivity;
import com.quanoren.app.ui.home.insurance.details.InsuranceWebActivity;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsApplyActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsApplyPreActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsDetailActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsOrderDetailActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsQuotationActivity;
import com.quanoren.app.ui.home.loans.CapitalApplyCourseActivity;
import com.quanoren.app.ui.home.loans.CapitalRecordActivity;
import com.quanoren.app.ui.home.loans_new.CapitalHelpActivity;
import com.quanoren.app.ui.home.snapup.SaleDetailActivity;
import com.quanoren.app.ui.home.snapup.SaleOrderDetailActivity;
import com.quanoren.app.ui.home.snapup.SaleSubmitOrderActivity;
import com.quanoren.app.ui.home.snapup.SnapDetailActivity;
import com.quanoren.app.ui.home.snapup.SnapSubmitOrderActivity;
import com.quanoren.app.ui.home.snapup.SnapupSaleActivity;
import com.quanoren.app.ui.my.account.AccountBookActivity;
import com.quanoren.app.ui.my.bankcard.BankCardAddActivity;
import com.quanoren.app.ui.my.myinfo.MyInfoActivity;
import com.quanoren.app.ui.my.myinfo.MyInfoMoreActivity;
import com.quanoren.app.ui.my.myinfo.basice.BasicInfoActivity;
import com.quanoren.app.ui.my.myinfo.basice.UserInfoActivity;
import com.quanoren.app.ui.my.myinfo.insurancerecord.InsurancePurchaseRecordActivity;
import com.quanoren.app.ui.my.myinfo.insurancerecord.InsurancePurchaseRecordAddActivity;
import com.quanoren.app.ui.my.myinfo.ownership.OwnershipActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoAddActivity;
import com.quanoren.app.ui.my.myinsurance.InsuranceScheduleActivity;
import com.quanoren.app.ui.my.myinsurance.MyInsuranceActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.my.setting.AboutActivity;
import com.quanoren.app.ui.my.setting.LookProtocol;
import com.quanoren.app.ui.my.setting.address.AddressActivity;
import com.quanoren.app.ui.my.setting.address.AddressAddActivity;
import com.quanoren.app.ui.order.MyOrderActivity;

import java.io.Serializable;

/**
 * Navigation: one toX per screen, starting it with the extras that screen reads.
 */
public class RouteManager {

    /**
     * The "type" extra of LandParcelInfoAddActivity (its V6 and LIANHUA values).
     */
    private static final int LAND_V6 = 1;
    private static final int LAND_LIANHUA = 2;

    /**
     * Holder builds the instance on the first call, and class initialisation makes that
     * thread-safe. RouteManager has no fields, so the instance only groups the methods.
     */
    public static RouteManager getInstance() {
        return Holder.INSTANCE;
    }

    private static Intent intent(Context context, Class<?> cls) {
        return new Intent(context, cls);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added. On most Android versions context must therefore be an
     * Activity, or startActivity throws.
     */
    private static void start(Context context, Class<?> cls) {
        context.startActivity(intent(context, cls));
    }

    /**
     * Brings the existing main screen to the front (it reloads in onNewIntent).
     */
    public void toMainActivity(Context context) {
        // CLEAR_TOP finishes the screens above an existing MainActivity in the task, and
        // SINGLE_TOP delivers the intent to that instance instead of creating a new one.
        context.startActivity(intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public void toGuideActivity(Context context) {
        start(context, GuideActivity.class);
    }

    public void toWebView(Context context, String url) {
        // Sets only the URL; the title and share extras are left absent.
        context.startActivity(intent(context, WebViewActivity.class).putExtra(WebViewActivity.WEB_URL, url));
    }

    /**
     * @param tag      the header title
     * @param title    the title used when sharing
     * @param imgPath  the image path used when sharing
     */
    public void toWebView(Context context, String url, String tag, String title, String imgPath) {
        // Any of tag, title or imgPath may be null; the Bundle stores the null value under its
        // key.
        context.startActivity(intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_URL, url)
                .putExtra(WebViewActivity.TITLE, tag)
                .putExtra(WebViewActivity.SHARETITLE, title)
                .putExtra(WebViewActivity.PATH, imgPath));
    }

    /**
     * Opens one of the H5 pages (Constants.ShareHTML) by its page name, e.g. "xinyong", "mianhua".
     */
    public void toWebApp(Context context, String page) {
        // Plain concatenation with no separator added: page "mianhua" gives Constants.ShareHTML
        // immediately followed by "mianhua".
        toWebView(context, Constants.ShareHTML + page);
    }

    public void toWebApp(Context context, String page, String id, String title) {
        // id goes into the query string as given, with no URL encoding: page "xinyong" and id "12"
        // give ShareHTML + "xinyong?id=12".
        context.startActivity(intent(context, WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_URL, Constants.ShareHTML + page + "?id=" + id)
                .putExtra(WebViewActivity.TITLE, title));
    }

    public void toOrderActivity(Context context, String cateId, String productId, String o_water, String title) {
        // Hands off to the order screen's static starter, passing the four values through
        // unchanged.
        CommodityOrderActivity.startActivity(context, cateId, productId, o_water, title);
    }

    public void toInsuranceWebView(Context context, String url, String title) {
        // Same hand-off: the web screen's static starter gets url and title.
        InsuranceWebActivity.startActivity(context, url, title);
    }

    public void toCooperation(Context context) {
        // The cooperation screen's own starter builds and starts the intent.
        CooperationActivity.startActivity(context);
    }

    public void toAboutActivity(Context context) {
        start(context, AboutActivity.class);
    }

    public void toLookProtocolActivity(Context context) {
        start(context, LookProtocol.class);
    }

    public void toAccountBookActivity(Context context) {
        start(context, AccountBookActivity.class);
    }

    public void toAddressActivity(Context context) {
        start(context, AddressActivity.class);
    }

    /**
     * @param model the address to edit, or null to add one
     */
    public void toAddressAddActivity(Context context, ReceivingAddressModel model) {
        // The cast selects putExtra(String, Parcelable). A null model passes the cast and is
        // stored as a null extra.
        context.startActivity(intent(context, AddressAddActivity.class)
                .putExtra("receivingAddressModel", (Parcelable) model));
    }

    public void toMyInfoActivity(Context context) {
        start(context, MyInfoActivity.class);
    }

    public void toMyInfoMoreActivity(Context context) {
        start(context, MyInfoMoreActivity.class);
    }

    public void toUserInfoActivity(Context context, boolean isRegister) {
        // Like the registration-step methods below it, this puts the flag under
        // Constants.IS_REGISTER, so every target reads it from the same key.
        context.startActivity(intent(context, UserInfoActivity.class).putExtra(Constants.IS_REGISTER, isRegister));
    }

    public void toPlantingInfoActivity(Context context, boolean isRegister) {
        context.startActivity(intent(context, PlantingInfoActivity.class).putExtra(Constants.IS_REGISTER, isRegister));
    }

    public void toBasicInfoActivity(Context context, boolean isRegister) {
        context.startActivity(intent(context, BasicInfoActivity.class).putExtra(Constants.IS_REGISTER, isRegister));
    }

    public void toOwnershipActivity(Context context, boolean isRegister) {
        context.startActivity(intent(context, OwnershipActivity.class).putExtra(Constants.IS_REGISTER, isRegister));
    }

    public void toInsurancePurchaseRecordActivity(Context context, boolean isRegister) {
        context.startActivity(intent(context, InsurancePurchaseRecordActivity.class)
                .putExtra(Constants.IS_REGISTER, isRegister));
    }

    public void toInsurancePurchaseRecordAddActivity(Context context, boolean isRegister) {
        context.startActivity(intent(context, InsurancePurchaseRecordAddActivity.class)
                .putExtra(Constants.IS_REGISTER, isRegister));
    }

    /**
     * @param isRegister true for the card step of registration, false for the step that may be
     *                   skipped
     */
    public void toBankCardAddActivity(Context context, boolean isRegister) {
        context.startActivity(intent(context, BankCardAddActivity.class).putExtra(Constants.IS_REGISTER, isRegister));
    }

    /**
     * New parcel on a V6 planting address.
     */
    public void toLandParcelInfoAddActivity(Context context, PlantAddressCodeModel model) {
        // Puts LAND_V6, which is 1, under "type" for LandParcelInfoAddActivity.
        context.startActivity(intent(context, LandParcelInfoAddActivity.class).putExtra("type", LAND_V6));
    }

    /**
     * New parcel on a planting code.
     */
    public void toLandParcelInfoAddActivity(Context context, PlantCodeModel model) {
        // Same screen and key as the V6 overload, with LAND_LIANHUA, which is 2.
        context.startActivity(intent(context, LandParcelInfoAddActivity.class).putExtra("type", LAND_LIANHUA));
    }

    /**
     * Edits a parcel.
     */
    public void toLandParcelInfoAddActivity(Context context, PlantInfoModel model) {
        // Edit mode sets no "type" extra. It sends the parcel under "plantInfoModel", using the
        // Parcelable overload.
        context.startActivity(intent(context, LandParcelInfoAddActivity.class)
                .putExtra("plantInfoModel", (Parcelable) model));
    }

    public void toInsuranceCommodityActivity(Context context) {
        // This overload leaves CommodityActivity.DEFAULT_SELECT unset; the next one fills it.
        start(context, CommodityActivity.class);
    }

    public void toInsuranceCommodityActivity(Context context, int defaultSelect) {
        context.startActivity(intent(context, CommodityActivity.class)
                .putExtra(CommodityActivity.DEFAULT_SELECT, defaultSelect));
    }

    public void toCommodityDetailsActivity(Context context, InsuranceModel.CateTypeModel cateTypeModel, String productId) {
        // Two extras: the category as a Parcelable and the product id as a String.
        context.startActivity(intent(context, CommodityDetailsActivity.class)
                .putExtra("cateTypeModel", (Parcelable) cateTypeModel)
                .putExtra("productId", productId));
    }

    public void toMyInsuranceActivity(Context context) {
        start(context, MyInsuranceActivity.class);
    }

    public void toMyInsuranceActivity(Context context, int defaultSelect) {
        // Mirrors the commodity overload, with the key taken from MyInsuranceActivity.
        context.startActivity(intent(context, MyInsuranceActivity.class)
                .putExtra(MyInsuranceActivity.DEFAULT_SELECT, defaultSelect));
    }

    public void toInsuranceScheduleActivity(Context context, InsuranceModel model, String oWater) {
        // The model goes as a Parcelable and oWater as a String under "o_water".
        context.startActivity(intent(context, InsuranceScheduleActivity.class)
                .putExtra("insuranceModel", (Parcelable) model)
                .putExtra("o_water", oWater));
    }

    public void toMyOrderActivity(Context context) {
        start(context, MyOrderActivity.class);
    }

    public void toPriceInsDetail(Context context) {
        start(context, PriceInsDetailActivity.class);
    }

    public void toPriceInsApplyPre(Context context, PriceInsDetail detail) {
        // With no cast here, the putExtra overload is chosen from the declared type of
        // PriceInsDetail.
        context.startActivity(intent(context, PriceInsApplyPreActivity.class).putExtra("ins_detail", detail));
    }

    /**
     * @param plantMu planted mu
     * @param insMu   insured mu
     */
    public void toPriceInsApply(Context context, PriceInsDetail detail, String plantMu, String insMu) {
        // Both areas travel as the Strings given, under "zhongzhi_mu" and "ins_mu"; nothing here
        // parses or checks them.
        context.startActivity(intent(context, PriceInsApplyActivity.class)
                .putExtra("ins_detail", detail)
                .putExtra("zhongzhi_mu", plantMu)
                .putExtra("ins_mu", insMu));
    }

    public void toPriceInsOrderDetail(Context context, int orderId) {
        // The order id goes as an int under "order_id", while toOrderDetail uses "id".
        context.startActivity(intent(context, PriceInsOrderDetailActivity.class).putExtra("order_id", orderId));
    }

    /**
     * Cotton quotation screen.
     */
    public void toPriceInsQuoDetail(Context context) {
        start(context, PriceInsQuotationActivity.class);
    }

    public void toCapitalHelpActivity(Context context) {
        start(context, CapitalHelpActivity.class);
    }

    /**
     * Starts the intent the caller built for the loan item screen.
     */
    public void toCapitalHelpItemActivity(Context context, Intent intent) {
        // Starts the caller's intent unchanged; its target, flags and extras are all set by the
        // caller.
        context.startActivity(intent);
    }

    public void toCapitalHelpApplyFor(Context context, CapitalHelpApplyForModel model, String amount, int type,
                                      String productId) {
        // The model goes as Serializable. amount and productId are Strings and type is an int,
        // each under its own upper-case key.
        context.startActivity(intent(context, CapitalApplyCourseActivity.class)
                .putExtra("CapitalHelpApplyForModel", (Serializable) model)
                .putExtra("CAPITALHELP_LOAN_AMOUNT", amount)
                .putExtra("CAPITALHELP_LOAN_TYPE", type)
                .putExtra("CAPITALHELP_PRODUCT_ID", productId));
    }

    public void toCapitalRecord(Context context) {
        start(context, CapitalRecordActivity.class);
    }

    public void toSnapupActivity(Context context) {
        start(context, SnapupSaleActivity.class);
    }

    public void toSnalDetail(Context context, int id) {
        // toSnalDetail and toSnapupDetailActivity both put the id under "id", each for its own
        // screen.
        context.startActivity(intent(context, SnapDetailActivity.class).putExtra("id", id));
    }

    public void toSnapupDetailActivity(Context context, int id) {
        context.startActivity(intent(context, SaleDetailActivity.class).putExtra("id", id));
    }

    public void toSnapSubmitOrder(Context context, SnapModelList.RushBuyList model) {
        // The cast picks the Serializable overload. RushBuyList must be Serializable at run time,
        // or the cast throws ClassCastException.
        context.startActivity(intent(context, SnapSubmitOrderActivity.class).putExtra("model", (Serializable) model));
    }

    public void toSaleSubmitOrder(Context context, SaleListModel.SpikeProductList model) {
        // Same rule as the snap order: SpikeProductList must be Serializable at run time.
        context.startActivity(intent(context, SaleSubmitOrderActivity.class).putExtra("model", (Serializable) model));
    }

    public void toOrderDetail(Context context, int orderId) {
        // The order id goes under "id", the same key the snap detail screens use.
        context.startActivity(intent(context, SaleOrderDetailActivity.class).putExtra("id", orderId));
    }

    public void toFarmProduct(Context context) {
        start(context, FarmProductActivity.class);
    }

    public void toFarmProductDetail(Context context, FarmProductModel.ProductsList model) {
        // The detail and apply screens both take the product under "product_model".
        context.startActivity(intent(context, FarmProductDetailActivity.class)
                .putExtra("product_model", (Serializable) model));
    }

    public void toApplyFarmProduct(Context context, FarmProductModel.ProductsList model) {
        context.startActivity(intent(context, FarmDPApplyActivity.class).putExtra("product_model", (Serializable) model));
    }

    public void toFramProductOrderItemActivity(Activity activity, FramProductOrderModel.OrdersEntityListBean model) {
        // Only model.getId() is passed on, so model must not be null.
        FramProductOrderItemActivity.startActivity(activity, model.getId());
    }

    public void toFramMachineryMainActivity(Context context) {
        start(context, FramMachineryMainActivity.class);
    }

    public void toAgriculturalActivity(Context context) {
        start(context, AgriculturalActivity.class);
    }

    public void toAgriculturMoreCommentActivity(Context context, int shopId) {
        // The shop id goes as an int under "SHOPID".
        context.startActivity(intent(context, AgriculturMoreCommentActivity.class).putExtra("SHOPID", shopId));
    }

    public void toEvaluationActivity(Context context, AgriculturalModel model) {
        // AgriculturalModel and its nested types implement Serializable, so the shop travels
        // whole, with its evaluation and image list.
        context.startActivity(intent(context, EvaluationActivity.class).putExtra("SHOPMODE", (Serializable) model));
    }

    /**
     * The signature screen answers with result code DoodleViewActivity.REQUEST_CODE.
     */
    public void toDoodleViewActivity(Activity activity, int requestCode) {
        // requestCode is passed through unchanged, and the result comes back to this activity's
        // onActivityResult.
        activity.startActivityForResult(intent(activity, DoodleViewActivity.class), requestCode);
    }

    /**
     * The QR-code scan screen.
     */
    public void toRichScanActivity(Activity activity) {
        // Hands the activity to the scan screen's static starter.
        RebateScanActivity.startActivity(activity);
    }

    private static class Holder {
        /**
         * Created when Holder is first used, which is the first getInstance call.
         */
        private static final RouteManager INSTANCE = new RouteManager();
    }
}
