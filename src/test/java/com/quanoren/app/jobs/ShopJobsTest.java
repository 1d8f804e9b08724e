/*
 * Robolectric tests that drive the app's shop screens as a user would, against the local fake
 * server held in backend. Each test registers answers with shop(), backend.data() or
 * backend.body(), walks from screen to screen with tap(), type() and next(), then checks the
 * request bodies the server received (through form()) and what the screens show. next() reads the
 * activity the previous screen started and builds it with that intent, so a screen's answers must
 * be registered before next() creates it; a tap alone only queues the intent. setUp() logs in a
 * user whose token is "tok", which is why every recorded form begins with token=tok. tearDown()
 * destroys every screen gathered in built, logs out and stops the server.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.pullUp;
import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.find;
import static com.quanoren.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.newui.nzupload.UploadImgListActivity;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.agricultural_new.CertificateActivity;
import com.quanoren.app.ui.home.agricultural_new.CertificateParticularsActivity;
import com.quanoren.app.ui.home.agricultural_new.CertificateitemActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.order.OrderFragment;
import com.quanoren.app.ui.shop.BankFarmerInfoDialog;
import com.quanoren.app.ui.shop.NearShopActivity;
import com.quanoren.app.ui.shop.NearShopByGoodsActivity;
import com.quanoren.app.ui.shop.ShopBuyActivity;
import com.quanoren.app.ui.shop.ShopCardActivity;
import com.quanoren.app.ui.shop.ShopCataActivity;
import com.quanoren.app.ui.shop.ShopHomeActivity;
import com.quanoren.app.ui.shop.ShopOrderDetailActivity;
import com.quanoren.app.ui.shop.ShopProductListActivity;
import com.quanoren.app.ui.shop.ShopSearchActivity;
import com.quanoren.app.ui.shop.StoreAssistActivity;
import com.quanoren.app.ui.shop.StoreAssistBuyerActivity;
import com.quanoren.app.ui.shop.StoreAssistSellerActivity;
import com.quanoren.app.ui.shop.StoreDetailActivity;
import com.quanoren.app.ui.shop.fragment.ShopHomeFragment;
import com.quanoren.app.ui.shop.fragment.ShopOrderFragment;
import com.quanoren.app.ui.shop.fragment.ShopSearchResultFragment;
import com.quanoren.app.ui.shop.fragment.ShopSearchResultStoreFragmeng;
import com.quanoren.app.ui.shop.fragment.StoreHomeFragment;
import com.quanoren.app.ui.shop.fragment.StoreProductManagerFragment;
import com.quanoren.app.ui.shop.model.ShoppingCartModel;
import com.quanoren.app.ui.shop.shop1x5.InvoiceActivity;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;
import com.quanoren.app.ui.shop.shop1x5.ShoppingBuyActivity;
import com.quanoren.library.utils.PrefsUtils;
import com.quanoren.library.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The shop — browse, search, product, cart, order, pay, stores, merchants (jobs J31-J42). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * One goods list entry: id 11, min_price 100.00, shown on the home list as "¥ 100.00". Tests
     * derive variants with replace on the exact text "\"type\":0", which appears once here, so
     * that text has to stay as it is or the replacements quietly do nothing.
     */
    private static final String GOOD = "{\"id\":\"11\",\"title\":\"尿素\",\"min_price\":\"100.00\",\"inventory_unit\":\"袋\","
            + "\"is_see_money\":1,\"type\":0}";
    /**
     * Product detail answer. buy_min_number 2 with inventory_unit 袋 is what produces the toast
     * "最小起购数量2袋" when a count of 1 is confirmed. As with GOOD, variants are made by replacing the
     * single "\"type\":0".
     */
    private static final String DETAIL = "{\"goods\":{\"id\":\"11\",\"title\":\"尿素\",\"price\":\"100.00\",\"inventory\":\"50\","
            + "\"inventory_unit\":\"袋\",\"buy_min_number\":\"2\",\"buy_max_number\":\"0\",\"type\":0}}";
    /**
     * Cart answer with one store and two goods; the two %s are the is_nd flags of the first and
     * second good, filled by String.format. Plain totals: 3.5 × 2 + 10 × 1 = 17.0, shown as
     * "￥17.0". With both flags "1" the cart shows nd prices instead: 3.00 × 2 + 3.00 × 1 = 9.0.
     * Cart ids 5 and 6 become the checkout extra "5,6".
     */
    private static final String CART = "[{\"store_id\":\"0\",\"store_name\":\"自营店\",\"goods\":["
            + "{\"id\":\"5\",\"goods_id\":\"11\",\"title\":\"尿素\",\"price\":3.5,\"stock\":\"2\",\"is_nd\":\"%s\",\"nd_price\":\"3.00\",\"inventory\":\"50\",\"buy_min_number\":\"1\",\"buy_max_number\":\"0\"},"
            + "{\"id\":\"6\",\"goods_id\":\"12\",\"title\":\"磷肥\",\"price\":10,\"stock\":\"1\",\"is_nd\":\"%s\",\"nd_price\":\"3.00\",\"inventory\":\"50\",\"buy_min_number\":\"1\",\"buy_max_number\":\"0\"}]}]";
    /**
     * Checkout answer for the cart's two goods, total 17.00, with three payment entries (ids 1, 3,
     * 6). For plain goods the checkout lists only two of them (j35 asserts a count of 2), while
     * the CTS order test taps a third row, payment id 6.
     */
    private static final String SUB_ORDER = "{\"base\":{\"total_price\":\"17.00\",\"nd_total_price\":\"17.00\"},"
            + "\"goods_list\":[{\"shop_id\":\"0\",\"shop_name\":\"自营店\",\"good_list\":["
            + "{\"id\":\"5\",\"goods_id\":\"11\",\"title\":\"尿素\",\"price\":3.5,\"stock\":\"2\",\"is_nd\":0},"
            + "{\"id\":\"6\",\"goods_id\":\"12\",\"title\":\"磷肥\",\"price\":10,\"stock\":\"1\",\"is_nd\":0}]}],"
            + "\"payment_list\":[{\"id\":\"1\",\"name\":\"微信支付\",\"payment\":\"Weixin\"},{\"id\":\"3\",\"name\":\"支付宝\",\"payment\":\"Alipay\"},"
            + "{\"id\":\"6\",\"name\":\"CTS支付\",\"payment\":\"Paynd\"}]}";
    /**
     * Three shop orders that shopOrders() waits for: 31 is status 1 with two payment entries and
     * is used to cancel and pay; 32 is status 3, whose row button reads 收货; 33 is status 4, whose
     * order number NO33 comes back in the invoice image upload.
     */
    private static final String ORDERS = "{\"data\":["
            + "{\"id\":\"31\",\"order_no\":\"NO31\",\"status\":1,\"status_name\":\"待付款\",\"is_nd\":1,\"total_price\":\"17.00\",\"as_status\":\"0\","
            + "\"payment_list\":[{\"id\":\"1\",\"name\":\"微信支付\",\"payment\":\"Weixin\"},{\"id\":\"6\",\"name\":\"CTS支付\",\"payment\":\"Paynd\"}],"
            + "\"items\":[{\"title\":\"尿素\",\"price\":\"3.50\",\"buy_number\":\"2\",\"shopname\":\"自营店\"}]},"
            + "{\"id\":\"32\",\"order_no\":\"NO32\",\"status\":3,\"status_name\":\"待收货\",\"as_status\":\"0\",\"items\":[{\"title\":\"磷肥\",\"shopname\":\"自营店\"}]},"
            + "{\"id\":\"33\",\"order_no\":\"NO33\",\"status\":4,\"status_name\":\"已完成\",\"as_status\":\"0\",\"items\":[{\"title\":\"钾肥\",\"shopname\":\"自营店\"}]}]}";
    /**
     * Fresh fake server for each test, created in setUp() and stopped in tearDown().
     */
    private Backend backend;
    /**
     * Every controller made through build(), kept so that tearDown() can destroy each screen.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before any screen exists, because the screens begin requesting as soon as they
        // are created.
        backend = new Backend().start();
        // Stores the IS_LOADED flag as true under a key that includes the current version code,
        // before MainActivity is built.
        PrefsUtils.write(RuntimeEnvironment.getApplication(),
                "IS_LOADED" + SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()), true);
        // A logged-in user: the token "tok" is added to every shop form, and the phone number is
        // what the bank farmer lookup sends as "mobile".
        UserModel user = new UserModel();
        user.setAccess_token("tok");
        user.setMobile_phone("13812345678");
        // A non-null cotton plant model, because j40 reads getCottonPlantModels().getNd_status()
        // from the saved user.
        user.setCottonPlantModels(new CottonPlantModel());
        UserManager.getInstance().save(user, false);
        // Default user detail answer; tests that need a pay password, real-name status or a bank
        // code register a richer one before building their screens.
        backend.data("user-app/detail", "{\"mobile_phone\":\"13812345678\",\"cotton_plants\":{}}");
    }

    @After
    public void tearDown() throws Exception {
        // Runs before the screens are destroyed, while the server is still up.
        Backend.quiet();
        // Screens stay subscribed to the shared EventBus until destroyed: close them so no later test reaches them.
        for (ActivityController<?> c : built) {
            // pause, then stop, then destroy follows the lifecycle order, because setup() left
            // each screen resumed.
            c.pause().stop().destroy();
        }
        // UserManager is a singleton, so the user saved in setUp() has to be cleared before the
        // next test saves its own.
        UserManager.getInstance().logout();
        backend.stop();
    }

    /** Answers a shop route with the shop's whole body {code, msg, data}. */
    private void shop(String path, String data) {
        // Example: shop("/api/cart/index", "[]") answers that route with
        // {"code":0,"msg":"ok","data":[]}. Shop routes are matched on their "s" query parameter,
        // as asked() shows, while backend.data() serves the other routes.
        backend.body(path, "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    private MainActivity main() {
        // Building runs create, start and resume; idling the main looper then lets the work posted
        // during those steps finish before a test taps anything.
        MainActivity main = build(MainActivity.class, null);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // Registered in built before setup() runs, so even the screen under test is destroyed in
        // tearDown().
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        built.add(c);
        return c.setup().get();
    }

    /** Builds the activity that the given one started last. */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent it returns, so a second call sees the next
        // started screen or null; later assertEquals(null, ...) checks rely on this.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        // Fails when a different screen was started, before anything is built from the intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built with the very intent that was started, so its extras (good_id, store_id, ids)
        // reach the new screen.
        T shown = build(expected, intent);
        ShadowLooper.idleMainLooper();
        return shown;
    }

    /** How many requests the app sent to this shop route. */
    private long asked(String path) {
        // Counts the requests, not the answers: the filter test reads the count before a tap and
        // then waits for exactly one more request.
        return backend.requests.stream().filter(r -> path.equals(r.getRequestUrl().queryParameter("s"))).count();
    }

    private static String form(String path, Backend backend) {
        // When a route has been called several times this is the latest body; j39 relies on that
        // by reading is_uppass=1 after the second shelving call.
        return backend.request(path).getBody().readUtf8();
    }

    /** Taps the view with this id on the screen as a person does. */
    private static void tap(Activity a, int id) {
        JobScreens.tap(a.findViewById(id));
    }

    private static void tap(View view) {
        JobScreens.tap(view);
    }

    /** Taps the tab with this title in the tab row under the view, and waits for its page to slide into place. */
    private static void tab(View root, String title) {
        // The tab layout's first child is the strip that holds one view per tab, so child i of
        // that strip is tab i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) root.findViewById(R.id.tabLayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text without turning it
            // into a String first.
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                JobScreens.tab(root.findViewById(R.id.tabLayout), i);
                return;
            }
        }
        // Reached only when no tab carries the title, so a misspelt tab fails here rather than at
        // a later lookup.
        throw new AssertionError("no tab " + title);
    }

    /** Main -> home service grid 农资 -> the shop home with its categories. */
    private ShopHomeActivity shopHome() {
        // One category gives the home pager two pages, the home page plus 化肥 at index 1, which j31
        // asserts.
        shop("/api/index/category", "[{\"id\":\"7\",\"name\":\"化肥\"}]");
        shop("/api/index/index", "{\"banner_list\":[],\"data_list\":[" + GOOD + "]}");
        MainActivity main = main();
        // tv_nongzi on the main screen is what opens the shop home.
        tap(main, R.id.tv_nongzi);
        ShopHomeActivity home = next(main, ShopHomeActivity.class);
        // Waits for the home list request, then idles 300 ms of simulated time so that delayed
        // posts run before the list rows are read.
        Backend.await(() -> backend.request("/api/index/index") != null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return home;
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Looks only at the activity's own fragments; fragments nested in another fragment are in
        // its child manager, which the overload taking a Fragment searches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private ShopDetailsActivity product(String answer) {
        // Registered before shopHome() because ShopDetailsActivity requests the detail as soon as
        // next() creates it.
        shop("/api/goods/detail", answer);
        ShopHomeActivity home = shopHome();
        // Row 0 of the home list is the header with the shop tiles, so row 1 is the first goods
        // entry, GOOD.
        tap(row(fragment(home, ShopHomeFragment.class).getView().findViewById(R.id.swipe_target), 1));
        ShopDetailsActivity detail = next(home, ShopDetailsActivity.class);
        Backend.await(() -> backend.request("/api/goods/detail") != null);
        return detail;
    }

    /** Shop home -> cart icon -> the cart with the given goods, all selected. */
    private ShopCardActivity cart(String firstIsNd, String secondIsNd) {
        // The is_nd flags are filled into CART here; for example cart("1", "0") gives one CTS good
        // and one plain good.
        shop("/api/cart/index", String.format(CART, firstIsNd, secondIsNd));
        ShopHomeActivity home = shopHome();
        tap(home, R.id.iv_card);
        ShopCardActivity cart = next(home, ShopCardActivity.class);
        Backend.await(() -> backend.request("/api/cart/index") != null);
        // Selecting all after the cart has loaded means each caller starts with both goods chosen
        // and a total such as ￥17.0.
        tap(cart, R.id.iv_shop_all_select);
        return cart;
    }

    /** Main -> ORDER tab -> page 农资订单, with the orders listed. */
    private ShopOrderFragment shopOrders() {
        shop("/api/order/index", ORDERS);
        MainActivity main = main();
        tap(main, R.id.rl_home_order);
        // The order screen's tab row must lie below the status bar before its tabs are tapped.
        assertTrue(JobScreens.belowStatusBar(fragment(main, OrderFragment.class).getView().findViewById(R.id.tabLayout)));
        tab(fragment(main, OrderFragment.class).getView(), "农资订单");
        // ShopOrderFragment lives in OrderFragment's child manager, so the Fragment overload of
        // fragment() is needed to find it.
        ShopOrderFragment orders = fragment(fragment(main, OrderFragment.class), ShopOrderFragment.class);
        RecyclerView list = orders.getView().findViewById(R.id.swipe_target);
        // Three rows matches the three orders in ORDERS; tests index rows 0 to 2 only after this
        // wait.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        return orders;
    }

    private static <T extends Fragment> T fragment(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The tag list of this spec row in the product dialog. */
    private static RecyclerView tags(android.app.Dialog dialog, int row) {
        // Each child of ll_chose is one spec row (such as 规格 or 包装), and its recyclerView holds
        // that spec's tags.
        return ((ViewGroup) dialog.findViewById(R.id.ll_chose)).getChildAt(row).findViewById(R.id.recyclerView);
    }

    /** The caption before the value and the value, as the row shows them. */
    private static String captioned(android.app.Dialog dialog, int id) {
        TextView value = dialog.findViewById(id);
        // The caption is the first child of the value's parent; for example "授信金额" and "3000元"
        // come out as "授信金额 3000元".
        return ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).getText() + " " + value.getText();
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Position in the window, so views inside a dialog can be compared for vertical order.
        view.getLocationInWindow(at);
        return at[1];
    }

    private static void positive() {
        // Confirms whichever dialog opened last, as the cancel and receive steps do.
        JobScreens.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Main as a merchant -> My -> 我的店铺: the own store (store_id 0). */
    private StoreDetailActivity myStore() {
        // This identity answer makes the My page show rl_my_two_store; the method waits for that
        // view to become visible before tapping it.
        backend.data("useriden/get-user-identity", "[{\"identity\":\"3\",\"status\":\"2\",\"linkid\":\"0\"}]");
        // The own store lists GOOD marked is_nd 1. The same answer serves the assist screen, which
        // asks with is_my=1.
        shop("/api/search/shopdetail", "{\"shop_info\":{\"shopname\":\"我的农资店\"},\"data\":[" + GOOD.replace("\"type\":0", "\"type\":0,\"is_nd\":1") + "]}");
        MainActivity main = main();
        tap(main, R.id.rl_home_my);
        View store = main.findViewById(R.id.rl_my_two_store);
        Backend.await(() -> store.getVisibility() == View.VISIBLE);
        tap(store);
        StoreDetailActivity mine = next(main, StoreDetailActivity.class);
        TextView right = mine.findViewById(R.id.tv_title_right);
        // The right title reading 辅助选购 shows the store screen has loaded in its merchant form,
        // which j40 needs before tapping it.
        Backend.await(() -> "辅助选购".contentEquals(right.getText()));
        return mine;
    }

    @Test
    public void j31_browseShopHomeAndCategories() {
        ShopHomeActivity home = shopHome();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Two pages, home and 化肥, from the single category registered in shopHome().
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("化肥", pager.getAdapter().getPageTitle(1));
        View item = row(fragment(home, ShopHomeFragment.class).getView().findViewById(R.id.swipe_target), 1);
        assertEquals("¥ 100.00", ((TextView) item.findViewById(R.id.tv_price)).getText().toString());
        tap(item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The product screen receives the goods id under the extra "good_id"; the tap only starts
        // it, nothing is built here.
        assertEquals("11", intent.getStringExtra("good_id"));

        tab(home.getWindow().getDecorView(), "化肥");
        Backend.await(() -> backend.request("/api/search/index") != null);
        // Category 7 from the category answer, and the first page.
        assertTrue(form("/api/search/index", backend).contains("category_id=7&page=1"));
        // Registered before tapping tv_show_all_tags, because ShopCataActivity asks for categories
        // when next() creates it.
        shop("/api/goods/category", "[{\"id\":\"7\",\"name\":\"化肥\"}]");
        tap(home, R.id.tv_show_all_tags);
        next(home, ShopCataActivity.class);
        Backend.await(() -> backend.request("/api/goods/category") != null);
    }

    /** The category screen with a category picture: the goods of a second page come in under the first page's. */
    @Test
    public void j31_categoryNextPageShowsItsGoodsInOrder() {
        ShopHomeActivity home = shopHome();
        tab(home.getWindow().getDecorView(), "化肥");
        Backend.await(() -> backend.request("/api/search/index") != null);
        // big_images gives the category screen its picture row, which is why the list holds one
        // row more than the goods.
        shop("/api/goods/category", "[{\"id\":\"7\",\"name\":\"化肥\",\"big_images\":\"http://img/7.png\"}]");
        shop("/api/search/index", "{\"data\":[{\"id\":\"21\",\"title\":\"尿素\",\"max_price\":\"100.00\"},"
                + "{\"id\":\"22\",\"title\":\"磷肥\",\"max_price\":\"80.00\"}]}");
        tap(home, R.id.tv_show_all_tags);
        ShopCataActivity cata = next(home, ShopCataActivity.class);
        RecyclerView list = cata.findViewById(R.id.swipe_target);
        // Three rows: the picture row and the two goods of page 1.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        JobScreens.row(list, 2);
        shop("/api/search/index", "{\"data\":[{\"id\":\"23\",\"title\":\"钾肥\",\"max_price\":\"60.00\"}]}");
        // Pulling up loads page 2, whose single good is appended, giving four rows.
        pullUp(cata.findViewById(R.id.swipeLayout));
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(form("/api/search/index", backend).contains("category_id=7&page=2"));
        String[] titles = {"尿素", "磷肥", "钾肥"};
        for (int i = 0; i < titles.length; i++) {
            // Goods start at row 1 because row 0 is the category picture.
            View item = row(list, i + 1);
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
            // Only the last goods row goes without its divider.
            assertEquals(i == titles.length - 1 ? View.GONE : View.VISIBLE, item.findViewById(R.id.view_divider).getVisibility());
        }
    }


    @Test
    public void j33_productAddToCartAndBuyNow() {
        // Spec types and the price of a chosen spec combination; 90.00 later replaces the detail
        // price of 100.00 once both specs are chosen.
        shop("/api/goods/spectype", "[\"袋\"]");
        shop("/api/goods/specdetail", "{\"inventory\":\"50\",\"price\":\"90.00\"}");
        // Two spec rows, 规格 (50kg, 25kg) and 包装 (袋, 桶), built into DETAIL through its "\"type\":0"
        // replacement.
        ShopDetailsActivity detail = product(DETAIL.replace("\"type\":0", "\"type\":0,\"specifications\":{\"choose\":["
                + "{\"name\":\"规格\",\"value\":[{\"name\":\"50kg\"},{\"name\":\"25kg\"}]},{\"name\":\"包装\",\"value\":[{\"name\":\"袋\"},{\"name\":\"桶\"}]}]}"));
        // The token is stripped so only the goods id is compared.
        assertEquals("goods_id=11", form("/api/goods/detail", backend).replace("token=tok&", ""));
        assertEquals("尿素", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        // A non-null message, because the toast asserted below shows the msg of this answer.
        backend.body("/api/cart/save", "{\"code\":0,\"msg\":\"加入成功\",\"data\":null}");
        tap(detail, R.id.tv_btn_gouwuche);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Each spec row of tags spans the dialog, one row under the other.
        assertEquals(dialog.findViewById(android.R.id.content).getWidth(), tags(dialog, 0).getWidth());
        assertTrue(top(tags(dialog, 1)) >= top(tags(dialog, 0)) + tags(dialog, 0).getHeight());
        // Tag index 1 of row 0 is 25kg and tag index 0 of row 1 is 袋.
        tap(row(tags(dialog, 0), 1));
        tap(row(tags(dialog, 1), 0));
        // The price line changes only after the spec detail answer arrives, hence the wait.
        Backend.await(() -> "90.00".contentEquals(((TextView) dialog.findViewById(R.id.tv_price)).getText()));
        tap(dialog.findViewById(R.id.tv_sure));
        Backend.await(() -> backend.request("/api/cart/save") != null);
        // Decoded so the spec JSON reads plainly. The spec list follows the row order; no count
        // was typed, and the stock sent is 2, DETAIL's buy_min_number; is_nd=0 matches DETAIL.
        assertEquals("token=tok&goods_id=11&spec=[{\"type\":\"规格\",\"value\":\"25kg\"},{\"type\":\"包装\",\"value\":\"袋\"}]&stock=2&is_nd=0",
                java.net.URLDecoder.decode(form("/api/cart/save", backend), java.nio.charset.StandardCharsets.UTF_8));
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());

        // Buy now opens the same spec dialog; confirming it starts the checkout rather than saving
        // to the cart.
        tap(detail, R.id.tv_btn_buy);
        tap(row(tags(ShadowDialog.getLatestDialog(), 1), 0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopBuyActivity.class.getName(), buy.getComponent().getClassName());
    }

    @Test
    public void j34_manageCart() {
        ShopCardActivity cart = cart("0", "0");
        // 3.5 × 2 + 10 × 1 = 17.0 for both selected goods.
        assertEquals("￥17.0", ((TextView) cart.findViewById(R.id.tv_price)).getText().toString());
        tap(cart, R.id.cv_submit);
        Intent buy = shadowOf(cart).getNextStartedActivity();
        assertEquals(ShopBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The checkout receives the selected cart ids joined by a comma.
        assertEquals("5,6", buy.getStringExtra("ids"));

        // After tv_title_right the submit button sends /api/cart/delete instead of starting a
        // checkout.
        tap(cart, R.id.tv_title_right);
        tap(cart, R.id.iv_shop_all_select);
        tap(cart, R.id.cv_submit);
        Backend.await(() -> backend.request("/api/cart/delete") != null);
        assertTrue(form("/api/cart/delete", backend).startsWith("token=tok&id="));
    }

    @Test
    public void j34_deletingEveryGoodLeavesAnEmptyCart() {
        ShopCardActivity cart = cart("0", "0");
        RecyclerView list = cart.findViewById(R.id.swipe_target);
        // One row per store group, and CART has one store.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(cart, R.id.tv_title_right);
        tap(cart, R.id.iv_shop_all_select);
        // Registered before submitting, so the cart list loaded after the delete comes back empty.
        shop("/api/cart/index", "[]");
        tap(cart, R.id.cv_submit);
        Backend.await(() -> backend.request("/api/cart/delete") != null);
        // The empty count shows the list was refilled from the new answer and not only trimmed in
        // place.
        Backend.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void j35_placeOrderAndPayByWeChat() {
        ShopCardActivity cart = cart("0", "0");
        tap(cart, R.id.cv_submit);
        // Registered after the tap but before next() builds the checkout, which requests these
        // routes on create.
        shop("/api/buy/index", SUB_ORDER);
        shop("/api/buy/checkfirstorder", "0");
        // A default address; the codes inside place_code become province=65, city=6501 and
        // county=650102 in the order form.
        backend.data("cotton-farmers/address", "[{\"id\":\"9\",\"consignee\":\"张三\",\"phone\":\"13812345678\",\"is_default\":1,"
                + "\"place_data\":\"新疆乌鲁木齐\",\"address\":\"1号\",\"place_code\":\"{\\\"code1\\\":\\\"65\\\",\\\"code2\\\":\\\"6501\\\",\\\"code3\\\":\\\"650102\\\"}\"}]");
        ShopBuyActivity buy = next(cart, ShopBuyActivity.class);
        TextView name = buy.findViewById(R.id.tv_receive_name);
        Backend.await(() -> name.getText().length() > 0);
        // Before anything is chosen the checkout asks with payment_id=0 and address_id=0;
        // ids=5%2C6 is "5,6" URL-encoded.
        assertEquals("token=tok&ids=5%2C6&payment_id=0&address_id=0&buy_type=cart", form("/api/buy/index", backend));
        assertEquals("¥ 17.0", ((TextView) buy.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("张三", name.getText().toString());
        RecyclerView pay = buy.findViewById(R.id.recyclerView_pay);
        // Two payment rows for plain goods out of the three in SUB_ORDER.
        assertEquals(2, pay.getAdapter().getItemCount());

        tap(buy, R.id.tv_submit);
        // Submitting with no payment chosen stops at this toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // The pay list lays out all its rows in the form, which scrolls to 支付宝 as a whole.
        View alipay = pay.getLayoutManager().findViewByPosition(1);
        assertEquals("支付宝", ((TextView) alipay.findViewById(R.id.tv_name)).getText().toString());
        // Payment id 3 is chosen first; the tap on row 0 that follows replaces it with id 1, which
        // is what the form carries.
        tap(alipay);

        tap(row(buy.getWindow().getDecorView().findViewById(R.id.recyclerView_pay), 0));
        shop("/api/buy/add", "{\"order\":{\"id\":\"88\"}}");
        shop("/api/order/pay", "{\"data\":{\"appid\":\"wx1\",\"prepayid\":\"p1\"}}");
        tap(buy, R.id.tv_submit);
        // The pay step ends in the failure toast under Robolectric, so the test waits for it to
        // know both requests went out.
        Backend.await(() -> ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        String add = form("/api/buy/add", backend);
        // The add request carries the address from the address answer (id 9, place plus street,
        // and the three codes) and is_nd=0 for plain goods.
        assertTrue(add, add.startsWith("token=tok&ids=5%2C6&payment_id=1&address_id=9&buy_type=cart&user_note=&name=%E5%BC%A0%E4%B8%89"
                + "&tel=13812345678&address=%E6%96%B0%E7%96%86%E4%B9%8C%E9%B2%81%E6%9C%A8%E9%BD%901%E5%8F%B7&province=65&city=6501&county=650102&is_nd=0"));
        // The order id 88 comes from the buy/add answer.
        assertEquals("id=88&payment_id=1&application=app&application_client_type=app&token=tok", form("/api/order/pay", backend));
        assertEquals("支付失败,当前微信版本不支持支付", ShadowToast.getTextOfLatestToast());
    }

    /** Choosing the payment again and again redraws the goods rows; the order screen still watches the keyboard once per row. */
    @Test
    public void j35_choosingPaymentsAddsNoKeyboardWatchers() throws Exception {
        ShopCardActivity cart = cart("0", "0");
        tap(cart, R.id.cv_submit);
        shop("/api/buy/index", SUB_ORDER);
        shop("/api/buy/checkfirstorder", "0");
        ShopBuyActivity buy = next(cart, ShopBuyActivity.class);
        RecyclerView goods = buy.findViewById(R.id.recyclerView_pro);
        // Both goods rows must be bound before the first count is taken.
        Backend.await(() -> goods.getAdapter().getItemCount() == 2);
        // Count of global layout listeners before the payment taps; it has to be the same
        // afterwards.
        int watchers = layoutWatchers(buy);
        for (int i = 0; i < 3; i++) {
            // i % 2 taps rows 0, 1, 0, switching the payment three times.
            tap(row(buy.getWindow().getDecorView().findViewById(R.id.recyclerView_pay), i % 2));
            Backend.quiet();
        }
        assertEquals("尿素", ((TextView) row(goods, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(watchers, layoutWatchers(buy));
    }

    /** How many watchers of the window's layout (such as a keyboard watcher) the screen has. */
    private static int layoutWatchers(Activity screen) throws Exception {
        // ViewTreeObserver keeps its global layout listeners in this private field, read through
        // reflection.
        java.lang.reflect.Field field = android.view.ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
        field.setAccessible(true);
        Object watchers = field.get(screen.getWindow().getDecorView().getViewTreeObserver());
        // The field stays null until a listener has been added, which counts as zero.
        if (watchers == null) {
            return 0;
        }
        // The list's class is not public API, so its size() is also called reflectively.
        java.lang.reflect.Method size = watchers.getClass().getDeclaredMethod("size");
        size.setAccessible(true);
        return (int) size.invoke(watchers);
    }

    /** The checkout for the goods picked in the cart (started directly: nothing routes to it) lists them under their store. */
    @Test
    public void pickedGoodsCheckoutListsTheGoods() {
        shop("/api/buy/index", SUB_ORDER);
        // Built straight from pickedGoods(), with no cart screen in front of it.
        ShoppingBuyActivity buy = build(ShoppingBuyActivity.class, pickedGoods());
        RecyclerView goods = buy.findViewById(R.id.recyclerView_shop);
        Backend.await(() -> backend.request("/api/buy/index") != null);
        // Same request as ShopBuyActivity sends for the cart: ids 5 and 6, no payment and no
        // address yet.
        assertEquals("token=tok&ids=5%2C6&payment_id=0&address_id=0&buy_type=cart", form("/api/buy/index", backend));
        assertEquals(2, goods.getAdapter().getItemCount());
        View first = row(goods, 0);
        // Only the first good of a store shows the store title; the second good of the same store
        // hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_title).getVisibility());
        assertEquals("自营店", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("尿素", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        View second = row(goods, 1);
        assertEquals(View.GONE, second.findViewById(R.id.ll_title).getVisibility());
        assertEquals("磷肥", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
    }

    /** On that checkout a person types a quantity into a goods row. */
    @Test
    public void pickedGoodsCheckoutTakesATypedQuantity() {
        // Adds inventory and purchase limits to both goods, since each of them ends in
        // "\"is_nd\":0}".
        shop("/api/buy/index", SUB_ORDER.replace("\"is_nd\":0}", "\"is_nd\":0,\"inventory\":50,\"buy_min_number\":\"1\",\"buy_max_number\":\"0\"}"));
        ShoppingBuyActivity buy = build(ShoppingBuyActivity.class, pickedGoods());
        RecyclerView goods = buy.findViewById(R.id.recyclerView_shop);
        Backend.await(() -> goods.getAdapter().getItemCount() == 2);
        EditText count = row(goods, 0).findViewById(R.id.et_count_input);
        // The count field starts from the good's stock of 2.
        assertEquals("2", count.getText().toString());
        // Focus is taken first, as a person's tap would do, before typing.
        count.requestFocus();
        type(count, "3");
        assertEquals("3", count.getText().toString());
    }

    /** The cart's two goods, picked with their store, handed to the checkout as the cart's own entry point does. */
    private static Intent pickedGoods() {
        // Parses CART with both goods plain into the cart models through a Gson TypeToken for the
        // generic list type.
        List<ShoppingCartModel.DataBean> stores = new com.google.gson.Gson().fromJson(String.format(CART, "0", "0"),
                new com.google.gson.reflect.TypeToken<ArrayList<ShoppingCartModel.DataBean>>() { }.getType());
        // Marks every store and good as selected, as when all are chosen in the cart.
        for (ShoppingCartModel.DataBean store : stores) {
            store.setSelect(true);
            for (ShoppingCartModel.DataBean.GoodsBean good : store.getGoods()) {
                good.setSelect(true);
            }
        }
        // An ArrayList is Serializable, so the cast lets it go in as one extra; price 17.0 is the
        // plain cart total.
        return new Intent(RuntimeEnvironment.getApplication(), ShoppingBuyActivity.class)
                .putExtra("shopBean", (java.io.Serializable) stores).putExtra("price", 17.0).putExtra("isNongdai", false);
    }

    @Test
    public void j36_myShopOrdersCancelConfirmReceiptAndDetail() {
        ShopOrderFragment orders = shopOrders();
        View root = orders.getView();
        // Row 0 is order 31, whose status is 1.
        assertEquals("待付款", ((TextView) row(root.findViewById(R.id.swipe_target), 0).findViewById(R.id.tv_status_name)).getText().toString());

        backend.body("/api/order/cancel", "{\"code\":0,\"msg\":\"取消成功\",\"data\":\"\"}");
        // Cancelling asks for confirmation first, and positive() accepts it.
        tap(row(root.findViewById(R.id.swipe_target), 0).findViewById(R.id.tv_cancle));
        positive();
        Backend.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The id sent is the order id 31, not its order number.
        assertEquals("token=tok&id=31", form("/api/order/cancel", backend));

        backend.body("/api/order/collect", "{\"code\":0,\"msg\":\"收货成功\",\"data\":\"\"}");
        TextView receive = row(root.findViewById(R.id.swipe_target), 1).findViewById(R.id.tv_pay);
        // Order 32 has status 3, for which the row's second button reads 收货.
        assertEquals("收货", receive.getText().toString());
        tap(receive);
        positive();
        Backend.await(() -> backend.request("/api/order/collect") != null);
        assertEquals("token=tok&id=32", form("/api/order/collect", backend));

        tap(row(root.findViewById(R.id.swipe_target), 0));
        // Tapping the row itself, not a button, opens the order detail.
        Intent detail = shadowOf(orders.getActivity()).getNextStartedActivity();
        assertEquals(ShopOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void j36_payOrderWithFarmLoanCreditAndPassword() {
        // pay_password_status 1 and the bank code B1 must be set before the main screen loads the
        // user; B1 is sent as ndpay_bankcode.
        backend.data("user-app/detail", "{\"mobile_phone\":\"13812345678\",\"pay_password_status\":1,\"cotton_plants\":{\"ndpay_bankcode\":\"B1\"}}");
        ShopOrderFragment orders = shopOrders();
        // Row 0 is order 31; its pay button opens a dialog listing the order's own payment
        // entries.
        tap(row(orders.getView().findViewById(R.id.swipe_target), 0).findViewById(R.id.tv_pay));
        ShadowLooper.idleMainLooper();
        android.app.Dialog choose = ShadowDialog.getLatestDialog();
        // Row 1 is order 31's second payment entry, id 6, sent as payment_id=6.
        tap(row(choose.getWindow().getDecorView().findViewById(R.id.recyclerView_pay), 1));
        ShadowLooper.idleMainLooper();
        // Registered before the password is typed, since six digits submit the payment without a
        // button tap.
        backend.body("/api/order/pay", "{\"code\":-1,\"msg\":\"额度不足\",\"data\":null}");
        android.app.Dialog password = ShadowDialog.getLatestDialog();
        type(find(password.getWindow().getDecorView(), EditText.class), "123456");
        // The refusal shows as a new dialog, so the wait ends once another dialog than the
        // password one is showing.
        Backend.await(() -> ShadowDialog.getLatestDialog() != password && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("id=31&payment_id=6&pay_password=123456&ndpay_bankcode=B1&application=app&application_client_type=app&token=tok",
                form("/api/order/pay", backend));
        assertEquals("额度不足", ShadowAlertDialog.getLatestAlertDialog() == null ? "" : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void j37_uploadInvoiceImage() throws Exception {
        // Granted up front so the image picker opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShopOrderFragment orders = shopOrders();
        // Row 2 is order 33, whose row offers tv_upload.
        tap(row(orders.getView().findViewById(R.id.swipe_target), 2).findViewById(R.id.tv_upload));
        UploadImgListActivity upload = next(orders.getActivity(), UploadImgListActivity.class);
        android.widget.ImageView slot = row(upload.getWindow().getDecorView().findViewById(R.id.recyclerView), 0).findViewById(R.id.ivImage);
        // Waits for the empty slot to show its picture before tapping it.
        Backend.await(() -> slot.getDrawable() != null);
        tap(slot);
        // The picker is started for a result, and that exact intent is answered below.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        java.io.File image = java.io.File.createTempFile("invoice", ".png");
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        backend.data("user-app/upload-images-byoss", "{\"imgurl\":\"http://img/1.png\"}");
        // Hands back a temp file path under select_result, as the picker would.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Arrays.asList(image.getPath()))));
        // 600 ms of simulated time lets delayed work after the result run before the upload is
        // awaited.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Backend.await(() -> backend.request("user-app/upload-images-byoss") != null);
        Backend.await(() -> false);
        backend.body("/api/receipt/savereceipt", "{\"code\":0,\"msg\":\"上传成功\"}");
        tap(upload, R.id.tv_rebate_feed_btn);
        Backend.await(upload::isFinishing);
        String body = form("/api/receipt/savereceipt", backend);
        // The multipart field recepit carries the image URL from the upload answer, 16 bytes long.
        assertTrue(body, body.contains("name=\"recepit\"\r\nContent-Length: 16\r\n\r\nhttp://img/1.png"));
        // The order number NO33 is sent as a separate part.
        assertTrue(body, body.contains("\r\n\r\nNO33\r\n"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j32_searchGoodsAndStores() {
        ShopHomeActivity home = shopHome();
        tap(home, R.id.tv_search);
        ShopSearchActivity search = next(home, ShopSearchActivity.class);
        // Searching with an empty keyword shows a toast and sends nothing.
        tap(search, R.id.tv_search);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        shop("/api/search/index", "{\"data\":[" + GOOD + "]}");
        shop("/api/search/nearbyshop", "[{\"storeid\":5,\"shopname\":\"农资店\",\"address\":\"1号\",\"juli\":\"1.2\"}]");
        // et_keyward is read straight from the activity's field.
        type(search.et_keyward, "尿素");
        tap(search, R.id.tv_search);
        Backend.await(() -> backend.request("/api/search/index") != null);
        Backend.await(() -> false);
        // 尿素 URL-encoded, default order, ascending.
        assertTrue(form("/api/search/index", backend).contains("page=1&keywords=%E5%B0%BF%E7%B4%A0&order_by_field=default&order_by_type=asc"));
        ShopSearchResultFragment result = fragment(search, ShopSearchResultFragment.class);
        tap(row(result.getView().findViewById(R.id.swipe_target), 0));
        assertEquals("11", shadowOf(search).getNextStartedActivity().getStringExtra("good_id"));

        // The store tab sits in the result fragment's tab row, and its fragment in that fragment's
        // child manager.
        tab(result.getView(), "农资商铺");
        ShopSearchResultStoreFragmeng stores = fragment(result, ShopSearchResultStoreFragmeng.class);
        RecyclerView list = stores.getView().findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(form("/api/search/nearbyshop", backend).contains("keyword=%E5%B0%BF%E7%B4%A0"));
        tap(row(stores.getView().findViewById(R.id.swipe_target), 0));
        Intent store = shadowOf(search).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        // storeid 5 is a JSON number and arrives as an int extra.
        assertEquals(5, store.getIntExtra("store_id", 0));
    }

    @Test
    public void j32_newKeywordReachesEveryResultTab() {
        ShopHomeActivity home = shopHome();
        tap(home, R.id.tv_search);
        ShopSearchActivity search = next(home, ShopSearchActivity.class);
        shop("/api/search/index", "{\"data\":[" + GOOD + "]}");
        shop("/api/search/nearbyshop", "[{\"storeid\":5,\"shopname\":\"农资店\",\"address\":\"1号\",\"juli\":\"1.2\"}]");
        type(search.et_keyward, "尿素");
        tap(search, R.id.tv_search);
        Backend.await(() -> backend.request("/api/search/index") != null);
        ShopSearchResultFragment result = fragment(search, ShopSearchResultFragment.class);

        // A second keyword is searched before the store tab has ever been opened.
        type(search.et_keyward, "磷肥");
        tap(search, R.id.tv_search);
        Backend.quiet();
        // Opening the tab only now must still ask with the latest keyword, 磷肥.
        tab(result.getView(), "农资商铺");
        ShopSearchResultStoreFragmeng stores = fragment(result, ShopSearchResultStoreFragmeng.class);
        RecyclerView list = stores.getView().findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(form("/api/search/nearbyshop", backend).contains("keyword=%E7%A3%B7%E8%82%A5"));

        shop("/api/search/nearbyshop", "[{\"storeid\":6,\"shopname\":\"钾肥店\",\"address\":\"2号\",\"juli\":\"2.0\"}]");
        type(search.et_keyward, "钾肥");
        tap(search, R.id.tv_search);
        // Two store requests in all: the first when the tab opened, the second from the 钾肥 search
        // reaching the open tab.
        Backend.await(() -> backend.requests.stream().filter(r -> r.getRequestUrl().toString().contains("nearbyshop")).count() == 2);
        assertTrue(form("/api/search/nearbyshop", backend).contains("keyword=%E9%92%BE%E8%82%A5"));
        // The list shows the new answer's store.
        assertEquals("钾肥店", ((TextView) row(list, 0).findViewById(R.id.tv_shop_name)).getText().toString());
    }

    /** A brand filter whose brand the latest answer no longer shows as chosen is not sent once the filter is confirmed. */
    @Test
    public void j32_confirmedFilterWithoutChosenBrandSendsNoBrand() {
        ShopHomeActivity home = shopHome();
        tap(home, R.id.tv_search);
        ShopSearchActivity search = next(home, ShopSearchActivity.class);
        // The answer brings one brand, id 3; the same answer serves every later search in the
        // test.
        shop("/api/search/index", "{\"data\":[" + GOOD + "],\"brand_list\":[{\"brand_id\":\"3\",\"brand_name\":\"史丹利\"}]}");
        type(search.et_keyward, "尿素");
        tap(search, R.id.tv_search);
        Backend.await(() -> backend.request("/api/search/index") != null);
        Backend.quiet();
        View products = fragment(search, ShopSearchResultFragment.class).getView();

        tap(products.findViewById(R.id.tv_shaixuan));
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        tap(row(filter.findViewById(R.id.recyclerview), 0));
        // Read before confirming, so each wait below looks for exactly one more request.
        long asked = asked("/api/search/index");
        tap(filter.findViewById(R.id.tv_sure));
        Backend.await(() -> asked("/api/search/index") == asked + 1);
        // The first confirm sends the brand chosen in the dialog.
        assertTrue(form("/api/search/index", backend).contains("brand_id=3"));

        // The sales sort keeps the brand; its answer brings the brand list afresh, none chosen.
        tap(products.findViewById(R.id.tv_xiaoliang));
        Backend.await(() -> asked("/api/search/index") == asked + 2);
        tap(products.findViewById(R.id.tv_shaixuan));
        // The filter is reopened after the sales sort answer and confirmed without tapping any
        // brand.
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        tap(again.findViewById(R.id.tv_sure));
        Backend.await(() -> asked("/api/search/index") == asked + 3);
        String sent = form("/api/search/index", backend);
        assertTrue(sent, sent.contains("keywords=%E5%B0%BF%E7%B4%A0") && !sent.contains("brand_id"));
    }

    @Test
    public void j38_nearbyStoresAndVisitOne() {
        // Stored coordinates that the nearby store request sends as latitude and longitude.
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "latitude", "43.8");
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "longitude", "87.6");
        shop("/api/search/nearbyshop", "[{\"storeid\":5,\"shopname\":\"农资店\",\"address\":\"1号\",\"juli\":\"1.2\"}]");
        shop("/api/search/shopdetail", "{\"shop_info\":{\"shopname\":\"农资店\"},\"data\":[" + GOOD + "]}");
        ShopHomeActivity home = shopHome();
        // rl_shiti is a tile in the home header row.
        tap(row(fragment(home, ShopHomeFragment.class).getView().findViewById(R.id.swipe_target), 0).findViewById(R.id.rl_shiti));
        NearShopActivity near = next(home, NearShopActivity.class);
        RecyclerView list = near.findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("token=tok&latitude=43.8&longitude=87.6&order_by_field=default&order_by_type=asc", form("/api/search/nearbyshop", backend));

        tap(row(near.getWindow().getDecorView().findViewById(R.id.swipe_target), 0));
        StoreDetailActivity store = next(near, StoreDetailActivity.class);
        TextView distance = store.findViewById(R.id.tv_juli);
        Backend.await(() -> distance.getText().length() > 0);
        // juli 1.2 is shown with km appended.
        assertEquals("1.2km", distance.getText().toString());
        // A visited store is asked with is_my=0, unlike the own store in j40, which uses is_my=1.
        assertEquals("token=tok&storeid=5&page=1&is_my=0", form("/api/search/shopdetail", backend));
        tap(row(fragment(store, StoreHomeFragment.class).getView().findViewById(R.id.swipe_target), 0));
        assertEquals("11", shadowOf(store).getNextStartedActivity().getStringExtra("good_id"));
    }

    @Test
    public void j38_storesFoundAfterNoneHideTheNoDataPrompt() {
        // Empty first answer, so the screen shows its prompt.
        shop("/api/search/nearbyshop", "[]");
        ShopHomeActivity home = shopHome();
        tap(row(fragment(home, ShopHomeFragment.class).getView().findViewById(R.id.swipe_target), 0).findViewById(R.id.rl_shiti));
        NearShopActivity near = next(home, NearShopActivity.class);
        Backend.await(() -> backend.request("/api/search/nearbyshop") != null);
        View prompt = near.findViewById(R.id.layPrompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // Registered before tapping the sales sort, which reloads the list.
        shop("/api/search/nearbyshop", "[{\"storeid\":5,\"shopname\":\"农资店\",\"address\":\"1号\",\"juli\":\"1.2\"}]");
        tap(near, R.id.tv_xiaoliang);
        RecyclerView list = near.findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void j39_merchantShelvesAndUnshelvesProducts() {
        // Goods 11 is shelved and goods 12 is not, each made from GOOD by replacement.
        shop("/api/ndshop/shoplist", "[" + GOOD.replace("\"type\":0", "\"type\":0,\"is_shelves\":1,\"is_uppass\":0") + ","
                + GOOD.replace("\"11\"", "\"12\"").replace("\"type\":0", "\"type\":0,\"is_shelves\":0,\"is_uppass\":0") + "]");
        StoreDetailActivity mine = myStore();
        // The own store shows three pages.
        assertEquals(3, ((ViewPager) mine.findViewById(R.id.viewPager)).getAdapter().getCount());
        tab(mine.getWindow().getDecorView(), "商品管理");
        View root = fragment(mine, StoreProductManagerFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("已上架", ((TextView) row(root.findViewById(R.id.swipe_target), 0).findViewById(R.id.tv_product_status)).getText().toString());
        assertEquals("已下架", ((TextView) row(root.findViewById(R.id.swipe_target), 1).findViewById(R.id.tv_product_status)).getText().toString());

        tap(row(root.findViewById(R.id.swipe_target), 0).findViewById(R.id.tv_xiajia));
        Backend.await(() -> backend.request("/api/ndshop/shopshelves") != null);
        // Taking goods 11 off the shelf sends is_uppass=0.
        assertEquals("token=tok&is_uppass=0&goods_id=11", form("/api/ndshop/shopshelves", backend));
        tap(row(root.findViewById(R.id.swipe_target), 1).findViewById(R.id.tv_shangjia));
        // Waits for the second shelving call before reading the latest form.
        Backend.await(() -> backend.requests.stream().filter(r -> r.getRequestUrl().toString().contains("shopshelves")).count() == 2);
        assertEquals("token=tok&is_uppass=1&goods_id=12", form("/api/ndshop/shopshelves", backend));
    }

    @Test
    public void j40_merchantAssistedSaleAndBuyerPays() {
        StoreDetailActivity mine = myStore();
        tap(mine, R.id.tv_title_right);
        StoreAssistActivity assist = next(mine, StoreAssistActivity.class);
        // The controller just added by next(), kept to drive the assist screen's lifecycle later.
        ActivityController<?> assistScreen = built.get(built.size() - 1);
        TextView count = assist.findViewById(R.id.tv_total_count);
        Backend.await(() -> "共0件".contentEquals(count.getText()));
        // The assist screen lists the own store, storeid 0, with is_my=1.
        assertEquals("token=tok&storeid=0&page=1&is_my=1", form("/api/search/shopdetail", backend));

        // The merchant opens the own product from the list and adds it to the assist cart.
        shop("/api/auxiliary/detail", DETAIL.replace("\"type\":0", "\"type\":0,\"nd_price\":\"0\""));
        tap(row(assist.getWindow().getDecorView().findViewById(R.id.swipe_target), 0));
        ShopDetailsActivity detail = next(assist, ShopDetailsActivity.class);
        Backend.await(() -> backend.request("/api/auxiliary/detail") != null);
        assertEquals("token=tok&goods_id=11", form("/api/auxiliary/detail", backend));
        tap(detail, R.id.tv_btn_gouwuche);
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        EditText number = add.findViewById(R.id.et_count_input);
        assertEquals("面议", ((TextView) add.findViewById(R.id.tv_price)).getText().toString());
        EditText price = add.findViewById(R.id.et_input_price);
        assertEquals("请输入商品价格", price.getHint().toString());
        type(price, "3.5");
        type(number, "1");
        tap(add.findViewById(R.id.tv_sure));
        // A count of 1 is below DETAIL's minimum of 2, so nothing is saved.
        assertEquals("最小起购数量2袋", ShadowToast.getTextOfLatestToast());
        backend.body("/api/ndcart/save", "{\"code\":0,\"msg\":\"加入成功\",\"data\":null}");
        type(number, "3");
        tap(add.findViewById(R.id.tv_sure));
        Backend.await(() -> !add.isShowing());
        // spec=%5B%5D is an empty list, [] encoded; the typed price 3.5 and count 3 are sent.
        assertEquals("token=tok&goods_id=11&spec=%5B%5D&stock=3&price=3.5", form("/api/ndcart/save", backend));
        // Neither the plain cart route nor the plain detail route was used on the assist path.
        assertEquals(null, backend.request("/api/cart/save"));
        assertEquals(null, backend.request("/api/goods/detail"));

        shop("/api/ndcart/index", "[{\"id\":\"7\",\"goods_id\":\"11\",\"title\":\"尿素\",\"price\":\"3.50\",\"stock\":\"3\"}]");
        tap(detail, R.id.iv_title_left);
        // Pausing and resuming reloads the assist cart, whose answer now holds stock 3.
        assistScreen.pause().resume();
        Backend.await(() -> "共3件".contentEquals(count.getText()));
        tap(assist, R.id.tv_complete_assist);
        StoreAssistSellerActivity seller = next(assist, StoreAssistSellerActivity.class);
        assertEquals("我的农资店", ((TextView) seller.findViewById(R.id.tv_store_name)).getText().toString());
        TextView listed = seller.findViewById(R.id.tv_total_count);
        Backend.await(() -> "共3件".contentEquals(listed.getText()));
        String code = "http://shop.example/index.php?s=/api/ndcart/checkorder&cart=5";
        // The answer's data is the code text that the farmer later scans.
        backend.body("/api/ndshop/sendorder", "{\"code\":0,\"msg\":\"\",\"data\":\"" + code + "\"}");
        tap(seller, R.id.tv_complete_assist);
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_code) != null);
        // The dialog must hold a drawn code image.
        assertNotNull(((android.widget.ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_code)).getDrawable());

        // The farmer (real-name, farm loan approved, pay password set) scans the code from the home screen.
        backend.data("user-app/detail", "{\"mobile_phone\":\"13812345678\",\"is_identity\":1,\"pay_password_status\":1,"
                + "\"cotton_plants\":{}}");
        // An apply status of 2 with bank code B1; the wait below expects nd_status 2 on the saved
        // user.
        backend.data("api/bank/getApplyStatus", "[{\"status\":2,\"bankcode\":\"B1\"}]");
        backend.body("/api/ndcart/checkorder", "{\"code\":0,\"data\":{\"shop_info\":{\"id\":3,\"shopname\":\"我的农资店\"},"
                + "\"cart_info\":[{\"title\":\"尿素\",\"price\":\"3.50\",\"stock\":\"3\"}],\"payment_info\":{\"id\":\"6\",\"name\":\"CTS支付\"},"
                + "\"order_info\":{\"data\":{\"order\":{\"id\":\"77\"}}}}}");
        MainActivity main = main();
        Backend.await(() -> UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == 2);
        tap(main, R.id.tv_saoyisao);
        RebateScanActivity scan = next(main, RebateScanActivity.class);
        // The scan result is fed to the screen directly, with no camera involved.
        scan.onScanQRCodeSuccess(code);
        StoreAssistBuyerActivity buyer = next(scan, StoreAssistBuyerActivity.class);
        TextView total = buyer.findViewById(R.id.tv_total_count);
        Backend.await(() -> "共3件".contentEquals(total.getText()));
        // The token is appended to the scanned code's URL.
        assertTrue(backend.request("/api/ndcart/checkorder").getRequestUrl().toString().endsWith("&token=tok"));
        // 农贷支付 starts chosen, with its mark; a tap un-chooses it and the mark changes.
        android.graphics.drawable.Drawable mark = ((TextView) buyer.findViewById(R.id.tv_select)).getCompoundDrawables()[0];
        android.graphics.drawable.Drawable chosen = mark.getCurrent();
        tap(buyer, R.id.rl_pay);
        assertTrue(mark.getCurrent() != chosen);
        // Submitting with the payment unchosen stops at this toast.
        tap(buyer, R.id.tv_complete_assist);
        assertEquals("请选择农贷支付", ShadowToast.getTextOfLatestToast());
        // A finger on the mark itself chooses it again.
        tap(buyer, R.id.tv_select);
        assertTrue(mark.getCurrent() == chosen);
        backend.body("/api/order/pay", "{\"code\":0,\"msg\":\"支付成功\",\"data\":null}");
        tap(buyer, R.id.tv_complete_assist);
        // Six digits in the password field submit the payment; order 77 comes from order_info.
        type(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class), "654321");
        Backend.await(buyer::isFinishing);
        assertEquals("id=77&payment_id=6&pay_password=654321&ndpay_bankcode=B1&application=app&application_client_type=app&token=tok",
                form("/api/order/pay", backend));
    }

    @Test
    public void j41_lookUpPesticideCertificate() {
        ShopHomeActivity home = shopHome();
        // The certificate tile sits in the home header row.
        View tile = row(fragment(home, ShopHomeFragment.class).getView().findViewById(R.id.swipe_target), 0).findViewById(R.id.iv_dengji_chaxu);
        TextView word = find((View) tile.getParent(), TextView.class);
        assertEquals("登记证查询", word.getText().toString());
        android.graphics.Rect shown = new android.graphics.Rect(), area = new android.graphics.Rect();
        word.getGlobalVisibleRect(shown);
        tile.getGlobalVisibleRect(area);
        // The label must be fully inside the tile's visible area.
        assertTrue(shown + " outside " + area, area.contains(shown));
        // The word starts right of the certificate picture (at its own size), not over it.
        int picture = tile.getLeft() + tile.getPaddingLeft() + ((android.widget.ImageView) tile).getDrawable().getIntrinsicWidth();
        assertTrue(picture + " under the word", word.getLeft() + word.getTotalPaddingLeft() >= picture);
        tap(tile);
        CertificateActivity query = next(home, CertificateActivity.class);
        backend.data("api/rst/registrationList", "{\"objectList\":[{\"id\":3,\"pesticidesName\":\"草甘膦\",\"registerNumber\":\"PD123\",\"holder\":\"某农化\"}]}");
        type(query.findViewById(R.id.et_content), "草甘膦");
        tap(query, R.id.btn_nongyao);
        // peekNextStartedActivity does not consume the intent, so next() can still take it.
        Backend.await(() -> shadowOf(query).peekNextStartedActivity() != null);
        // 草甘膦 URL-encoded, first page of ten.
        assertEquals("flag=1&objectString=%E8%8D%89%E7%94%98%E8%86%A6&pageNum=1&pageSize=10", form("api/rst/registrationList", backend));
        CertificateitemActivity list = next(query, CertificateitemActivity.class);
        backend.data("api/rst/registrationDetail", "{\"enterpriseRegisterEntity\":{\"id\":3,\"registerNumber\":\"PD123\",\"holder\":\"某农化\"}}");
        tap(row(list.getWindow().getDecorView().findViewById(R.id.swipe_target), 0));
        CertificateParticularsActivity detail = next(list, CertificateParticularsActivity.class);
        TextView title = detail.findViewById(R.id.tv_title);
        Backend.await(() -> title.getText().toString().startsWith("PD123"));
        // Register number and holder joined with ——.
        assertEquals("PD123——某农化", title.getText().toString());
        assertEquals("id=3", form("api/rst/registrationDetail", backend));
    }

    @Test
    public void j42_confirmBankFarmerInfo() {
        backend.data("bank_farmers/getinfobymobile", "{\"id\":\"21\",\"username\":\"张三\",\"mobile_phone\":\"13812345678\",\"id_code\":\"650102199001011234\","
                + "\"new_plant\":\"新疆沙湾\",\"cotton_area\":\"50\",\"bankname\":\"农商行\",\"pass_money\":\"3000\",\"apply_money\":\"5000\","
                + "\"new_plant_code\":{\"code1\":650000,\"code2\":654200}}");
        // Building the main screen alone triggers the lookup by the user's phone.
        main();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof BankFarmerInfoDialog);
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("13812345678", backend.request("bank_farmers/getinfobymobile").getRequestUrl().queryParameter("mobile"));
        assertEquals("请核对您的银农信息", find(info.findViewById(android.R.id.content), TextView.class).getText().toString());
        assertEquals("姓名 张三", captioned(info, R.id.tv_user_info));
        assertEquals("种植地址 新疆沙湾", captioned(info, R.id.tv_user_plant));
        assertEquals("贷款银行 农商行", captioned(info, R.id.tv_user_cts));
        // Amounts are shown with 元 appended.
        assertEquals("授信金额 3000元", captioned(info, R.id.tv_user_price));
        assertEquals("申请金额 5000元", captioned(info, R.id.tv_user_cts_apply));
        // The confirm button lies below the last info row.
        assertTrue(top(info.findViewById(R.id.tv_sure)) > top(info.findViewById(R.id.tv_user_cts_apply)));
        tap(info.findViewById(R.id.tv_sure));
        Backend.await(() -> backend.request("selectDirectInfo.do") != null);
        assertEquals("id=21", form("bank_farmers/affirm", backend));
        String direct = form("selectDirectInfo.do", backend);
        // Region codes given as JSON numbers are sent as quoted strings.
        assertTrue(direct, direct.contains("{ \"code1\":\"650000\",\"code2\":\"654200\"}"));
        assertEquals("信息确认成功！", ShadowToast.getTextOfLatestToast());
        // The dialog closes after a successful confirm.
        assertTrue(!info.isShowing());
    }

    @Test
    public void bankFarmerInfoRejectedSendsCorrection() {
        backend.data("bank_farmers/getinfobymobile", "{\"id\":\"21\",\"username\":\"张三\"}");
        main();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof BankFarmerInfoDialog);
        // Cancelling sends a correction request for record 21.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        Backend.await(() -> backend.request("bank_farmers/rejected") != null);
        // The toast follows the request's answer, hence a second wait.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("id=21", form("bank_farmers/rejected", backend));
        assertEquals("错误反馈信息提交成功！工作人员会进行修正。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productDialogKeepsMinimumCountAndCtsGate() {
        // Plain DETAIL, minimum 2.
        ShopDetailsActivity detail = product(DETAIL);
        tap(detail, R.id.tv_btn_buy);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.et_count_input), "1");
        tap(dialog.findViewById(R.id.tv_sure));
        assertEquals("最小起购数量2袋", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        shop("/api/goods/detail", DETAIL.replace("\"type\":0", "\"type\":1,\"is_nd\":1"));
        // Rebuilt with the same intent; the new answer makes the product type 1 with is_nd 1.
        ShopDetailsActivity cts = build(ShopDetailsActivity.class, detail.getIntent());
        Backend.await(() -> ((TextView) cts.findViewById(R.id.tv_name)).getText().length() > 0);
        tap(cts, R.id.tv_btn_buy);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        // The user from setUp() has no CTS approval, so an alert blocks the purchase.
        assertEquals("您还未申请CTS认证，请先申请CTS认证。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(cts).getNextStartedActivity());
    }

    @Test
    public void cartRefusesMixedCtsAndPlainGoods() {
        // CTS approval is granted, so only the mix of goods can cause the refusal.
        backend.data("api/bank/getApplyStatus", "[{\"status\":2,\"bankcode\":\"B1\"}]");
        ShopCardActivity cart = cart("1", "0");
        tap(cart, R.id.cv_submit);
        assertEquals("您提交的订单中，包含有CTS产品和普通产品，请选择不包含CTS产品或者只包含CTS产品。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void ctsOrderNeedsAnAddressAndShowsTheCreditCheckRefusal() {
        backend.data("api/bank/getApplyStatus", "[{\"status\":2,\"bankcode\":\"B1\"}]");
        ShopCardActivity cart = cart("1", "1");
        // nd prices 3.00 × 2 + 3.00 × 1 = 9.0.
        assertEquals("￥9.0", ((TextView) cart.findViewById(R.id.tv_price)).getText().toString());
        tap(cart, R.id.cv_submit);
        // Both goods become CTS goods and the CTS total becomes 9.00.
        shop("/api/buy/index", SUB_ORDER.replace("\"is_nd\":0", "\"is_nd\":1,\"nd_price\":\"3.00\"").replace("\"nd_total_price\":\"17.00\"", "\"nd_total_price\":\"9.00\""));
        ShopBuyActivity buy = next(cart, ShopBuyActivity.class);
        TextView total = buy.findViewById(R.id.tv_total);
        Backend.await(() -> "¥ 9.0".contentEquals(total.getText()));
        tap(buy, R.id.tv_submit);
        // No address answer was registered, so submitting stops here.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        tap(buy, R.id.rl_receive_none);
        // The address picker is started for a result, answered below with an address.
        Intent pick = shadowOf(buy).getNextStartedActivityForResult().intent;
        ReceivingAddressModel address = new com.google.gson.Gson().fromJson(
                "{\"id\":\"9\",\"consignee\":\"张三\",\"phone\":\"13812345678\",\"place_data\":\"新疆\",\"address\":\"1号\"}", ReceivingAddressModel.class);
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("receiving_address", address));
        // Row 2 is the third payment, id 6.
        tap(row(buy.getWindow().getDecorView().findViewById(R.id.recyclerView_pay), 2));
        // The credit check refuses with code "-1" as a string.
        backend.body("/api/buy/check", "{\"code\":\"-1\",\"msg\":\"CTS额度不足\"}");
        tap(buy, R.id.tv_submit);
        Backend.await(() -> backend.request("/api/buy/check") != null);
        Backend.await(() -> false);
        // The check sends the CTS total.
        assertEquals("token=tok&total_money=9.0", form("/api/buy/check", backend));
        assertEquals("CTS额度不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused check stops before any order is added.
        assertEquals(null, backend.request("/api/buy/add"));
    }

    @Test
    public void invoiceChecksItsFieldsThenSends() {
        // username and id_code prefill the invoice title and tax id.
        backend.data("user-app/detail", "{\"mobile_phone\":\"13812345678\",\"username\":\"张三\",\"id_code\":\"650102199001011234\",\"cotton_plants\":{\"type\":2}}");
        // Status 8 lets the detail screen offer tv_fapiao_shenqing.
        shop("/api/order/detail", "{\"id\":\"31\",\"order_no\":\"NO31\",\"status\":8,\"pay_price\":\"17.00\",\"total_price\":\"17.00\","
                + "\"items\":[{\"title\":\"尿素\",\"price\":\"3.50\",\"buy_number\":\"2\",\"shop_id\":\"0\",\"shopname\":\"自营店\"}]}");
        ShopOrderFragment orders = shopOrders();
        tap(row(orders.getView().findViewById(R.id.swipe_target), 0));
        ShopOrderDetailActivity detail = next(orders.getActivity(), ShopOrderDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.tv_fapiao_shenqing) != null);
        tap(detail, R.id.tv_fapiao_shenqing);
        InvoiceActivity invoice = next(detail, InvoiceActivity.class);
        EditText name = invoice.findViewById(R.id.et_fapiao_taitou);
        assertEquals("张三", name.getText().toString());
        // Clearing the name triggers the name toast.
        type(name, "");
        tap(invoice, R.id.cv_button);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(name, "张三");
        tap(invoice, R.id.cv_button);
        assertEquals("请选择邮寄地址", ShadowToast.getTextOfLatestToast());

        tap(invoice, R.id.tv_mail_address);
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        ReceivingAddressModel address = new com.google.gson.Gson().fromJson(
                "{\"id\":\"9\",\"place_data\":\"新疆乌鲁木齐\",\"address\":\"1号\"}", ReceivingAddressModel.class);
        shadowOf(invoice).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("receiving_address", address));
        tap(invoice, R.id.cv_button);
        Backend.await(invoice::isFinishing);
        // title_type=0 with type=0 for a personal invoice; send_address joins place_data and
        // address.
        assertEquals("token=tok&order_id=NO31&title_type=0&type=0&title=%E5%BC%A0%E4%B8%89&tax_id=650102199001011234"
                + "&send_address=%E6%96%B0%E7%96%86%E4%B9%8C%E9%B2%81%E6%9C%A8%E9%BD%901%E5%8F%B7", form("/api/invoice/add", backend));
        // The invoice screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
    }

    @Test
    public void orderDetailShowsThePayPriceAsTheAmountToPay() {
        // 17.00 − 2.00 = 15.00 pay_price.
        shop("/api/order/detail", "{\"id\":\"31\",\"order_no\":\"NO31\",\"status\":8,\"pay_price\":\"15.00\",\"total_price\":\"17.00\","
                + "\"preferential_price\":\"2.00\",\"items\":[{\"title\":\"尿素\",\"price\":\"3.50\",\"buy_number\":\"2\",\"shop_id\":\"0\",\"shopname\":\"自营店\"}]}");
        ShopOrderFragment orders = shopOrders();
        tap(row(orders.getView().findViewById(R.id.swipe_target), 0));
        ShopOrderDetailActivity detail = next(orders.getActivity(), ShopOrderDetailActivity.class);
        TextView pay = detail.findViewById(R.id.tv_order_pay_total);
        Backend.await(() -> pay.getText().length() > 0);
        assertEquals("17.00", ((TextView) detail.findViewById(R.id.tv_order_total)).getText().toString());
        assertEquals("15.00", pay.getText().toString());
    }

    @Test
    public void companyPlainInvoiceSendsTheCompanyFields() {
        backend.data("user-app/detail", "{\"mobile_phone\":\"13812345678\",\"username\":\"张三\",\"id_code\":\"650102199001011234\",\"cotton_plants\":{\"type\":2}}");
        shop("/api/order/detail", "{\"id\":\"31\",\"order_no\":\"NO31\",\"status\":8,\"pay_price\":\"17.00\",\"total_price\":\"17.00\","
                + "\"items\":[{\"title\":\"尿素\",\"price\":\"3.50\",\"buy_number\":\"2\",\"shop_id\":\"0\",\"shopname\":\"自营店\"}]}");
        ShopOrderFragment orders = shopOrders();
        tap(row(orders.getView().findViewById(R.id.swipe_target), 0));
        ShopOrderDetailActivity detail = next(orders.getActivity(), ShopOrderDetailActivity.class);
        Backend.await(() -> detail.findViewById(R.id.tv_fapiao_shenqing) != null);
        tap(detail, R.id.tv_fapiao_shenqing);
        InvoiceActivity invoice = next(detail, InvoiceActivity.class);
        // tv_fapiao_qiye switches to title_type=1, and tv_fapiao_pupiao gives type=0.
        tap(invoice, R.id.tv_fapiao_qiye);
        tap(invoice, R.id.tv_fapiao_pupiao);
        type(invoice.findViewById(R.id.et_fapiao_taitou), "棉农合作社");
        type(invoice.findViewById(R.id.et_fapiao_shuihao), "91650100");
        type(invoice.findViewById(R.id.et_fapiao_address), "乌鲁木齐1号");
        type(invoice.findViewById(R.id.et_phone), "13812345678");
        type(invoice.findViewById(R.id.et_fapiao_bank_address), "农行");
        type(invoice.findViewById(R.id.et_fapiao_bank_number), "6228");
        tap(invoice, R.id.tv_mail_address);
        Intent pick = shadowOf(invoice).getNextStartedActivityForResult().intent;
        ReceivingAddressModel address = new com.google.gson.Gson().fromJson(
                "{\"id\":\"9\",\"place_data\":\"新疆乌鲁木齐\",\"address\":\"1号\"}", ReceivingAddressModel.class);
        shadowOf(invoice).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("receiving_address", address));
        tap(invoice, R.id.cv_button);
        Backend.await(invoice::isFinishing);
        String sent = form("/api/invoice/add", backend);
        // The company fields are checked with startsWith, so further fields may follow.
        assertTrue(sent, sent.startsWith("token=tok&order_id=NO31&title_type=1&type=0&title=%E6%A3%89%E5%86%9C%E5%90%88%E4%BD%9C%E7%A4%BE&tax_id=91650100"
                + "&company_address=%E4%B9%8C%E9%B2%81%E6%9C%A8%E9%BD%901%E5%8F%B7&company_phone=13812345678&company_bank=%E5%86%9C%E8%A1%8C&company_bank_card=6228"));
    }

    @Test
    public void productListTypesOtherThanOwnAreGatedByRealName() {
        ShopHomeActivity home = shopHome();
        View header = row(fragment(home, ShopHomeFragment.class).getView().findViewById(R.id.swipe_target), 0);
        // The own-shop tile starts the product list without any check.
        tap(header.findViewById(R.id.rl_ziying));
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopProductListActivity.class.getName(), own.getComponent().getClassName());

        // The factory tile asks for real-name first, since the user from setUp() has none.
        tap(header.findViewById(R.id.rl_changjia));
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("您尚未实名认证，是否去实名？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** NearShopByGoodsActivity has no caller in the program (built, not routed): started directly. */
    @Test
    public void nearShopsByGoodsStartedDirectly() {
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "latitude", "43.8");
        PrefsUtils.write(RuntimeEnvironment.getApplication(), "longitude", "87.6");
        shop("/api/search/searchshopbygoods", "[{\"storeid\":5,\"shopname\":\"农资店\",\"address\":\"1号\",\"juli\":\"1.2\"}]");
        // type 0 and storeid 11 are the extras the screen reads; storeid 11 comes back in the
        // form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearShopByGoodsActivity.class).putExtra("type", 0).putExtra("storeid", 11);
        NearShopByGoodsActivity near = build(NearShopByGoodsActivity.class, intent);
        RecyclerView list = near.findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("token=tok&storeid=11&latitude=43.8&longitude=87.6&order_by_field=default&order_by_type=asc",
                form("/api/search/searchshopbygoods", backend));
    }

    /** The sales tab asks for the stores by sales count. */
    @Test
    public void nearShopsByGoodsSortedBySales() {
        // No coordinates are stored here, and the expected form carries none.
        shop("/api/search/searchshopbygoods", "[{\"storeid\":5,\"shopname\":\"农资店\",\"address\":\"1号\",\"juli\":\"1.2\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearShopByGoodsActivity.class).putExtra("type", 0).putExtra("storeid", 11);
        NearShopByGoodsActivity near = build(NearShopByGoodsActivity.class, intent);
        Backend.await(() -> backend.request("/api/search/searchshopbygoods") != null);
        tap(near, R.id.tv_xiaoliang);
        // The sales tab sends the second request, by sales_count descending.
        Backend.await(() -> asked("/api/search/searchshopbygoods") == 2);
        assertEquals("token=tok&storeid=11&order_by_field=sales_count&order_by_type=desc", form("/api/search/searchshopbygoods", backend));
    }
}
