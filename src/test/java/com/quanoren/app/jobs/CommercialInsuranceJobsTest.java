/*
 * Runs the commercial and health insurance screens under Robolectric against a local Backend that
 * answers each path with the data registered for it. setUp starts that backend and stores a
 * signed-in user before every test, and tearDown stops it. Each test registers answers first, then
 * builds MainActivity or a screen straight from an Intent, taps through, and checks both what the
 * screens show and what the app sent. The helpers chain in order: main waits for the startup
 * request, description walks from the home grid to the product page, and next follows each screen
 * switch.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.tab;
import static com.quanoren.app.jobs.JobScreens.find;
import static com.quanoren.app.jobs.JobScreens.firstRow;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.text;
import static com.quanoren.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.commercial_ins.CommercialinsuranceActivity;
import com.quanoren.app.ui.home.commercial_ins.health.AnticancerApplyActivity;
import com.quanoren.app.ui.home.commercial_ins.health.AnticancerDescraptionActivity;
import com.quanoren.app.ui.home.commercial_ins.health.AnticancerOrderDetailActivity;
import com.quanoren.app.ui.home.commercial_ins.health.HealthInformActivity;
import com.quanoren.app.ui.home.commercial_ins.health.adapter.InsuranceDesAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Commercial and health insurance (J58-J60). */
@RunWith(RobolectricTestRunner.class)
public class CommercialInsuranceJobsTest {
    /**
     * Signed-in user parsed by Gson in setUp: identity verified (is_identity 1), with ID photos
     * and an empty cotton_plants object, so the purchase screens have an ID number and phone to
     * work with.
     */
    private static final String USER = "{\"access_token\":\"tok\",\"id\":7,\"username\":\"张三\",\"is_identity\":1,"
            + "\"id_code\":\"650102199001011234\",\"mobile_phone\":\"13800000000\",\"id_positive\":\"z.jpg\","
            + "\"id_reverse\":\"f.jpg\",\"cotton_plants\":{}}";
    /**
     * A new server for each test, so answers and recorded requests never carry over between tests.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        // The user must be saved before any activity is built, because every screen reads it from
        // UserManager as it starts.
        UserManager.getInstance().save(new Gson().fromJson(USER, UserModel.class), false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Takes the next started Intent off the shadow's queue, checks that it targets cls, and builds
     * that class with the same Intent so its extras arrive. Because the Intent is taken off the
     * queue, a second call sees the screen started after it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the path was asked for and its answer has reached the screen. */
    private void answered(String path) {
        // The first wait ends once the request has arrived. The counter then makes the second wait
        // last beyond ten checks of its condition, which gives the answer time to be handled and
        // drawn before the caller reads the screen.
        Backend.await(() -> backend.request(path) != null);
        int[] turns = {0};
        Backend.await(() -> ++turns[0] > 10);
    }

    /** Taps the first entry of the list in the latest dialog once it is listed. */
    private static void pickFirst() {
        // The list is searched for inside the dialog's decor view. Its rows fill in only after the
        // adapter has data, so the wait must come before the tap.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        Backend.await(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0));
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity asks for getAgreen as it starts, so waiting for that request means its
        // startup work is done.
        answered("getAgreen");
        return main;
    }

    /** Home grid 现货 -> commercial insurance -> the anticancer product's description. */
    private AnticancerDescraptionActivity description() {
        // All three answers are registered before MainActivity exists. They share type 2001, which
        // carries the banner's type into the list request and the detail request.
        backend.data("home/health/getBannerList", "[{\"type\":2001}]")
                .data("home/health/getInsuranceList", "[{\"title\":\"抗癌保\",\"title_txt\":\"百万保障\",\"type\":2001}]")
                .data("home/health/getHealthDetail", "{\"id\":9,\"type\":2001,\"title\":\"抗癌保\",\"health_url\":\"http://h.example/inform\","
                        + "\"tmp_url\":\"http://h.example/tmp\",\"banimg\":\"b.jpg\"}");
        MainActivity main = main();
        tap(main.findViewById(R.id.tv_xianhuo));
        CommercialinsuranceActivity list = next(main, CommercialinsuranceActivity.class);
        answered("getInsuranceList");
        // The list is asked for by the banner's type, which gives type=2001 as the only query.
        assertEquals("type=2001", backend.request("getInsuranceList").getRequestUrl().query());
        // Taps the first row of the pager's current page, the single 抗癌保 entry.
        tap(firstRow(list.findViewById(R.id.viewPager)));
        AnticancerDescraptionActivity description = next(list, AnticancerDescraptionActivity.class);
        answered("getHealthDetail");
        return description;
    }

    @Test
    public void j58_browseCommercialInsurance() {
        AnticancerDescraptionActivity description = description();
        // The detail is also fetched by type and not by the item's id 9.
        assertEquals("type=2001", backend.request("getHealthDetail").getRequestUrl().query());
        assertEquals("抗癌保", text(description, R.id.tv_title_content));
    }

    /** The server may list more insurance types than the screen has titles for: each still gets its page. */
    @Test
    public void j58_moreTypesThanTitles() {
        // Five banner types produce five pages, whatever the screen's own titles cover.
        backend.data("home/health/getBannerList", "[{\"type\":0},{\"type\":3},{\"type\":2001},{\"type\":4},{\"type\":5}]");
        MainActivity main = main();
        tap(main.findViewById(R.id.tv_xianhuo));
        CommercialinsuranceActivity list = next(main, CommercialinsuranceActivity.class);
        answered("getBannerList");
        assertEquals(5, ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void j59_buyAnticancerInsurance() {
        // is_status 1 lets the application go ahead. j59_applicationChecks shows that 0 instead
        // ends in the already-bought alert.
        backend.data("home/health/getMoneyByIdCard", "{\"is_status\":1,\"price_base\":\"199\"}")
                .data("home/health/getConfByType", "[]")
                .data("home/health/getCityList", "[{\"id\":65,\"name\":\"新疆\"}]")
                .data("home/health/addOrder", "{\"order_id\":\"H300\"}");
        AnticancerDescraptionActivity description = description();
        // The description page reports the chosen plan through its JavaScript bridge.
        Backend.await(() -> find(description.findViewById(R.id.swipe_target), WebView.class) != null);
        // The page reports the plan as a price and a product code. Code "1" later shows as 基础款 on
        // the form.
        WebView page = find(description.findViewById(R.id.swipe_target), WebView.class);
        ((InsuranceDesAdapter.AndroidJs) shadowOf(page).getJavascriptInterface("android")).setAndrodProduct("199", "1");
        // The bridge call posts its screen update, so the looper has to run before tv_price can be
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("199", text(description, R.id.tv_price));
        tap(description.findViewById(R.id.tv_submit_ljtb));
        HealthInformActivity inform = next(description, HealthInformActivity.class);
        tap(inform.findViewById(R.id.tv_sure));
        AnticancerApplyActivity apply = next(inform, AnticancerApplyActivity.class);
        Backend.await(() -> "199".equals(text(apply, R.id.tv_baofei)));
        // anti_id "1" gives 基础款 here, and "2" gives 优选款 in j59_applicationChecks.
        assertEquals("基础款", text(apply, R.id.tv_product_type));

        tap(apply.findViewById(R.id.tv_address));
        // The province list is fetched only when the address field is tapped, so the wait has to
        // come before the dialog is read.
        answered("getCityList");
        pickFirst();
        assertEquals("新疆", text(apply, R.id.tv_address));
        type(apply.findViewById(R.id.et_address_detail), "乌鲁木齐路1号");
        // Consent is set before submitting. Without it the form stops with the terms alert.
        tap(apply.findViewById(R.id.tv_agree));
        tap(apply.findViewById(R.id.tv_submit));
        answered("addOrder");
        // addOrder is sent as a multipart form. Each part is its name's closing quote, a
        // Content-Length header, a blank line and then the value.
        String sent = backend.request("addOrder").getBody().readUtf8();
        // Lengths are UTF-8 byte counts: 65 is 2 bytes, 199 is 3, and the address is six
        // three-byte characters plus the digit 1, which makes 18 + 1 = 19.
        for (String field : new String[]{"product_id\"\r\nContent-Length: 1\r\n\r\n9", "province_code\"\r\nContent-Length: 2\r\n\r\n65",
                "address\"\r\nContent-Length: 19\r\n\r\n乌鲁木齐路1号", "checkway\"\r\nContent-Length: 1\r\n\r\n1", "total\"\r\nContent-Length: 3\r\n\r\n199"}) {
            assertTrue(field, sent.contains(field));
        }
        // The success dialog appears after the answer is handled. rl_offline then opens the order
        // detail with the order_id that addOrder returned, H300.
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_offline));
        Intent detail = shadowOf(apply).getNextStartedActivity();
        assertEquals(AnticancerOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("H300", detail.getStringExtra("order_id"));
    }

    @Test
    public void j60_healthOrderRecall() {
        // One order template with status (%d) and status name (%s). It is filled with 2/待付款 first
        // and with 7/已取消 after the recall.
        String order = "{\"order_id\":\"H300\",\"title\":\"抗癌保\",\"title_txt\":\"百万保障\",\"checkway\":1,\"status\":%d,"
                + "\"status_name\":\"%s\",\"total\":\"199\",\"amount\":\"1000000\",\"paybank\":{\"account\":\"某保险\","
                + "\"bank_name\":\"农行\",\"bank_number\":\"6228\"}}";
        // /api/order/index is given as a full envelope with code 0 and an empty list, not through
        // data, so the order pages that use it load with nothing.
        backend.data("home/health/getOrderList", "[{\"order_id\":\"H300\",\"title\":\"抗癌保\",\"status\":2,"
                + "\"status_name\":\"待付款\",\"total_price\":\"199\"}]")
                .data("home/health/getOrderDetail", String.format(order, 2, "待付款"))
                .body("/api/order/index", "{\"code\":0,\"msg\":\"\",\"data\":{\"data\":[]}}");
        MainActivity main = main();
        tap(main.findViewById(R.id.rl_home_order));
        View orders = null;
        // After the order tab is tapped, the one visible fragment holds the order pages.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                orders = f.getView();
            }
        }
        ViewPager pages = orders.findViewById(R.id.viewPager);
        // Tab 6 is the health orders page. Selecting it starts the getOrderList request that the
        // next line waits for.
        tab(orders.findViewById(R.id.tabLayout), 6);
        answered("getOrderList");
        ShadowLooper.idleMainLooper();
        // instantiateItem returns the fragment the adapter already holds for position 6, so its
        // list is the one that was loaded.
        Fragment health = (Fragment) pages.getAdapter().instantiateItem(pages, 6);
        tap(firstRow(health.getView()));
        AnticancerOrderDetailActivity detail = next(main, AnticancerOrderDetailActivity.class);
        Backend.await(() -> "待付款".equals(text(detail, R.id.tv_order_status_name)));
        // The detail request is a form body holding only order_id.
        assertEquals("order_id=H300", backend.request("getOrderDetail").getBody().readUtf8());
        // The pay button shows for status 2, 待付款.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pay).getVisibility());

        // Both answers change before the cancel. The detail reload that follows the recall then
        // returns status 7, and the status label is how the test sees that the recall finished.
        backend.data("home/health/recallOrder", "{}").data("home/health/getOrderDetail", String.format(order, 7, "已取消"));
        tap(detail.findViewById(R.id.tv_cancle_order));
        JobScreens.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "已取消".equals(text(detail, R.id.tv_order_status_name)));
        assertEquals("order_id=H300", backend.request("recallOrder").getBody().readUtf8());
    }

    private static String alertMessage() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Declining the health declaration stops the purchase with the code's message. */
    @Test
    public void j59_healthDeclarationDeclined() {
        // Built directly with the anti_url extra the screen needs, skipping the product pages.
        HealthInformActivity inform = Robolectric.buildActivity(HealthInformActivity.class,
                new Intent().putExtra("anti_url", "http://h.example/inform")).setup().get();
        tap(inform.findViewById(R.id.tv_cancel));
        assertEquals("很抱歉！被保险人健康不符合该产品投保要求，暂时不能投保", alertMessage());
        JobScreens.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Choosing the negative button of the refusal alert closes the declaration screen.
        assertTrue(inform.isFinishing());
    }

    /** The application form: consent first, then a province, and no second policy for the same ID number. */
    @Test
    public void j59_applicationChecks() {
        // is_status 0 makes the final server check refuse the order.
        backend.data("home/health/getConfByType", "[]")
                .data("home/health/getCityList", "[{\"id\":65,\"name\":\"新疆\"}]")
                .data("home/health/getMoneyByIdCard", "{\"is_status\":0,\"price_base\":\"199\"}");
        // pro_id and pro_type name the product, and anti_id "2" selects 优选款.
        Intent intent = new Intent().putExtra("pro_id", 9).putExtra("pro_type", 2001).putExtra("anti_id", "2");
        AnticancerApplyActivity apply = Robolectric.buildActivity(AnticancerApplyActivity.class, intent).setup().get();
        Backend.await(() -> "199".equals(text(apply, R.id.tv_baofei)));
        assertEquals("优选款", text(apply, R.id.tv_product_type));
        // Each submit stops at the first unmet rule, in this order: consent alert, then province
        // toast, then address toast, then the server's duplicate-ID alert.
        tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请您确认并同意投保须知和保险条款", alertMessage());
        JobScreens.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        tap(apply.findViewById(R.id.tv_agree));
        tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请选择省/直辖市", ShadowToast.getTextOfLatestToast());

        tap(apply.findViewById(R.id.tv_address));
        answered("getCityList");
        pickFirst();
        tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请输入联系地址", ShadowToast.getTextOfLatestToast());
        type(apply.findViewById(R.id.et_address_detail), "乌鲁木齐路1号");
        tap(apply.findViewById(R.id.tv_submit));
        Backend.await(() -> alertMessage().startsWith("您已购买"));
        assertEquals("您已购买过该保险，请勿重复投保！", alertMessage());
        // The refused check means addOrder was never sent.
        assertEquals(null, backend.request("addOrder"));
    }
}
