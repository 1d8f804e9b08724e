/*
 * Drives the app's agricultural, sale, seed, offer and machinery screens end to end under
 * Robolectric, against the mock back end. Each test stubs answers by path and enters through the
 * route a person uses: a home-banner jump, a starter method, RouteManager, or the order tab. It
 * taps, types and presses keys on real views, then checks the shown texts and what each request
 * sent. Every screen built through show is recorded in shown, so tearDown can wind it down once
 * traffic stops. settle waits out chains of requests, and next builds the screen that a given one
 * started, so tests can step from screen to screen.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.pullDown;
import static com.quanoren.app.jobs.JobScreens.pullUp;
import static com.quanoren.app.jobs.JobScreens.click;
import static com.quanoren.app.jobs.JobScreens.form;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.text;
import static com.quanoren.app.jobs.JobScreens.titled;
import static com.quanoren.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.newui.bean.ActIntroduceModel;
import com.quanoren.app.newui.jzztwo.JzzDetailActivity;
import com.quanoren.app.newui.jzztwo.JzzLoanPayActivity;
import com.quanoren.app.newui.jzztwo.JzzOrderDetailActivity;
import com.quanoren.app.newui.jzztwo.JzzPayActivity;
import com.quanoren.app.newui.jzztwo.JzzProDetailActivity;
import com.quanoren.app.newui.jzztwo.JzzProductListActivity;
import com.quanoren.app.newui.jzztwo.JzzSubmitActivity;
import com.quanoren.app.newui.nzactivity.Act14DetailActivity;
import com.quanoren.app.newui.nzactivity.Act14OrderActivity;
import com.quanoren.app.newui.nzactivity.ActIntroduceActivity;
import com.quanoren.app.newui.nzactivity.NzHuoDongActvity;
import com.quanoren.app.newui.nzactivity.OfOrderDetailActivity;
import com.quanoren.app.ui.home.agricultural.AgriculturMoreCommentActivity;
import com.quanoren.app.ui.home.agricultural.AgriculturShopActivity;
import com.quanoren.app.ui.home.agricultural.AgriculturalActivity;
import com.quanoren.app.ui.home.agricultural.EvaluationActivity;
import com.quanoren.app.ui.home.agricultural_new.AddCommentActivity;
import com.quanoren.app.ui.home.agricultural_new.AgrFeedbackActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalApplyActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalNewTwoActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalSearchActivity;
import com.quanoren.app.ui.home.agricultural_new.AgriculturalProductDetailActivity;
import com.quanoren.app.ui.home.farm_product.FarmDPApplyActivity;
import com.quanoren.app.ui.home.farm_product.FarmProductActivity;
import com.quanoren.app.ui.home.farm_product.FarmProductDetailActivity;
import com.quanoren.app.ui.home.farm_product.FramProductOrderActivity;
import com.quanoren.app.ui.home.farm_product.FramProductOrderItemActivity;
import com.quanoren.app.ui.home.snapup.SaleDetailActivity;
import com.quanoren.app.ui.home.snapup.SaleOrderDetailActivity;
import com.quanoren.app.ui.home.snapup.SaleSubmitOrderActivity;
import com.quanoren.app.ui.home.snapup.SnapDetailActivity;
import com.quanoren.app.ui.home.snapup.SnapSubmitOrderActivity;
import com.quanoren.app.ui.home.snapup.SnapupSaleActivity;
import com.quanoren.app.ui.home.farm_machinery.DemandOrderItemActivity;
import com.quanoren.app.ui.home.farm_machinery.FramMachineryMainActivity;
import com.quanoren.app.ui.home.farm_machinery.PostDemandActivity;
import com.quanoren.app.ui.home.farm_machinery.fragment.DemandManagerFragment;
import com.quanoren.app.ui.home.farm_machinery.fragment.DemandOrderFragment;
import com.quanoren.app.ui.home.golden_seed.GloderSeedDetailActivity;
import com.quanoren.app.ui.home.golden_seed.GloderSeedHomeActivity;
import com.quanoren.app.ui.home.golden_seed.GloderSeedOrderDetailActivity;
import com.quanoren.app.ui.home.golden_seed.GloderSeedProListActivity;
import com.quanoren.app.ui.home.golden_seed.GolderSeedSubmitActivity;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.ui.order.OrderFragment;
import com.quanoren.app.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Agricultural products, flash sales, seeds, the 1-yuan offer, machinery (J74–J83). */
@RunWith(RobolectricTestRunner.class)
public class AgriJobsTest {

    /**
     * Product 5, shared by the detail, order-form and feedback tests. riseNumber 2 is the minimum
     * count that the order-form tests expect, and stock 50 sits above it. Tests derive variants
     * with String.replace on exact substrings such as "stock":50 and the final brace, so those
     * must stay as written.
     */
    private static final String PRODUCT = "{\"id\":5,\"productName\":\"棉种A\",\"productPrice\":100.0,\"unit\":\"袋\",\"soldNum\":\"12\","
            + "\"stock\":50,\"riseNumber\":2,\"returnCondition\":150,\"returnMoney\":20,\"isFollow\":0}";
    /**
     * The tests treat this sale as running: spacingStartTime -1000 and spacingEndTime 3600000,
     * which other tests swap for a future start or a past end. With productPrice 15.0, two items
     * give 30.0 and fifteen give 225.0 in the group-buy totals.
     */
    private static final String RUSH = "{\"id\":9,\"productName\":\"化肥\",\"productPrice\":15.0,\"unit\":\"袋\",\"area\":\"昌吉\","
            + "\"riseNumber\":2,\"spacingStartTime\":-1000,\"spacingEndTime\":3600000}";
    private Backend backend;
    /**
     * Set only by orderPage; tests that open an order from the order tab pass it to next, because
     * the tab's fragment starts activities from MainActivity.
     */
    private MainActivity main;
    /**
     * Every controller that show built, in build order; tests take the last entry to pause or
     * recreate the newest screen.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The back end has to run first, because start publishes its address as the host property
        // that every Task request is built from.
        backend = new Backend().start();
        UserModel user = new UserModel();
        user.setId(7);
        user.setMobile_phone("13800000000");
        user.setAccess_token("tok");
        user.setCottonPlantModels(new CottonPlantModel());
        // Stores a signed-in user before any screen reads it; the token and this phone number
        // later appear in sent forms such as the feedback and reminder requests.
        UserManager.getInstance().save(user, false);
    }

    @After
    public void tearDown() throws Exception {
        // Lets answers still on the way reach screens that are still open, rather than arriving
        // after they are destroyed.
        settle();
        for (ActivityController<?> controller : shown) {
            try {
                // Winds each screen down in lifecycle order; a screen that finished or was
                // recreated during the test can throw here, and the loop goes on with the rest.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        // Waits for OkHttp calls without running the looper, clears the host property and shuts
        // the server down, so no late answer reaches the next test.
        backend.stop();
    }

    private <T extends Activity> T show(Class<T> cls, Intent intent) {
        // The controller is recorded before setup, so tearDown still winds the screen down if
        // setup throws partway.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        shown.add(controller);
        T activity = controller.setup().get();
        // The screen's first requests are sent during setup; settling here lets their answers fill
        // the views before the caller reads them.
        settle();
        return activity;
    }

    /** Runs the main looper until no new request has gone out for 300 ms. */
    private void settle() {
        // seen starts at -1, so at least one round always runs. The loop ends only after a full
        // round in which the request count did not change. For example, if a screen sends one
        // request and its answer triggers a second, the first round ends with 2, the second with 2
        // again, and settling stops.
        for (int seen = -1; seen != backend.requests.size(); ) {
            seen = backend.requests.size();
            long until = System.currentTimeMillis() + 300;
            // Backend.await keeps the looper running until the deadline passes, then for about 15
            // more polls, so each round spans roughly 300 ms plus that tail.
            Backend.await(() -> System.currentTimeMillis() > until);
        }
    }

    /** Builds the activity of this class that the given one started (once the answers on the way have arrived). */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // The first round looks at intents already started. If none matches, settle lets pending
        // answers start more, and the second round looks again before giving up.
        for (int round = 0; round < 2; round++) {
            // Runs posted work so that startActivity calls queued on the looper reach the shadow's
            // list.
            ShadowLooper.idleMainLooper();
            Intent intent;
            // Intents of other classes are consumed and dropped by this loop, so a later call
            // cannot fetch them from the same activity.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent().getClassName().equals(cls.getName())) {
                    return show(cls, intent);
                }
            }
            settle();
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /** The home banner's jump (route type and query), as HomeTwoAdapter's banner listener makes it. */
    private <T extends Activity> T banner(String query, Class<T> cls) {
        MainActivity main = show(MainActivity.class, null);
        // The query after type= carries the route name and, after &, its parameters, such as id=5
        // for a product detail.
        HomeBannerSkip.bannerSkip(main, "http://route.example/?type=" + query);
        return next(main, cls);
    }

    /** Scrolls the list to the row as a person does, then taps the row, or the view with this id in it. */
    private static void tapRow(View root, int listId, int position, int viewId) {
        View row = JobScreens.row(root.findViewById(listId), position);
        // A viewId of 0 means the row itself; Android resource ids are never 0, so 0 cannot clash
        // with a child id.
        tap(viewId == 0 ? row : row.findViewById(viewId));
    }

    /** Taps the tab at this index of the screen's tab strip; gives the page the pager then shows. */
    private View tapTab(View root, int index) {
        JobScreens.tab(root.findViewById(R.id.tabLayout), index);
        ViewPager pages = root.findViewById(R.id.viewPager);
        // Lets the newly shown page's fragment send and receive its first requests.
        settle();
        // Confirms that the tab tap really moved the pager, so a silent miss fails here rather
        // than on a later lookup.
        assertEquals(index, pages.getCurrentItem());
        // The pager gives no direct getter for a page, so the adapter hands back the fragment of
        // that position; its view is null if that fragment was never created.
        return ((Fragment) pages.getAdapter().instantiateItem(pages, index)).getView();
    }

    /** A person's touch at this fraction of the bar's width (the stars of a rating bar), once the bar is in sight. */
    private static void touch(View bar, float fraction) {
        // With immediate set to true, scrolling parents jump to show the whole bar; the looper
        // pass after it lets that scroll take effect.
        bar.requestRectangleOnScreen(new Rect(0, 0, bar.getWidth(), bar.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect visible = new Rect();
        assertTrue("the bar is not in sight", bar.isShown() && bar.getGlobalVisibleRect(visible) && !visible.isEmpty());
        // The x position is a share of the bar's width, so a 500-pixel bar touched at 0.7 is hit
        // at x = 350, halfway down.
        float x = bar.getWidth() * fraction;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the same down time, and UP comes 50 ms later, so the view sees a short
        // tap rather than a long press.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The person opens the region picker from the form's area field and picks the one region it offers. */
    private void pickRegion(Activity form) {
        // Stubbed before the tap, so the dialog's first area request gets this single region.
        backend.data("get-new-area", "[{\"id\":65,\"name\":\"新疆昌吉\"}]");
        tap(form.findViewById(R.id.tv_area));
        // Takes the first ListView inside the newest dialog's window.
        android.widget.ListView regions = JobScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                android.widget.ListView.class);
        // The region list fills only after its answer arrives on the main looper.
        Backend.await(() -> regions.getCount() > 0);
        // Any area request sent after the pick now gets an empty list instead of the same region
        // again.
        backend.data("get-new-area", "[]");
        tap(regions.getChildAt(0));
        // The pick has worked only once the form's area field shows the chosen region's name.
        Backend.await(() -> "新疆昌吉".equals(text(form, R.id.tv_area)));
    }

    private static ReceivingAddressModel address() {
        // Gson fills the model straight from JSON. The result goes to screens either as the
        // address picker's result extra or as a start extra.
        return new Gson().fromJson("{\"place_data\":\"新疆昌吉\",\"address\":\"一号路\",\"consignee\":\"张三\",\"phone\":\"139\"}",
                ReceivingAddressModel.class);
    }

    private AgriculturalProductDetailActivity productDetail() {
        // Stubbed before the banner jump, so the detail screen's first request is answered with
        // the product.
        backend.data("api/hqProduct/productDetail.do", PRODUCT);
        return banner("farm_purchase_detail&id=5", AgriculturalProductDetailActivity.class);
    }

    /** MainActivity on the ORDER tab, turned to this page; gives the page's view. */
    private View orderPage(int page) {
        // A whole body, not the success envelope that data would build, for the order tab's index
        // request.
        backend.body("/api/order/index", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"data\":[]}}");
        main = show(MainActivity.class, null);
        // Switches MainActivity to the order tab; the fragment manager holds OrderFragment only
        // after this tap.
        tap(main.findViewById(R.id.rl_home_order));
        settle();
        // The last OrderFragment in the manager wins; if none was added, the tapTab call below
        // fails with a null view.
        OrderFragment orders = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                orders = (OrderFragment) f;
            }
        }
        return tapTab(orders.getView(), page);
    }

    @Test
    public void j74_productDetailFromBannerAndFollow() {
        AgriculturalProductDetailActivity detail = productDetail();
        // The id comes from the banner route's id=5 parameter and is passed on as the detail
        // request's query.
        assertEquals("5", backend.request("api/hqProduct/productDetail.do").getRequestUrl().queryParameter("id"));
        assertEquals("棉种A", text(detail, R.id.tv_product_name));
        // The text joins soldNum 12 and unit 袋 from PRODUCT.
        assertEquals("已售12袋", text(detail, R.id.tv_sale_number));
        // With no address chosen yet, the label shows its prompt, and that same text is the toast
        // when ordering is tried.
        assertEquals("请选择收货地址", text(detail, R.id.tv_received_address));
        tap(detail.findViewById(R.id.tv_attention));
        Backend.await(() -> backend.request("api/hqProduct/follow") != null);
        // form() reads what the request sent; productType=1 is the kind that the detail screen
        // sends for this product.
        assertEquals("productId=5&productType=1", form(backend.request("api/hqProduct/follow")));
    }

    /** The older mall page (only the legacy home adapter opens it): search, then a result opens the product. */
    @Test
    public void j74_legacyMallSearchOpensProduct() {
        backend.data("api/hqProduct/productList.do", "{\"productsList\":[{\"id\":5,\"productName\":\"棉种A\"}]}")
                .data("api/hqProduct/productDetail.do", PRODUCT);
        MainActivity home = show(MainActivity.class, null);
        // Opens the mall the way its starter does; the next call then takes the intent it queued
        // on home.
        AgriculturalNewTwoActivity.startActivity(home, 1);
        AgriculturalNewTwoActivity mall = next(home, AgriculturalNewTwoActivity.class);
        tap(mall.findViewById(R.id.tv_search));
        AgriculturalSearchActivity search = next(mall, AgriculturalSearchActivity.class);
        // An empty keyword is refused with a toast before any search request goes out.
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        type(search.findViewById(R.id.et_keyward), "棉种");
        tap(search.findViewById(R.id.tv_search));
        // The search answer must arrive before the result fragment has rows to tap.
        settle();
        // The results sit in the activity's fragmentResult field, not in the activity's own
        // layout.
        tapRow(search.fragmentResult.getView(), R.id.swipe_target, 0, 0);
        AgriculturalProductDetailActivity detail = next(search, AgriculturalProductDetailActivity.class);
        assertEquals("棉种A", text(detail, R.id.tv_product_name));
    }

    @Test
    public void j75_orderProductOffline() {
        AgriculturalProductDetailActivity detail = productDetail();
        // Without an address, ordering is refused with the toast asserted below, and no form
        // opens.
        tap(detail.findViewById(R.id.btn_sure));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.rl_received_label));
        // Answers the address picker as if a person chose an address. receiveResult pairs the
        // picker's started intent with RESULT_OK and a receiving_address extra, so the picker
        // intent must be the next one queued.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("receiving_address", address()));
        tap(detail.findViewById(R.id.btn_sure));
        AgriculturalApplyActivity apply = next(detail, AgriculturalApplyActivity.class);
        // 2 bags at 100, every full 150 takes 20 off
        assertEquals("¥ 180.0元", text(apply, R.id.tv_price_total));
        // Offline payment is chosen so that submitting finishes the form instead of starting a
        // payment.
        tap(apply.findViewById(R.id.radio_offline));
        backend.data("api/agr/addOrder.do", "{\"agriculturalOrdersEntity\":{\"id\":31}}");
        tap(apply.findViewById(R.id.tvSubscribe));
        // The form finishes only after the add-order answer comes back.
        Backend.await(apply::isFinishing);
        String sent = form(backend.request("api/agr/addOrder.do"));
        // Each field is matched with its trailing &, so buyNumber=2& cannot also match a count
        // such as 20.
        assertTrue(sent, sent.contains("productId=5&") && sent.contains("buyNumber=2&") && sent.contains("onUnderLine=1&"));
        // Stubbed before next builds the order screen, so that screen's first detail request gets
        // order 31.
        backend.data("api/agr/OrderDetail", "{\"agriculturalOrdersEntity\":{\"id\":31,\"status\":0,\"onUnderLine\":1,\"totalPrice\":\"180\","
                + "\"productName\":\"棉种A\",\"orderNumber\":\"N31\"}}");
        FramProductOrderItemActivity order = next(apply, FramProductOrderItemActivity.class);
        assertEquals("31", backend.request("api/agr/OrderDetail").getRequestUrl().queryParameter("id"));
        assertEquals("待付款", text(order, R.id.tv_fram_product_order_item_statue));
        // For status 0 with onUnderLine 1, the action button offers a switch to paying online.
        assertEquals("转为线上支付", text(order, R.id.tv_fram_product_order_receiving));
    }

    /** The product's detail does not come: the person leaves the screen. */
    @Test
    public void j74_leaveProductDetailWithoutAnswer() {
        // No detail is stubbed, so the back end answers success with null data.
        banner("farm_purchase_detail&id=5", AgriculturalProductDetailActivity.class);
        assertEquals("5", backend.request("api/hqProduct/productDetail.do").getRequestUrl().queryParameter("id"));
        // Pauses only the detail screen, the newest in shown, while the rest stay resumed.
        shown.get(shown.size() - 1).pause();
    }

    /** The product's order form, opened from its detail once an address is chosen. */
    private AgriculturalApplyActivity orderForm(String product) {
        backend.data("api/hqProduct/productDetail.do", product);
        AgriculturalProductDetailActivity detail = banner("farm_purchase_detail&id=5", AgriculturalProductDetailActivity.class);
        tap(detail.findViewById(R.id.rl_received_label));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("receiving_address", address()));
        tap(detail.findViewById(R.id.btn_sure));
        return next(detail, AgriculturalApplyActivity.class);
    }

    /** A product sold out below its minimum quantity still opens its order form. */
    @Test
    public void j75_orderFormOfSoldOutProduct() {
        // Stock drops to 0, below the minimum of 2, and the form still opens with the count at the
        // minimum.
        AgriculturalApplyActivity apply = orderForm(PRODUCT.replace("\"stock\":50", "\"stock\":0"));
        assertEquals("2", text(apply, R.id.et_count_input));
    }

    /** The person clears the count and taps plus: the count starts again at the minimum, with its price. */
    @Test
    public void j75_clearCountThenPlus() {
        AgriculturalApplyActivity apply = orderForm(PRODUCT);
        // An empty count followed by plus restarts at riseNumber 2, and the total matches that of
        // a 2-bag order.
        type(apply.findViewById(R.id.et_count_input), "");
        tap(apply.findViewById(R.id.iv_jia));
        assertEquals("2", text(apply, R.id.et_count_input));
        assertEquals("¥ 180.0元", text(apply, R.id.tv_price_total));
    }

    /** The minimum is 2: the person clears the count and types 15, whose first digit is below it; 15 is ordered. */
    @Test
    public void j75_countTypedFromBelowMinimum() {
        AgriculturalApplyActivity apply = orderForm(PRODUCT);
        // The touch puts the cursor at the right of the text "2". DEL erases it, then 1 and 5
        // build "15" digit by digit, passing through "1", which is below the minimum.
        countKeys(apply, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_5);
        assertEquals("15", text(apply, R.id.et_count_input));
        tap(apply.findViewById(R.id.radio_offline));
        backend.data("api/agr/addOrder.do", "{\"agriculturalOrdersEntity\":{\"id\":31}}");
        tap(apply.findViewById(R.id.tvSubscribe));
        Backend.await(apply::isFinishing);
        String sent = form(backend.request("api/agr/addOrder.do"));
        // The trailing & shows that the whole number 15 was sent, not a prefix such as 1.
        assertTrue(sent, sent.contains("productId=5&") && sent.contains("buyNumber=15&"));
    }

    /** A count of 1, below the minimum of 2, is not ordered. */
    @Test
    public void j75_countBelowMinimumNotOrdered() {
        AgriculturalApplyActivity apply = orderForm(PRODUCT);
        // DEL erases the preset 2 and 1 is typed, leaving a count below riseNumber 2.
        countKeys(apply, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_1);
        tap(apply.findViewById(R.id.radio_offline));
        tap(apply.findViewById(R.id.tvSubscribe));
        assertEquals("最小起购数量：2", ShadowToast.getTextOfLatestToast());
        // Settling proves that no add-order request went out later, not just that none had gone
        // out yet.
        settle();
        assertNull(backend.request("api/agr/addOrder.do"));
    }

    @Test
    public void j76_orderListDetailAndComment() {
        // FramProductOrderActivity has no caller in the tree: started directly
        backend.data("api/agr/orderList.do", "{\"ordersEntityList\":[{\"id\":41,\"status\":3,\"productName\":\"棉种A\",\"totalPrice\":\"200\"}]}")
                .data("api/agr/OrderDetail", "{\"agriculturalOrdersEntity\":{\"id\":41,\"status\":3,\"productId\":5,\"totalPrice\":\"200\","
                        + "\"returnMoney\":20,\"unit\":\"袋\",\"buyNumber\":\"2\"}}");
        // Shown directly from an empty intent, because the list needs no start extras.
        FramProductOrderActivity list = show(FramProductOrderActivity.class, null);
        tapRow(list.getWindow().getDecorView(), R.id.swipe_target, 0, 0);
        FramProductOrderItemActivity order = next(list, FramProductOrderItemActivity.class);
        assertEquals("41", backend.request("api/agr/OrderDetail").getRequestUrl().queryParameter("id"));
        // Status 3 shows as the finished state and turns the action button into the comment entry.
        assertEquals("订单完成", text(order, R.id.tv_fram_product_order_item_statue));
        // The shown 180.0 matches the stubbed totalPrice 200 less returnMoney 20.
        assertEquals("¥ 180.0 元", text(order, R.id.tv_fram_product_order_item_totalprice));
        tap(order.findViewById(R.id.tv_fram_product_order_receiving));
        AddCommentActivity comment = next(order, AddCommentActivity.class);
        // Sets a rating by touch, as a person would, before writing the comment.
        touch(comment.findViewById(R.id.ratingBar), 0.7f);
        // A two-character comment is refused by the length rule that the toast states, so no
        // comment request goes out.
        type(comment.findViewById(R.id.et_input), "很好");
        tap(comment.findViewById(R.id.tv_title_right));
        assertEquals("评价请大于10个字", ShadowToast.getTextOfLatestToast());
    }

    /** The case tab's technician row opens the feedback form: an empty question is refused, a question is sent. */
    @Test
    public void j76_askTechnicianFromProductCase() {
        // PRODUCT has a single closing brace, its last character, so this replace appends a teList
        // with one technician to the product.
        backend.data("api/hqProduct/productDetail.do", PRODUCT.replace("}", ",\"teList\":[{\"name\":\"王工\"}]}"))
                .data("api/qr/feedback.do", "\"已提交\"");
        AgriculturalProductDetailActivity detail = banner("farm_purchase_detail&id=5", AgriculturalProductDetailActivity.class);
        // Runs main-looper tasks due within 400 ms, so delayed work on the detail screen is done
        // before its tabs are tapped.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // On tab 2's page, row 0 of the recyclerView is the technician from teList, and tapping it
        // opens the feedback form.
        tapRow(tapTab(detail.getWindow().getDecorView(), 2), R.id.recyclerView, 0, 0);
        AgrFeedbackActivity feedback = next(detail, AgrFeedbackActivity.class);
        // An empty question is refused with a toast before any request goes out.
        tap(feedback.findViewById(R.id.tv_rebate_feed_btn));
        assertEquals("请描述您的问题", ShadowToast.getTextOfLatestToast());
        type(feedback.findViewById(R.id.et_feed), "叶子发黄");
        tap(feedback.findViewById(R.id.tv_rebate_feed_btn));
        Backend.await(feedback::isFinishing);
        String sent = form(backend.request("api/qr/feedback.do"));
        // The form is multipart, so the check looks for the describe part's name, the typed text
        // and the stored user's phone.
        assertTrue(sent, sent.contains("name=\"describe\"") && sent.contains("叶子发黄") && sent.contains("13800000000"));
    }

    @Test
    public void j77_farmSupplyPackageFromBanner() {
        backend.data("api/agr/productList.do", "{\"productsList\":[{\"id\":8,\"productName\":\"套餐一\",\"productPrice\":60.0,\"productDetailUrl\":\"http://d/8\"}]}");
        FarmProductActivity list = banner("farm_product", FarmProductActivity.class);
        // The tap goes on the row's product image, not the row itself.
        tapRow(list.getWindow().getDecorView(), R.id.swipe_target, 0, R.id.iv_product_bg);
        FarmProductDetailActivity detail = next(list, FarmProductDetailActivity.class);
        tap(detail.findViewById(R.id.tv_buy));
        FarmDPApplyActivity apply = next(detail, FarmDPApplyActivity.class);
        tap(apply.findViewById(R.id.tvSubscribe));
        // The acreage check's toast equals the field's hint, so the assertion reads the hint
        // instead of repeating the text.
        assertEquals(((EditText) apply.findViewById(R.id.et_buy_bhou)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(apply.findViewById(R.id.et_buy_bhou), "3");
        // 3 × productPrice 60.0 = 180.0.
        assertEquals("¥ 180.0元", text(apply, R.id.tv_to_pay));
        type(apply.findViewById(R.id.et_buy_name), "张三");
        pickRegion(apply);
        type(apply.findViewById(R.id.et_area_detail), "一号路");
        tap(apply.findViewById(R.id.radio_offline));
        // The agreement box must be ticked, or the form does not submit.
        tap(apply.findViewById(R.id.tv_agree));
        // Both answers are stubbed before submitting: the add-order answer finishes the form, and
        // the detail answer fills the order screen opened next.
        backend.data("api/agr/addOrder.do", "{\"agriculturalOrdersEntity\":{\"id\":32}}")
                .data("api/agr/OrderDetail", "{\"agriculturalOrdersEntity\":{\"id\":32,\"status\":4,\"totalPrice\":\"180\"}}");
        tap(apply.findViewById(R.id.tvSubscribe));
        Backend.await(apply::isFinishing);
        String sent = form(backend.request("api/agr/addOrder.do"));
        // onUnderLine=1 and productType=0 are matched together, which also checks their order in
        // the form.
        assertTrue(sent, sent.contains("productId=8&") && sent.contains("buyNumber=3&") && sent.contains("onUnderLine=1&productType=0"));
        FramProductOrderItemActivity order = next(apply, FramProductOrderItemActivity.class);
        assertEquals("32", backend.request("api/agr/OrderDetail").getRequestUrl().queryParameter("id"));
        // The detail stub's status 4 shows as awaiting shipment, whatever the list said.
        assertEquals("待发货", text(order, R.id.tv_fram_product_order_item_statue));
    }

    /** The group-buy order form, opened from the running product's detail. */
    private SnapSubmitOrderActivity groupBuyForm() {
        // Every request on the path is stubbed up front, because each screen sends its own as it
        // opens.
        backend.data("api/agr/rushBuyList.do", "{\"rushBuyList\":[" + RUSH + "]}")
                .data("api/agr/rushProductDetail.do", RUSH)
                .data("api/agr/spikeAddOrder.do", "{\"spikeBuyOrdersEntity\":{\"id\":51}}")
                .data("api/agr/spikeOrderDetail.do", "{\"spikeBuyOrdersEntity\":{\"id\":51,\"status\":0,\"productType\":1,"
                        + "\"totalPrice\":\"30\",\"timeDifference\":3600000,\"rushBuyProductsEntity\":" + RUSH + "}}");
        // Without an id, this banner route opens the sale list rather than a single product's
        // detail.
        SnapupSaleActivity sale = banner("farm_purchase_detail", SnapupSaleActivity.class);
        // Row 1 holds the first sale. The list has one extra item before the sale rows: ten sales
        // give 11 items in j78_groupBuyFullPageLoadsMore, and a single sale is read from row 1.
        tapRow(sale.getWindow().getDecorView(), R.id.swipe_target, 1, 0);
        SnapDetailActivity detail = next(sale, SnapDetailActivity.class);
        assertEquals("9", backend.request("api/agr/rushProductDetail.do").getRequestUrl().queryParameter("id"));
        // A running sale offers buying now, not a reminder.
        assertEquals("立即抢购", text(detail, R.id.tv_submit));
        tap(detail.findViewById(R.id.tv_submit));
        return next(detail, SnapSubmitOrderActivity.class);
    }

    @Test
    public void j78_groupBuyFromBannerToOrderDetail() {
        SnapSubmitOrderActivity submit = groupBuyForm();
        // 2 × productPrice 15.0 = 30.0, with the count starting at riseNumber 2.
        assertEquals("30.0元", text(submit, R.id.tv_total));
        type(submit.findViewById(R.id.et_buy_name), "张三");
        pickRegion(submit);
        tap(submit.findViewById(R.id.tv_agree));
        tap(submit.findViewById(R.id.tvSubscribe));
        // Submitting asks for confirmation first; only the positive button sends the order.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> backend.request("api/agr/spikeAddOrder.do") != null);
        // Settling lets the add-order answer raise its own dialog, which is clicked below.
        settle();
        String sent = form(backend.request("api/agr/spikeAddOrder.do"));
        // startsWith pins the field order as well as the values: product 9 from RUSH, the count 2
        // and the price 15.0.
        assertTrue(sent, sent.startsWith("productId=9&flag=1&buyNumber=2&productPrice=15.0&"));
        // The positive button of the dialog raised by the add-order answer opens the order detail.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        SaleOrderDetailActivity order = next(submit, SaleOrderDetailActivity.class);
        assertEquals("51", backend.request("api/agr/spikeOrderDetail.do").getRequestUrl().queryParameter("id"));
        assertEquals("拼单抢购-待结算", text(order, R.id.tv_fram_product_order_item_statue));
        // For this unpaid order the receiving action is hidden.
        assertFalse(order.findViewById(R.id.tv_fram_product_order_receiving).isShown());
    }

    /** The person touches the order form's count and presses these keys on the keyboard. */
    private static void countKeys(Activity submit, int... keys) {
        // A touch at 0.9 of the width focuses the count field with the cursor to the right of its
        // text, so DEL erases the last digit.
        touch(submit.findViewById(R.id.et_count_input), 0.9f);
        for (int key : keys) {
            // Keys go to the activity, which passes them to the focused view, the count field.
            submit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            submit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // Lets work that the field's listeners posted run before the caller reads the texts.
        ShadowLooper.idleMainLooper();
    }

    /** The minimum is 2: the person clears the count and types 15, whose first digit is below it; 15 is ordered. */
    @Test
    public void j78_groupBuyCountTypedFromBelowMinimum() {
        SnapSubmitOrderActivity submit = groupBuyForm();
        countKeys(submit, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_5);
        assertEquals("15", text(submit, R.id.et_count_input));
        // 15 × productPrice 15.0 = 225.0.
        assertEquals("225.0元", text(submit, R.id.tv_total));
        type(submit.findViewById(R.id.et_buy_name), "张三");
        pickRegion(submit);
        tap(submit.findViewById(R.id.tv_agree));
        tap(submit.findViewById(R.id.tvSubscribe));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> backend.request("api/agr/spikeAddOrder.do") != null);
        String sent = form(backend.request("api/agr/spikeAddOrder.do"));
        assertTrue(sent, sent.startsWith("productId=9&flag=1&buyNumber=15&"));
    }

    /** A count of 1, below the minimum of 2, is not ordered; leaving the field puts the minimum back. */
    @Test
    public void j78_groupBuyCountBelowMinimumNotOrdered() {
        SnapSubmitOrderActivity submit = groupBuyForm();
        type(submit.findViewById(R.id.et_buy_name), "张三");
        pickRegion(submit);
        tap(submit.findViewById(R.id.tv_agree));
        countKeys(submit, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_1);
        tap(submit.findViewById(R.id.tvSubscribe));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The minimum check runs after the confirm dialog, so the toast appears only once it is
        // accepted.
        assertEquals("最小起购数量：2", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.request("api/agr/spikeAddOrder.do"));
        // Touching the name field moves focus off the count, which resets the count to 2.
        touch(submit.findViewById(R.id.et_buy_name), 0.5f);
        assertEquals("2", text(submit, R.id.et_count_input));
        assertEquals("30.0元", text(submit, R.id.tv_total));
    }

    /** The sale shown has ended when the person pulls the group-buy list down: its row offers no buying of the sale shown before. */
    @Test
    public void j78_groupBuyEndedAfterRefresh() {
        backend.data("api/agr/rushBuyList.do", "{\"rushBuyList\":[" + RUSH + "]}");
        SnapupSaleActivity sale = banner("farm_purchase_detail", SnapupSaleActivity.class);
        android.support.v7.widget.RecyclerView list = sale.findViewById(R.id.swipe_target);
        assertEquals("马上抢", ((TextView) JobScreens.row(list, 1).findViewById(R.id.tv_item_btn)).getText().toString());
        // The refreshed list swaps in a sale 10 whose window ran from two hours ago to a second
        // ago.
        backend.data("api/agr/rushBuyList.do", "{\"rushBuyList\":[" + RUSH.replace("\"id\":9", "\"id\":10")
                .replace("化肥", "农膜").replace("\"spacingStartTime\":-1000,\"spacingEndTime\":3600000",
                        "\"spacingStartTime\":-7200000,\"spacingEndTime\":-1000") + "]}");
        // The pull-down refresh is what fetches the new answer; no request goes out until it.
        pullDown(sale.findViewById(R.id.swipeLayout));
        settle();
        View row = JobScreens.row(list, 1);
        assertEquals("农膜", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        // The countdown row hides once the sale has ended.
        assertFalse(row.findViewById(R.id.ll_time).isShown());
        TextView button = row.findViewById(R.id.tv_item_btn);
        assertEquals("已结束", button.getText().toString());
        tap(button);
        Intent opened = shadowOf(sale).getNextStartedActivity();
        // The ended row may open nothing or open sale 10, but it must never open sale 9, which was
        // shown before the refresh.
        assertTrue(opened == null || opened.getIntExtra("id", 0) == 10);
    }


    /** The group-buy tab: a full first page of 10 lets a person pull up for the next page. */
    @Test
    public void j78_groupBuyFullPageLoadsMore() {
        // Ten copies of the same sale, joined with commas, make a full page.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append(RUSH);
        }
        backend.data("api/agr/rushBuyList.do", "{\"rushBuyList\":[" + rows + "]}");
        SnapupSaleActivity sale = banner("farm_purchase_detail", SnapupSaleActivity.class);
        android.support.v7.widget.RecyclerView list = sale.findViewById(R.id.swipe_target);
        // 11 items are the 10 sales plus the extra item before them.
        Backend.await(() -> list.getAdapter().getItemCount() == 11);
        // Scrolls to the last item so the pull-up gesture can load more.
        JobScreens.row(list, 10);
        pullUp(sale.findViewById(R.id.swipeLayout));
        // The same stub answers the second page, adding ten more items: 21 in all.
        Backend.await(() -> list.getAdapter().getItemCount() == 21);
        // backend.request gives the latest request, which is the one for the second page.
        assertEquals("2", backend.request("api/agr/rushBuyList.do").getRequestUrl().queryParameter("pageNum"));
    }


    /** The flash-sale order form of this running sale (id 11), opened from its row and detail. */
    private SaleSubmitOrderActivity flashSaleForm(String spike) {
        // The flash-sale list is an array of time slots, each holding its own spikeProductList;
        // the stock check answers with a bare string.
        backend.data("api/agr/spikeProductList.do", "[{\"interceptTime\":\"10:00\",\"spikeProductList\":[" + spike + "]}]")
                .data("api/agr/spikeProductDetail.do", spike)
                .data("api/agr/inventoryComparison.do", "\"ok\"");
        SnapupSaleActivity sale = banner("farm_purchase_detail", SnapupSaleActivity.class);
        // Tab 2 is the flash-sale page; its row 2 holds the sale, as
        // j78_flashSaleEndedAfterRefresh also reads.
        tapRow(tapTab(sale.getWindow().getDecorView(), 2), R.id.swipe_target, 2, 0);
        SaleDetailActivity detail = next(sale, SaleDetailActivity.class);
        assertEquals("11", backend.request("api/agr/spikeProductDetail.do").getRequestUrl().queryParameter("id"));
        tap(detail.findViewById(R.id.tv_submit));
        return next(detail, SaleSubmitOrderActivity.class);
    }

    /** The flash-sale tab: a running sale's stock is checked before the order form opens. */
    @Test
    public void j78_flashSaleToOrderForm() {
        flashSaleForm("{\"id\":11,\"productName\":\"农药\",\"productPrice\":20.0,\"spikePrice\":12.0,\"unit\":\"瓶\",\"stock\":5,"
                + "\"spacingStartTime\":-1000,\"spacingEndTime\":3600000}");
        // The stock check goes out with buyNumber 0, before any count is chosen, and the order
        // form opens only after its answer.
        assertEquals("buyNumber=0&productId=11", backend.request("api/agr/inventoryComparison.do").getRequestUrl().encodedQuery());
    }

    /** The minimum is 2: the person clears the flash sale's count and types 15, whose first digit is below it; 15 is ordered. */
    @Test
    public void j78_flashSaleCountTypedFromBelowMinimum() {
        // stock 50 and riseNumber 2 let the count be typed down below the minimum and back up.
        SaleSubmitOrderActivity submit = flashSaleForm("{\"id\":11,\"productName\":\"农药\",\"productPrice\":20.0,\"spikePrice\":12.0,"
                + "\"unit\":\"瓶\",\"stock\":50,\"riseNumber\":2,\"spacingStartTime\":-1000,\"spacingEndTime\":3600000}");
        countKeys(submit, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_5);
        assertEquals("15", text(submit, R.id.et_count_input));
        type(submit.findViewById(R.id.et_buy_name), "张三");
        pickRegion(submit);
        tap(submit.findViewById(R.id.radio_offline));
        tap(submit.findViewById(R.id.tv_agree));
        tap(submit.findViewById(R.id.tvSubscribe));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> backend.request("api/agr/spikeAddOrder.do") != null);
        String sent = form(backend.request("api/agr/spikeAddOrder.do"));
        // The trailing & shows that the whole 15 was sent.
        assertTrue(sent, sent.startsWith("productId=11&flag=1&buyNumber=15&"));
    }

    /** A flash-sale count of 1, below the minimum of 2, is not ordered; leaving the field puts the minimum back. */
    @Test
    public void j78_flashSaleCountBelowMinimumNotOrdered() {
        SaleSubmitOrderActivity submit = flashSaleForm("{\"id\":11,\"productName\":\"农药\",\"productPrice\":20.0,\"spikePrice\":12.0,"
                + "\"unit\":\"瓶\",\"stock\":50,\"riseNumber\":2,\"spacingStartTime\":-1000,\"spacingEndTime\":3600000}");
        type(submit.findViewById(R.id.et_buy_name), "张三");
        pickRegion(submit);
        tap(submit.findViewById(R.id.radio_offline));
        tap(submit.findViewById(R.id.tv_agree));
        countKeys(submit, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_1);
        tap(submit.findViewById(R.id.tvSubscribe));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("最小起购数量：2", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.request("api/agr/spikeAddOrder.do"));
        touch(submit.findViewById(R.id.et_buy_name), 0.5f);
        assertEquals("2", text(submit, R.id.et_count_input));
    }

    /** The flash sale shown has ended when the person pulls the list down: its row offers no buying of the sale shown before. */
    @Test
    public void j78_flashSaleEndedAfterRefresh() {
        String spike = "{\"id\":11,\"productName\":\"农药\",\"productPrice\":20.0,\"spikePrice\":12.0,\"unit\":\"瓶\",\"stock\":5,"
                + "\"spacingStartTime\":-1000,\"spacingEndTime\":3600000}";
        backend.data("api/agr/spikeProductList.do", "[{\"interceptTime\":\"10:00\",\"spikeProductList\":[" + spike + "]}]");
        SnapupSaleActivity sale = banner("farm_purchase_detail", SnapupSaleActivity.class);
        View page = tapTab(sale.getWindow().getDecorView(), 2);
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.swipe_target);
        assertEquals("马上抢", ((TextView) JobScreens.row(list, 2).findViewById(R.id.tv_item_btn)).getText().toString());
        backend.data("api/agr/spikeProductList.do", "[{\"interceptTime\":\"10:00\",\"spikeProductList\":[" + spike.replace("\"id\":11", "\"id\":12")
                .replace("农药", "农膜").replace("\"spacingStartTime\":-1000,\"spacingEndTime\":3600000",
                        "\"spacingStartTime\":-7200000,\"spacingEndTime\":-1000") + "]}]");
        // The pull-down gesture needs the list scrolled back to its top.
        JobScreens.row(list, 0); // back at the top of the list
        pullDown(page.findViewById(R.id.swipeLayout));
        settle();
        View row = JobScreens.row(list, 2);
        assertEquals("农膜", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        TextView button = row.findViewById(R.id.tv_item_btn);
        assertEquals("已结束", button.getText().toString());
        tap(button);
        Intent opened = shadowOf(sale).getNextStartedActivity();
        // The ended row may open nothing or open sale 12, but it must never open sale 11, which
        // was shown before the refresh.
        assertTrue(opened == null || opened.getIntExtra("id", 0) == 12);
    }

    /** A running flash sale sold down to a stock of 0 still shows in the list. */
    @Test
    public void j78_flashSaleWithNoStockLeftShows() {
        String spike = "{\"id\":12,\"productName\":\"农药\",\"productPrice\":20.0,\"spikePrice\":12.0,\"unit\":\"瓶\",\"stock\":0,"
                + "\"sellStatus\":1,\"spacingStartTime\":-1000,\"spacingEndTime\":3600000}";
        backend.data("api/agr/spikeProductList.do", "[{\"interceptTime\":\"10:00\",\"spikeProductList\":[" + spike + "]}]");
        SnapupSaleActivity sale = banner("farm_purchase_detail", SnapupSaleActivity.class);
        // The test passes only if a sale with stock 0 and sellStatus 1 still has a row on the
        // flash-sale page.
        View row = JobScreens.row(tapTab(sale.getWindow().getDecorView(), 2).findViewById(R.id.swipe_target), 2);
        assertEquals("已售罄", ((TextView) row.findViewById(R.id.tv_item_status_name)).getText().toString());
        // With no stock left, the progress reads 0%.
        assertEquals("0%", ((TextView) row.findViewById(R.id.progress_num)).getText().toString());
    }

    @Test
    public void j79_goldenSeedOrderReceivedFromOrderTab() {
        // One unpaid order (status 0) and one awaiting receipt (status 2); the detail stub always
        // describes order 61.
        backend.data("api/jzz/get_order_list", "[{\"id\":\"60\",\"odnumber\":\"G60\",\"num\":2,\"total_money\":\"200\",\"status\":0,\"status_txt\":\"待付款\"},"
                        + "{\"id\":\"61\",\"odnumber\":\"G61\",\"status\":2,\"status_txt\":\"待收货\"}]")
                .data("api/jzz/get_order_info", "{\"id\":\"61\",\"odnumber\":\"G61\",\"status\":2,\"status_txt\":\"待收货\",\"protitle\":\"金种\"}");
        // Page 4 of the order tab lists these orders.
        View page = orderPage(4);
        // The unpaid row offers 取消 and 去支付, which open the order as the row does
        View unpaid = JobScreens.row(page.findViewById(R.id.swipe_target), 0);
        assertEquals("取消", ((TextView) unpaid.findViewById(R.id.tv_cancle)).getText().toString());
        assertEquals("共2件", ((TextView) unpaid.findViewById(R.id.tv_total_count)).getText().toString());
        // Paying from the row opens the order detail, with the order id sent in the detail
        // request.
        tap(unpaid.findViewById(R.id.tv_pay));
        // The tab's fragment starts activities from MainActivity, so the intent is looked up on
        // main.
        next(main, GloderSeedOrderDetailActivity.class);
        assertEquals("order_id=60", form(backend.request("api/jzz/get_order_info")));
        tapRow(page, R.id.swipe_target, 1, 0);
        GloderSeedOrderDetailActivity order = next(main, GloderSeedOrderDetailActivity.class);
        assertEquals("order_id=61", form(backend.request("api/jzz/get_order_info")));
        assertEquals("金种", text(order, R.id.tv_name));
        assertEquals("确认收货", text(order, R.id.tv_pay));
        // For the order awaiting receipt, the pay button confirms receipt, and its request carries
        // the same order id.
        tap(order.findViewById(R.id.tv_pay));
        Backend.await(() -> backend.request("api/jzz/order_receiving") != null);
        assertEquals("order_id=61", form(backend.request("api/jzz/order_receiving")));
    }

    @Test
    public void j79_goldenSeedPurchase() {
        // GloderSeedHomeActivity has no caller in the tree: started through its own starter
        UserManager.getInstance().getUserModel().setIs_identity(1);
        backend.data("api/jzz/get_message", "{\"pro_content\":\"规则\"}")
                .data("api/jzz/get_protype", "[{\"id\":3,\"name\":\"金种一号\",\"remarks\":\"第1项\",\"synopsis\":\"s\"}]")
                .data("api/jzz/get_product", "[{\"id\":21,\"title\":\"种子\",\"price\":\"100\",\"unit\":\"袋\"}]")
                .data("cotton-farmers/address", "[{\"consignee\":\"张三\",\"phone\":\"139\",\"place_data\":\"昌吉\",\"address\":\"一号路\",\"is_default\":1}]")
                .data("api/jzz/sub_order", "{\"orderid\":\"61\",\"ordersn\":\"G61\"}");
        // A fresh MainActivity is only the starting point for the starter method; the seed screen
        // is built from its queued intent.
        MainActivity home = show(MainActivity.class, null);
        GloderSeedHomeActivity.startActivity(home);
        GloderSeedHomeActivity seed = next(home, GloderSeedHomeActivity.class);
        // Products sit in a plain container, not a list; the first child's join button opens that
        // type's product list.
        tap(((ViewGroup) seed.findViewById(R.id.ll_products)).getChildAt(0).findViewById(R.id.tv_join));
        GloderSeedProListActivity list = next(seed, GloderSeedProListActivity.class);
        // type_id 3 comes from the first product type in get_protype.
        assertEquals("3", backend.request("api/jzz/get_product").getRequestUrl().queryParameter("type_id"));
        tapRow(list.getWindow().getDecorView(), R.id.swipe_target, 0, 0);
        GloderSeedDetailActivity detail = next(list, GloderSeedDetailActivity.class);
        tap(detail.findViewById(R.id.tv_buy));
        Dialog count = ShadowDialog.getLatestDialog();
        // After the existing step, the count in the dialog shows 2.
        type(count.findViewById(R.id.et_count_input), ""); // the person clears the count and steps it up
        tap(count.findViewById(R.id.iv_jia));
        assertEquals("2", ((TextView) count.findViewById(R.id.et_count_input)).getText().toString());
        // Confirming the dialog opens the submit form, where the same clear-and-plus sequence is
        // checked once more.
        tap(count.findViewById(R.id.tv_sure));
        GolderSeedSubmitActivity submit = next(detail, GolderSeedSubmitActivity.class);
        type(submit.findViewById(R.id.et_count_input), "");
        tap(submit.findViewById(R.id.iv_jia));
        assertEquals("2", text(submit, R.id.et_count_input));
        // The receiver comes from the stubbed default address, marked is_default 1.
        assertEquals("张三", text(submit, R.id.tv_receive_name));
        tap(submit.findViewById(R.id.tv_submit));
        // Submitting without a payment method is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(submit.findViewById(R.id.rl_wx));
        tap(submit.findViewById(R.id.tv_submit));
        // The payment request follows only after the sub_order answer, so waiting for it proves
        // both went out.
        Backend.await(() -> backend.request("api/payment/doPublicOrder.do") != null);
        String sent = form(backend.request("api/jzz/sub_order"));
        // The consignee's name is percent-encoded in the form, and the product, type and phone
        // come from the stubs.
        assertTrue(sent, sent.startsWith("proid=21&protype_id=3&num=") && sent.contains("&uname=%E5%BC%A0%E4%B8%89&phone=139&"));
        String charge = form(backend.request("api/payment/doPublicOrder.do"));
        // The charge names the golden-seed kind and carries the ordersn from the sub_order answer.
        assertTrue(charge, charge.contains("GOLDEN_SEED") && charge.contains("G61"));
    }

    @Test
    public void j80_goldenSeedTwoOrderConfirmAndDetailFromOrderTab() {
        backend.data("api/order/getlist", "[{\"id\":\"71\",\"odnumber\":\"J71\",\"status\":3,\"status_text\":\"待收货\",\"unit\":\"台\"}]")
                .data("api/order/getDetail", "{\"odnumber\":\"J71\",\"status\":3,\"status_text\":\"待收货\",\"protitle\":\"播种机\",\"pay_time\":\"t\"}");
        // A whole body with code 1, not the success envelope.
        backend.body("api/order/confirm", "{\"code\":1,\"msg\":\"确认成功\"}");
        View page = orderPage(1);
        // The phase-two order list is fetched with f_type jzz_two.
        assertEquals("jzz_two", backend.request("api/order/getlist").getRequestUrl().queryParameter("f_type"));
        // The row's pay button, for status 3, asks to confirm receipt through a dialog.
        tapRow(page, R.id.swipe_target, 0, R.id.tv_pay);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine));
        Backend.await(() -> backend.request("api/order/confirm") != null);
        // The confirm request carries the list row's odnumber as order_number.
        assertEquals("J71", backend.request("api/order/confirm").getRequestUrl().queryParameter("order_number"));
        // Lets the list reload after the confirmation before its row is tapped.
        settle();
        tapRow(page, R.id.swipe_target, 0, 0);
        JzzOrderDetailActivity detail = next(main, JzzOrderDetailActivity.class);
        assertEquals("J71", backend.request("api/order/getDetail").getRequestUrl().queryParameter("order_number"));
        assertEquals("确认收货", text(detail, R.id.tv_pay));
    }

    /** The golden-seed (phase two) product types screen, reached as a person does once the area is picked. */
    private JzzProductListActivity jzzTypes() {
        // JzzDetailActivity has no caller in the tree: started through its own starter
        UserModel user = UserManager.getInstance().getUserModel();
        // Fills the identity fields that these screens read before letting the user buy.
        user.setIs_identity(1);
        user.setUsername("张三");
        user.setId_code("650102199001011239");
        user.setId_positive("z.png");
        user.setId_reverse("f.png");
        backend.data("api/order/getShaky", "{\"title\":\"一元得一台\",\"area\":[{\"id\":4,\"area_name\":\"昌吉\"}]}")
                .data("api/order/getTypelist", "[{\"id\":\"6\",\"name\":\"播种机\"}]")
                .data("api/order/getproductlist", "[{\"id\":\"31\",\"title\":\"机A\",\"price\":\"1\",\"unit\":\"台\"}]")
                .data("cotton-farmers/address", "[{\"consignee\":\"张三\",\"phone\":\"139\",\"place_data\":\"昌吉\",\"address\":\"一号路\",\"is_default\":1}]")
                .data("api/order/add", "{\"order_id\":\"71\",\"order_number\":\"J71\"}");
        MainActivity home = show(MainActivity.class, null);
        JzzDetailActivity.jzzStartActivity(home);
        JzzDetailActivity detail = next(home, JzzDetailActivity.class);
        tap(detail.findViewById(R.id.btn_jzz_productlist));
        // Opening the product list before an area is picked is refused with a toast.
        assertEquals("请选择活动区域", ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.relativelayout_me_mail));
        // Row 0 of the dialog's list picks area 4 from the getShaky answer.
        tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rv_btn_dialog, 0, 0);
        // The title comes from getShaky's title.
        titled(detail, "一元得一台");
        tap(detail.findViewById(R.id.btn_jzz_productlist));
        JzzProductListActivity types = next(detail, JzzProductListActivity.class);
        titled(types, "链花金种");
        return types;
    }

    @Test
    public void j80_goldenSeedTwoPurchase() {
        JzzProductListActivity types = jzzTypes();
        ViewPager pages = types.findViewById(R.id.viewPager);
        // Page 0 holds the first type's products.
        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        // type_id 6 is the first type from getTypelist.
        assertEquals("6", backend.request("api/order/getproductlist").getRequestUrl().queryParameter("type_id"));
        tapRow(page, R.id.swipe_target, 0, R.id.btn_jzz_list_buy);
        JzzProDetailActivity product = next(types, JzzProDetailActivity.class);
        tap(product.findViewById(R.id.tv_buy));
        Dialog count = ShadowDialog.getLatestDialog();
        type(count.findViewById(R.id.et_count_input), ""); // the person clears the count and steps it up
        tap(count.findViewById(R.id.iv_jia));
        assertEquals("2", ((TextView) count.findViewById(R.id.et_count_input)).getText().toString());
        tap(count.findViewById(R.id.tv_sure));
        JzzSubmitActivity submit = next(product, JzzSubmitActivity.class);
        type(submit.findViewById(R.id.et_count_input), "");
        tap(submit.findViewById(R.id.iv_jia));
        assertEquals("2", text(submit, R.id.et_count_input));
        tap(submit.findViewById(R.id.tv_submit));
        // The add-order answer opens the pay screen, so by now the order request has gone out.
        JzzPayActivity pay = next(submit, JzzPayActivity.class);
        titled(pay, "支付订单");
        String sent = form(backend.request("api/order/add"));
        // The order form is multipart, so parts are matched by name along with the product id 31.
        assertTrue(sent, sent.contains("name=\"proid\"") && sent.contains("31") && sent.contains("name=\"areaid\"")
                && sent.contains("name=\"consignee\""));
        tap(pay.findViewById(R.id.radio_zj));
        tap(pay.findViewById(R.id.btn_submit));
        // Paying with the radio_zj option opens the loan-support screen instead of a payment.
        titled(next(pay, JzzLoanPayActivity.class), "申请资金支持");
    }

    /** Turning the phone on the product types screen keeps each type's page, which still opens its products for the picked area. */
    @Test
    public void j80_goldenSeedTwoTypesTurned() {
        jzzTypes();
        // The newest controller is the product-types screen that jzzTypes returned.
        ActivityController<?> controller = shown.get(shown.size() - 1);
        // recreate rebuilds the activity and its fragments as a configuration change does; the
        // rebuilt instance is a new object.
        JzzProductListActivity turned = (JzzProductListActivity) controller.recreate().get();
        settle();
        ViewPager pages = turned.findViewById(R.id.viewPager);
        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        assertEquals("6", backend.request("api/order/getproductlist").getRequestUrl().queryParameter("type_id"));
        tapRow(page, R.id.swipe_target, 0, R.id.btn_jzz_list_buy);
        JzzProDetailActivity product = next(turned, JzzProDetailActivity.class);
        // The extras of the product screen carry the type name, and the area name and id 4 picked
        // before the turn.
        assertEquals("播种机", product.getIntent().getStringExtra("cate_name"));
        assertEquals("昌吉", product.getIntent().getStringExtra("pro_area"));
        assertEquals("4", product.getIntent().getStringExtra("area_id"));
    }

    @Test
    public void j81_oneYuanOfferFromBannerOrderAndPay() {
        // The rules list gives enjoyId E1; the saveOrderInfo body is whole, with a string code of
        // "200" and the order number as data.
        backend.data("api/enjoy/activityDetails", "{\"activityName\":\"1元享400\",\"activityMoney\":\"1\",\"activityTime\":0,"
                + "\"rulesList\":[{\"enjoyId\":\"E1\"}]}")
                .body("api/enjoy/saveOrderInfo", "{\"code\":\"200\",\"data\":\"OF81\"}");
        ActIntroduceActivity intro = banner("cts_activity_hrcg", ActIntroduceActivity.class);
        tap(intro.findViewById(R.id.tv_join));
        Act14DetailActivity detail = next(intro, Act14DetailActivity.class);
        tap(detail.findViewById(R.id.tv_join));
        Dialog buy = ShadowDialog.getLatestDialog();
        // An empty phone is refused before the order screen opens.
        tap(buy.findViewById(R.id.tv_complete));
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        type(buy.findViewById(R.id.et_zh_phone_number), "13900000000");
        type(buy.findViewById(R.id.et_zh_address), "昌吉一号路");
        tap(buy.findViewById(R.id.tv_complete));
        Act14OrderActivity order = next(detail, Act14OrderActivity.class);
        tap(order.findViewById(R.id.tv_pay));
        // Paying without a method is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(order.findViewById(R.id.rl_wx));
        tap(order.findViewById(R.id.tv_pay));
        Backend.await(() -> backend.request("api/payment/doPublicOrder.do") != null);
        // The save request sends its fields in the query, with the typed address percent-encoded.
        assertEquals("enjoyId=E1&phoneNumber=13900000000&address=%E6%98%8C%E5%90%89%E4%B8%80%E5%8F%B7%E8%B7%AF",
                backend.request("api/enjoy/saveOrderInfo").getRequestUrl().encodedQuery());
        String charge = form(backend.request("api/payment/doPublicOrder.do"));
        // The charge names the 1-yuan kind and carries the order number that saveOrderInfo
        // returned.
        assertTrue(charge, charge.contains("YI_YUAN_ENJOY") && charge.contains("OF81"));
    }

    @Test
    public void j81_oneYuanOrderUsedForActivityGoods() {
        backend.data("api/enjoy/orderList", "[{\"id\":\"81\",\"orderNumber\":\"OF81\",\"activityName\":\"1元享400\",\"payStatus\":1}]")
                .data("api/enjoy/orderDetails", "{\"activityName\":\"1元享400\",\"currentDeductionMoney\":\"400\",\"currentPeopleNumber\":\"3\"}")
                .body("/api/activity/ActivityYiyuanGoods", "{\"code\":0,\"msg\":\"ok\"}");
        // Page 0 of the order tab lists the 1-yuan orders.
        View page = orderPage(0);
        tapRow(page, R.id.swipe_target, 0, 0);
        OfOrderDetailActivity detail = next(main, OfOrderDetailActivity.class);
        assertEquals("1元享400", text(detail, R.id.tv_pro_name));
        tap(detail.findViewById(R.id.tv_use));
        // Confirming the dialog sends the request and then opens the activity goods screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay));
        next(detail, NzHuoDongActvity.class);
        assertEquals("1", backend.request("/api/activity/activitygoods").getRequestUrl().queryParameter("type"));
    }

    @Test
    public void j82_postMachineryDemand() {
        // only the legacy HomeAdapter calls this route: started the way it does
        backend.data("needs/get-content", "{\"crop_name\":[{\"id\":1,\"name\":\"棉花\"}],\"crop_content\":[{\"id\":2,\"work_name\":\"播种\"}],"
                + "\"address\":{\"plant_area\":\"昌吉\"},\"operation_scale\":\"30\",\"username\":\"张三\"}")
                .data("needs", "{\"errmsg\":\"发布成功\"}");
        // Sets the user's step field to 5 before the machinery screen reads it.
        UserManager.getInstance().getUserModel().setStep(5);
        MainActivity home = show(MainActivity.class, null);
        RouteManager.getInstance().toFramMachineryMainActivity(home);
        FramMachineryMainActivity machinery = next(home, FramMachineryMainActivity.class);
        tap(machinery.findViewById(R.id.tv_demand_manage_issue));
        PostDemandActivity post = next(machinery, PostDemandActivity.class);
        assertEquals("棉花", text(post, R.id.tv_post_crop_name));
        tap(post.findViewById(R.id.tv_post_issue));
        // The checks run in order: the price is asked for first, then the time.
        assertEquals("请输入期望价格", ShadowToast.getTextOfLatestToast());
        type(post.findViewById(R.id.et_post_expected_price), "50");
        tap(post.findViewById(R.id.tv_post_issue));
        assertEquals("请选择作业时间", ShadowToast.getTextOfLatestToast());
        tap(post.findViewById(R.id.rl_post_time));
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) picker.getChildAt(0);
        // Picks a time by tapping the last child of the picker dialog's root layout.
        tap(root.getChildAt(root.getChildCount() - 1));
        tap(post.findViewById(R.id.tv_post_issue));
        Backend.await(post::isFinishing);
        String sent = form(backend.request("needs"));
        // Crop, work and scale ids come from get-content; the typed price is sent as unit_price.
        assertTrue(sent, sent.startsWith("crop_name=1&crop_content=2&operation_scale=30&start_time=") && sent.contains("&unit_price=50&"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j82_payMachineryOrderOffline() {
        // The order is in status 3 with real_price 300; the pay stub returns the success text that
        // the test waits for.
        backend.data("orders", "[{\"id\":\"91\",\"order_number\":\"M91\",\"real_price\":300,\"is_collection\":1,\"order_status\":{\"status\":3,\"msg\":\"未支付\"},"
                + "\"need\":{\"crop_name\":{\"name\":\"棉花\"},\"crop_content\":{\"name\":\"播种\"},\"operation_scale\":\"30\",\"address\":{\"address\":\"昌吉\"}},"
                + "\"mech\":{\"username\":\"李四\"}}]")
                .data("orders/pay", "{\"errmsg\":\"支付成功\"}");
        MainActivity home = show(MainActivity.class, null);
        RouteManager.getInstance().toFramMachineryMainActivity(home);
        FramMachineryMainActivity machinery = next(home, FramMachineryMainActivity.class);
        tap(machinery.findViewById(R.id.tv_demand_order));
        // Lets the order tab's first page load before the pager is read.
        settle();
        ViewPager pages = machinery.findViewById(R.id.viewPager);
        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        // The row's own button opens the order, not the row itself.
        tapRow(page, R.id.swipe_target, 0, R.id.tv_demand_order_adapter_btn);
        DemandOrderItemActivity order = next(machinery, DemandOrderItemActivity.class);
        tap(order.findViewById(R.id.btn_demand_order_issue));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPay));
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order is paid by its order_number, M91, not by its id, 91; pay_way is the offline
        // method's label, percent-encoded.
        assertEquals("pay_way=%E7%BA%BF%E4%B8%8B%E6%94%AF%E4%BB%98&order_id=M91", form(backend.request("orders/pay")));
        // Once the payment succeeds, the order screen updates its state text without reopening.
        assertEquals("已支付", text(order, R.id.tv_demand_order_state));
    }

    /** The agri shop directory's first shop (id 12), opened from its row. */
    private AgriculturShopActivity agriShop() {
        // only the legacy HomeAdapter calls this route: started the way it does
        backend.data("shop/index", "[{\"id\":12,\"shop_name\":\"农资店\",\"image_list\":[],\"evaluate\":{\"num\":\"4.5\",\"sum\":3}}]")
                .data("shop/evaluate", "[]")
                .data("shop/create-evaluate", "{}");
        MainActivity home = show(MainActivity.class, null);
        RouteManager.getInstance().toAgriculturalActivity(home);
        AgriculturalActivity shops = next(home, AgriculturalActivity.class);
        // Row 0 is shop 12, the only stubbed shop.
        tapRow(shops.getWindow().getDecorView(), R.id.swipe_target, 0, 0);
        return next(shops, AgriculturShopActivity.class);
    }

    @Test
    public void j83_agriShopDirectoryAndReview() {
        AgriculturShopActivity shop = agriShop();
        // Opening the shop fetches its evaluations by shop id.
        assertEquals("12", backend.request("shop/evaluate").getRequestUrl().queryParameter("id"));
        // The row's evaluation button opens the form for writing one.
        tapRow(shop.getWindow().getDecorView(), R.id.swipe_target, 0, R.id.tv_agricultur_evaluation);
        EvaluationActivity review = next(shop, EvaluationActivity.class);
        tap(review.findViewById(R.id.tv_submit));
        // An empty text is refused with a toast before any request goes out.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        type(review.findViewById(R.id.et_content), "服务好");
        tap(review.findViewById(R.id.tv_submit));
        Backend.await(review::isFinishing);
        String sent = form(backend.request("shop/create-evaluate"));
        // The form is multipart, so the shop id part is matched by name along with the typed text.
        assertTrue(sent, sent.contains("name=\"shop_infor_id\"") && sent.contains("12") && sent.contains("服务好"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /** Turning the phone on a shop's reviews keeps each page's kind: the 全部 and 晒图 pages still ask for all and for photo reviews. */
    @Test
    public void j83_agriShopReviewsTurned() {
        AgriculturShopActivity shop = agriShop();
        // The row's count button opens the page of all evaluations.
        tapRow(shop.getWindow().getDecorView(), R.id.swipe_target, 0, R.id.tv_agricultur_sum);
        next(shop, AgriculturMoreCommentActivity.class);
        // Only requests sent after the recreate are examined.
        int before = backend.requests.size();
        shown.get(shown.size() - 1).recreate();
        settle();
        List<String> kinds = new ArrayList<>();
        // The requests after the recreate show which kinds the rebuilt pages asked for.
        for (okhttp3.mockwebserver.RecordedRequest r : backend.requests.subList(before, backend.requests.size())) {
            if (r.getPath().contains("shop/evaluate")) {
                assertEquals("12", r.getRequestUrl().queryParameter("id"));
                kinds.add(r.getRequestUrl().queryParameter("type"));
            }
        }
        // The rebuilt pages ask for kinds 1 and 2 and never for 0.
        assertTrue(kinds.toString(), kinds.contains("1") && kinds.contains("2") && !kinds.contains("0"));
    }

    /** Order form sums: the rebate is capped by the balance, the reduction counts whole thresholds, offline payment drops the rebate. */
    @Test
    public void agriOrderRebateCappedAndReductionPerFullThreshold() {
        // The rebate balance is 25.
        backend.data("api/qr/rebateNum", "{\"surplus\":\"25\"}");
        // Three bags minimum at 100 each, with a rebate of 10 per bag and 20 off every full 100.
        ArgProductDetailModel product = new Gson().fromJson("{\"id\":5,\"productPrice\":100,\"riseNumber\":3,\"stock\":50,"
                + "\"rebateMoney\":10,\"returnCondition\":100,\"returnMoney\":20,\"unit\":\"袋\"}", ArgProductDetailModel.class);
        AgriculturalApplyActivity apply = show(AgriculturalApplyActivity.class,
                new Intent().putExtra("detail_model", product).putExtra("rece_model", address()));
        // Without the rebate, 3 × 100 = 300 holds three full 100s, so 60 comes off: 240.
        assertEquals("¥ 240.0元", text(apply, R.id.tv_price_total));
        tap(apply.findViewById(R.id.switchbutton));
        // 3 × 10 = 30 of rebate is capped at the balance of 25.
        assertEquals("- ¥ 25.0元", text(apply, R.id.tv_rebate_pay));
        // The reduction is counted after the rebate: 300 − 25 = 275 holds two full 100s, so 40
        // comes off.
        assertEquals("- ¥ 40.0元", text(apply, R.id.tv_reduction_pay));
        // 275 − 40 = 235.
        assertEquals("¥ 235.0元", text(apply, R.id.tv_price_total));
        tap(apply.findViewById(R.id.radio_offline));
        // Choosing offline payment turns the rebate switch off.
        assertFalse(((SwitchButton) apply.findViewById(R.id.switchbutton)).isChecked());
        // With the rebate dropped, the amount to pay returns to 300 − 60 = 240.
        assertEquals("¥ 240.0元", text(apply, R.id.tv_to_pay));
    }

    /** The pay-later order: cancelling asks first, sends the order id and closes with result 101. */
    @Test
    public void farmOrderCancelAsksThenSends() {
        backend.data("api/agr/OrderDetail", "{\"agriculturalOrdersEntity\":{\"id\":43,\"status\":0,\"totalPrice\":\"60\"}}");
        // Opened directly by order_id, as an order list would start it.
        FramProductOrderItemActivity order = show(FramProductOrderItemActivity.class,
                new Intent().putExtra("order_id", 43));
        // Status 0 offers paying as the action.
        assertEquals("去支付", text(order, R.id.tv_fram_product_order_receiving));
        tap(order.findViewById(R.id.tv_cancle_order));
        // Cancelling first asks through an alert; nothing is sent before the positive button.
        assertEquals("是否取消订单？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(order::isFinishing);
        // The cancel request carries the order id and flag 0 in its query.
        assertEquals("orderId=43&flag=0", backend.request("api/agr/cancelOrder.do").getRequestUrl().encodedQuery());
        // The screen finishes with result code 101.
        assertEquals(101, shadowOf(order).getResultCode());
    }

    /** A group buy more than 15 minutes off offers a reminder instead of ordering. */
    @Test
    public void groupBuyNotStartedSetsReminder() {
        // The start moves an hour ahead, beyond the 15-minute reminder window, so the sale has not
        // begun.
        backend.data("api/agr/rushProductDetail.do", RUSH.replace("\"spacingStartTime\":-1000", "\"spacingStartTime\":3600000"));
        MainActivity home = show(MainActivity.class, null);
        // Opens product 9's detail through the router, as a list row would.
        RouteManager.getInstance().toSnalDetail(home, 9);
        SnapDetailActivity detail = next(home, SnapDetailActivity.class);
        assertEquals("设置提前15分钟提醒", text(detail, R.id.tv_submit));
        tap(detail.findViewById(R.id.tv_submit));
        Backend.await(() -> backend.request("api/agr/remindUser") != null);
        settle();
        // The reminder carries the stored user's phone with product 9 and productType 1.
        assertEquals("phoneNumber=13800000000&productId=9&productType=1", form(backend.request("api/agr/remindUser")));
        assertEquals("设置成功将在开抢15分钟前提醒", ShadowToast.getTextOfLatestToast());
    }

    /** The 1-yuan order refused by the server shows its message and starts no payment. */
    @Test
    public void oneYuanOrderRefusedShowsMessage() {
        backend.body("api/enjoy/saveOrderInfo", "{\"code\":\"500\",\"msg\":\"活动已结束\"}");
        ActIntroduceModel model = new Gson().fromJson("{\"activityMoney\":\"1\",\"rulesList\":[{\"enjoyId\":\"E1\"}]}", ActIntroduceModel.class);
        // Opened directly with the model, phone and address that the detail's dialog would pass.
        Act14OrderActivity order = show(Act14OrderActivity.class, new Intent().putExtra("introduce_model", model)
                .putExtra("phone_number", "13900000000").putExtra("address", "a"));
        tap(order.findViewById(R.id.rl_wx));
        tap(order.findViewById(R.id.tv_pay));
        Backend.await(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        // A refused order starts no payment request.
        assertNull(backend.request("api/payment/doPublicOrder.do"));
    }

    /** The machinery screen on its order tab, then the phone turned; gives the rebuilt screen. */
    private FramMachineryMainActivity machineryOrdersTurned() {
        MainActivity home = show(MainActivity.class, null);
        RouteManager.getInstance().toFramMachineryMainActivity(home);
        next(home, FramMachineryMainActivity.class);
        // The newest controller is the machinery screen that next just built.
        ActivityController<?> controller = shown.get(shown.size() - 1);
        // The tab is tapped on the live activity, so recreate has a selected tab to keep.
        tap(controller.get().findViewById(R.id.tv_demand_order));
        settle();
        // recreate rebuilds the screen as a configuration change does; the returned activity is
        // the new instance.
        FramMachineryMainActivity turned = (FramMachineryMainActivity) controller.recreate().get();
        settle();
        return turned;
    }

    /** Turning the phone on the machinery screen's order tab keeps each page's kind: the 未开始 page still asks for orders not begun. */
    @Test
    public void machineryOrdersTurnedKeepTheirKinds() {
        FramMachineryMainActivity turned = machineryOrdersTurned();
        Fragment orders = null;
        // The last DemandOrderFragment in the rebuilt manager is taken; if none was restored,
        // orders stays null.
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (f instanceof DemandOrderFragment) {
                orders = f;
            }
        }
        tapTab(orders.getView(), 1);
        // The latest /orders request is the one that the tapped page sent, with its kind as type.
        assertEquals("1", backend.request("/orders").getRequestUrl().queryParameter("type"));
    }

    /** Turning the phone on the machinery screen's order tab keeps that tab and one page of each kind. */
    @Test
    public void machineryScreenTurnedKeepsItsTab() {
        FramMachineryMainActivity turned = machineryOrdersTurned();
        assertTrue(turned.findViewById(R.id.tv_demand_order).isSelected());
        int managers = 0;
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            // After the rebuild, exactly one manager fragment must remain, not both a restored one
            // and a newly added one.
            managers += f instanceof DemandManagerFragment ? 1 : 0;
        }
        assertEquals(1, managers);
    }
}
