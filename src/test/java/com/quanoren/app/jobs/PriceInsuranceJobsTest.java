/*
 * Robolectric UI tests that drive the cotton price insurance and price protection flows through
 * the real activities and fragments, against a local back-end whose answer for each path the test
 * sets beforehand. A test sets the answers it needs, reaches an entry point, then taps and types
 * its way through the screens. Entry points are the My tab (mainOnMyTab, clickMy), a home banner
 * (tapBanner, banner), the order tab, or an activity built directly from an intent. Along the way
 * it checks both what each screen shows and what the app sent, the sent bodies being decoded by
 * form. Answers must be set before the screen or tap that asks for them, and a changed answer
 * before the action that fetches it again. next checks the class of each started intent and builds
 * that activity, and settle or Backend.await gives the replies time to come back.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.pullDown;
import static com.quanoren.app.jobs.JobScreens.tab;
import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.click;
import static com.quanoren.app.jobs.JobScreens.find;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity;
import com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseJoinActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsApplyActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsApplyPreActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsDetailActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsQuotationActivity;
import com.quanoren.app.ui.home.insurance.insprice.SubscribePriceCoolActivity;
import com.quanoren.app.ui.home.insurance.insprice.SubscribePriceInsActivity;
import com.quanoren.app.ui.home.insurance.insprice.VoucherActivity;
import com.quanoren.app.ui.home.insurance.insprice.fragment.PriceOrderFragment;
import com.quanoren.app.ui.home.insurance.priceTwo.InsuranceNumbeActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PolicyDetailsActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceApplyActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceOrderDetailActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceParticularsAcitivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceTwoPayActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceYYOrderDetailActivity;
import com.quanoren.app.ui.jiagebaozhang.BZProductListActivity;
import com.quanoren.app.ui.jiagebaozhang.fragment.JgbzOrderFragment;
import com.quanoren.app.ui.jiagebaozhang.two.BZHomeActivity;
import com.quanoren.app.ui.jiagebaozhang.two.BZXieyiActivity;
import com.quanoren.app.ui.jiagebaozhang.two.BaoMingActivity;
import com.quanoren.app.ui.jiagebaozhang.two.JgbzOrderDetailActivity;
import com.quanoren.app.ui.jiagebaozhang.yuyue.YBZHomeActivity;
import com.quanoren.app.ui.jiagebaozhang.yuyue.YBaoMingActivity;
import com.quanoren.app.ui.my.my.MyAllMenyActivity;
import com.quanoren.app.ui.my.my.myUpdataTwo.MyTwoFragment;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.order.OrderFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** Price insurance and price protection (J50-J57), run from MainActivity with the test back-end. */
@RunWith(RobolectricTestRunner.class)
public class PriceInsuranceJobsTest {

    /**
     * Logged-in user saved in setUp. Its id 12, cotton_area 60, id_code, mobile_phone and
     * new_plant come back in the request assertions as uid=12, total_nums=60, plant_mu=60, idcard,
     * phone and place. Tests that need another user derive one with String.replace on exact
     * substrings such as "\"cotton_area\":60" and "\"cotton_plants\"", so those substrings must
     * stay as written.
     */
    private static final String USER = "{\"access_token\":\"tok12\",\"id\":12,\"username\":\"张三\",\"mobile_phone\":\"13800000000\","
            + "\"id_code\":\"650102199001011234\",\"is_identity\":1,\"cotton_area\":60,\"new_plant\":\"沙湾县\",\"cotton_plants\":{}}";
    /**
     * Order detail body for the price insurance order. String.format fills %d with status and %s
     * with status_name, so the tests use one template for 待付款 (1), 保障中 (3) and 已完成 (5). amount 700
     * is what the pay screen shows, dorp_num 20 becomes 20亩 on the policy screen, and
     * paybank.account is shown as the paying institution.
     */
    private static final String PAY_ORDER = "{\"order_id\":\"P001\",\"status\":%d,\"status_name\":\"%s\",\"amount\":\"700\","
            + "\"dorp_price\":\"800\",\"dorp_num\":\"20\",\"dorp_unit\":\"40\",\"dorp_avg\":\"16000\",\"number_ps\":3,"
            + "\"user_name\":\"张三\",\"paybank\":{\"account\":\"保险公司\",\"bank_name\":\"农行\",\"bank_number\":\"6228\"}}";
    /**
     * Earlier sign-up for the guarantee-rise plan, with write 1 and mu_num 10. With cotton_area 60
     * the area field starts at 50.0 (60 − 10), and topsimg a.jpg is sent back as topsimg=a.jpg
     * when the plan order is added.
     */
    private static final String PSPLAN = "{\"write\":1,\"mu_num\":10,\"topsimg\":\"a.jpg\"}";
    /**
     * Started fresh in setUp and stopped in tearDown, so the answers set and the requests recorded
     * belong to one test only.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        // Saved before any screen is built, so every screen a test opens finds this identity and
        // puts its values into the requests checked below.
        UserManager.getInstance().save(new Gson().fromJson(USER, UserModel.class), false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** Runs the main looper for about five seconds while the screen's answers arrive. */
    private static void settle() {
        // A one-element array lets the lambda change the counter, since locals captured by a
        // lambda must be effectively final.
        int[] ticks = {0};
        // The condition turns true only on its 251st evaluation and never depends on the screen.
        // settle therefore never returns early; it costs a fixed 250 polls of Backend.await
        // whether or not the answers have already arrived.
        Backend.await(() -> ++ticks[0] > 250);
    }

    /** MainActivity on the home tab, past the first-run guide it opens. */
    private static MainActivity mainOnHome() {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Each getNextStartedActivity call removes one started intent from the queue. The empty
        // loop drains them all, so the next() calls of a test see only intents started by its own
        // taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the guide
        }
        return main;
    }

    /** MainActivity on the My tab, as a logged-in person opens it. */
    private MainActivity mainOnMyTab() {
        MainActivity main = mainOnHome();
        // Switches MainActivity to the My tab, whose fragment clickMy then searches for.
        tap(main.findViewById(R.id.rl_home_my));
        settle();
        return main;
    }

    /** Clicks a view of the My tab and builds the activity that the click starts. */
    private <T extends Activity> T clickMy(MainActivity main, int id, Class<T> expected) {
        // Keeps the last MyTwoFragment found. If none is attached, my stays null and the tap below
        // throws NullPointerException, failing the test.
        Fragment my = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTwoFragment) {
                my = f;
            }
        }
        // The id is looked up inside the fragment's view rather than the activity, so the click
        // lands on the My tab's own row.
        tap(my.getView().findViewById(id));
        return next(main, expected);
    }

    /**
     * Checks that the latest started intent targets the expected class, builds that activity from
     * the very intent so its extras reach it, and waits for its first answers. The intent is
     * consumed here, which is why waits elsewhere use peekNextStartedActivity and leave it for
     * this call.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Comparing class names makes a wrong destination fail here, before anything is built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return shown;
    }

    /**
     * Returns the first attached fragment of the given class, or throws an AssertionError naming
     * it so the failure is plain.
     */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }


    /**
     * Decodes a URL-encoded form body so assertions can compare plain text, Chinese values
     * included. readUtf8 drains the recorded buffer, so each request body can be decoded only
     * once.
     */
    private static String form(RecordedRequest r) {
        return URLDecoder.decode(r.getBody().readUtf8(), StandardCharsets.UTF_8);
    }

    @Test
    public void j50_seedCottonPriceCalculator() {
        // Answers are set before the quotation screen opens, because opening it and selecting the
        // tab are what request them.
        backend.data("getForwardConf", "[{\"id\":7,\"title\":\"CF2409\"}]")
                .data("getForwardMarker", "{\"is_have\":1,\"list\":[{\"create_time\":\"2024-05-01\",\"current_price\":\"15600.0\",\"aveprice\":\"15500\"}]}")
                .data("getPricedata", "{\"price\":\"7.2\",\"total\":\"2880\",\"remark\":\"按衣分40%\"}");
        PriceInsQuotationActivity quo = clickMy(mainOnMyTab(), R.id.rl_my_two_qihuo, PriceInsQuotationActivity.class);
        // Tab index 2 holds the PriceOrderFragment looked up below, and selecting it sends
        // getForwardMarker.
        tab(quo.findViewById(R.id.tabLayout), 2);
        Backend.await(() -> backend.request("getForwardMarker") != null);
        // avgid 7 is the id of the single getForwardConf entry, which the header also shows by its
        // title CF2409.
        assertEquals("7", backend.request("getForwardMarker").getRequestUrl().queryParameter("avgid"));
        RecyclerView list = fragment(quo, PriceOrderFragment.class).getView().findViewById(R.id.swipe_target);
        View header = row(list, 0);
        assertEquals("CF2409", ((TextView) header.findViewById(R.id.tv_qup_pros)).getText().toString());
        // The current_price "15600.0" from getForwardMarker shows as "15600" in the first data row
        // below the header.
        assertEquals("15600", ((TextView) row(list, 1).findViewById(R.id.text2)).getText().toString());

        // With only the price entered, card_btn stops at the 衣分 prompt and no getPricedata request
        // is made.
        type(header.findViewById(R.id.et_quo_price), "15600");
        tap(header.findViewById(R.id.card_btn));
        assertEquals("请输入衣分", ShadowToast.getTextOfLatestToast());

        type(header.findViewById(R.id.et_quo_point), "40");
        type(header.findViewById(R.id.et_quo_price_kg), "1.2");
        tap(header.findViewById(R.id.card_btn));
        // The calculation is sent only after price, 衣分 and kg value are all filled in; the test
        // waits until the request is recorded.
        Backend.await(() -> backend.request("getPricedata") != null);
        RecordedRequest calc = backend.request("getPricedata");
        assertEquals("tok12", calc.getHeader("Authorization"));
        // Field order matters to this exact comparison: futures price, then 衣分, then the per-kg
        // value, taken from the three inputs.
        assertEquals("marker_value=15600&yif_value=40&kg_value=1.2", form(calc));
        settle();
        // Row 0 is looked up again after the answer has been handled, instead of reusing the
        // header view fetched before the request.
        View shown = row(list, 0);
        assertEquals("7.2", ((TextView) shown.findViewById(R.id.tv_price_kg)).getText().toString());
        assertEquals("2880", ((TextView) shown.findViewById(R.id.tv_price_mu)).getText().toString());
    }

    /** J51 up to the pay screen: My -> 价格保险 -> 投保亩数 -> 确认保单 -> pay. */
    private PriceTwoPayActivity buyPriceInsurance() {
        // Answers for the whole purchase path: product detail with ptype 3 and price_m 40, the
        // area left (num 50.0), the earlier plan (mu_num 10, deduct_diff 100), the new order id
        // P001 and its detail in status 1.
        backend.data("Pstwo/getPsDetails", "{\"id\":5,\"title\":\"第三期棉花价格保险\",\"ptype\":3,\"site_num\":1,\"tishi\":\"按亩投保\","
                        + "\"price_config\":[{\"id\":1,\"price_m\":\"40\",\"title\":\"目标价格16000元/吨\"}]}")
                .data("pstwo/getnums", "{\"num\":50.0,\"s_time\":\"2024-06-30\"}")
                .data("Pstwo/getPsplan", "{\"deduct_diff\":\"100\",\"mu_num\":10}")
                .data("pstwo/addorder", "{\"order_id\":\"P001\"}")
                .data("Pstwo/getOrderDetail", String.format(PAY_ORDER, 1, "待付款"));
        PriceParticularsAcitivity detail = clickMy(mainOnMyTab(), R.id.rl_my_two_priceins, PriceParticularsAcitivity.class);
        // The product detail request carries only number_ps=3.
        assertEquals("number_ps=3", form(backend.request("Pstwo/getPsDetails")));
        tap(detail.findViewById(R.id.tvSubscribe_ljtb));
        // A first submit without the agreement ticked shows this dialog instead of moving on. The
        // test dismisses it, ticks tv_agree and submits again.
        assertEquals("请您确认并同意《委托协议》", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        tap(detail.findViewById(R.id.tv_agree));
        tap(detail.findViewById(R.id.tvSubscribe_ljtb));

        InsuranceNumbeActivity number = next(detail, InsuranceNumbeActivity.class);
        // num 50.0 from pstwo/getnums is shown as 50.
        assertEquals("50", ((TextView) number.findViewById(R.id.tv_reality_number)).getText().toString());
        // uid 12 is the user's id, total_nums 60 is cotton_area, and product_type 3 is the
        // product's ptype.
        assertEquals("/home/pstwo/getnums?uid=12&total_nums=60&product_type=3", backend.request("pstwo/getnums").getPath());
        tap(number.findViewById(R.id.tv_submit_label));
        // Submitting with an empty bank card field only shows this toast; after the number is
        // typed the second submit opens the apply screen.
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        type(number.findViewById(R.id.et_bank_card), "6228480000000000");
        tap(number.findViewById(R.id.tv_submit_label));

        PriceApplyActivity apply = next(number, PriceApplyActivity.class);
        EditText mu = apply.findViewById(R.id.et_2_input_mu);
        // The area field starts at 10 here, with num 50 and getPsplan mu_num 10. In
        // j51_bookingAboveTheAreaLeft..., num 5 and mu_num 10 give 5. In both cases the field
        // takes the smaller of the two.
        assertEquals("10", mu.getText().toString());
        type(mu, "20");
        // 20 mu at price_m 40 gives the 800.0 later sent as total_price. The 700.0 shown is 100
        // less, the deduct_diff of the getPsplan answer.
        assertEquals("¥700.0", ((TextView) apply.findViewById(R.id.tv_money_total)).getText().toString());
        tap(apply.findViewById(R.id.tv_agree));
        tap(apply.findViewById(R.id.tvSubscribe));
        Backend.await(() -> backend.request("pstwo/addorder") != null);
        String order = form(backend.request("pstwo/addorder"));
        // Names and values are listed alternately, and each is checked only with contains. Neither
        // their order nor which value follows which name is verified.
        for (String field : new String[]{"product_id", "5", "total_price", "800.0", "num", "20", "unit_price", "40.0",
                "bankcard", "6228480000000000", "id_card", "650102199001011234", "address", "沙湾县"}) {
            assertTrue(field, order.contains(field));
        }
        // Waits until the apply screen has either started the next screen or begun finishing. peek
        // leaves the intent in place for next() below.
        Backend.await(() -> shadowOf(apply).peekNextStartedActivity() != null || apply.isFinishing());
        PriceTwoPayActivity pay = next(apply, PriceTwoPayActivity.class);
        // The pay screen shows the order's amount 700 from Pstwo/getOrderDetail, not the 800 total
        // sent with the order.
        assertEquals("700元", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        return pay;
    }

    /** A booking larger than the area left to insure starts the form at the area left. */
    @Test
    public void j51_bookingAboveTheAreaLeftStartsAtTheAreaLeft() {
        // Same product as the purchase path, but the area left (num 5.0) is smaller than the
        // earlier plan's mu_num 10.
        backend.data("Pstwo/getPsDetails", "{\"id\":5,\"title\":\"第三期棉花价格保险\",\"ptype\":3,\"site_num\":1,"
                        + "\"price_config\":[{\"id\":1,\"price_m\":\"40\",\"title\":\"目标价格16000元/吨\"}]}")
                .data("pstwo/getnums", "{\"num\":5.0,\"s_time\":\"2024-06-30\"}")
                .data("Pstwo/getPsplan", "{\"deduct_diff\":\"100\",\"mu_num\":10}");
        PriceParticularsAcitivity detail = clickMy(mainOnMyTab(), R.id.rl_my_two_priceins, PriceParticularsAcitivity.class);
        tap(detail.findViewById(R.id.tv_agree));
        tap(detail.findViewById(R.id.tvSubscribe_ljtb));
        InsuranceNumbeActivity number = next(detail, InsuranceNumbeActivity.class);
        type(number.findViewById(R.id.et_bank_card), "6228480000000000");
        tap(number.findViewById(R.id.tv_submit_label));
        PriceApplyActivity apply = next(number, PriceApplyActivity.class);
        assertEquals("5", ((EditText) apply.findViewById(R.id.et_2_input_mu)).getText().toString());
    }

    @Test
    public void j51_buyCottonPriceInsurance() {
        PriceTwoPayActivity pay = buyPriceInsurance();
        // Submitting before a payment method is chosen only shows a toast. After radio_offline is
        // picked, the pay screen finishes and opens the order detail.
        tap(pay.findViewById(R.id.tvSubscribe));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(pay.findViewById(R.id.radio_offline));
        tap(pay.findViewById(R.id.tvSubscribe));
        assertTrue(pay.isFinishing());
        PriceOrderDetailActivity detail = next(pay, PriceOrderDetailActivity.class);
        // The order detail reads status_name 待付款 from the status-1 answer set by
        // buyPriceInsurance.
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.tv_order_status_name)).getText().toString());
    }

    @Test
    public void j52_priceInsuranceOrderRecallAndPolicy() {
        PriceTwoPayActivity pay = buyPriceInsurance();
        tap(pay.findViewById(R.id.radio_offline));
        tap(pay.findViewById(R.id.tvSubscribe));
        PriceOrderDetailActivity detail = next(pay, PriceOrderDetailActivity.class);
        // tv_pay_jigou shows paybank.account from the order detail.
        assertEquals("保险公司", ((TextView) detail.findViewById(R.id.tv_pay_jigou)).getText().toString());

        // The answer is changed before the cancel tap, so the detail fetched after the recall
        // shows 保障中.
        backend.data("Pstwo/getOrderDetail", String.format(PAY_ORDER, 3, "保障中"));
        tap(detail.findViewById(R.id.tv_cancle_order));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "保障中".contentEquals(((TextView) detail.findViewById(R.id.tv_order_status_name)).getText()));
        // The recall request carries only the order id, P001 from the addorder answer.
        assertEquals("order_id=P001", form(backend.request("Pstwo/recallOrder")));

        tap(detail.findViewById(R.id.tv_pay));
        // Only the route to the quotation screen is checked; the activity it builds is not used
        // further.
        next(detail, PriceInsQuotationActivity.class);
        // Set just before tv_kefu, the tap that opens the policy screen which requests it.
        backend.data("onlineBriefConf", "{\"company\":\"保险公司\",\"number\":\"1200.0\"}");
        tap(detail.findViewById(R.id.tv_kefu));
        PolicyDetailsActivity policy = next(detail, PolicyDetailsActivity.class);
        // number_ps 3 matches the ptype of the product bought.
        assertEquals("3", backend.request("onlineBriefConf").getRequestUrl().queryParameter("number_ps"));
        // 20亩 comes from dorp_num 20 in the order detail.
        assertEquals("20亩", ((TextView) policy.findViewById(R.id.tv_toubaomianji)).getText().toString());
        assertEquals("保险公司", ((TextView) policy.findViewById(R.id.tv_chebaodanwei)).getText().toString());

        // The replace only matches after String.format has written 5 into the status, and it adds
        // pay_money 12.5 right after it.
        backend.data("Pstwo/getOrderDetail", String.format(PAY_ORDER, 5, "已完成").replace("\"status\":5", "\"status\":5,\"pay_money\":12.5"));
        // The pull-down refresh reloads the order detail, which now answers with status 5 and
        // pay_money.
        pullDown(detail.findViewById(R.id.swipeLayout));
        Backend.await(() -> "已完成".contentEquals(((TextView) detail.findViewById(R.id.tv_order_status_name)).getText()));
        // pay_money 12.5 is shown with a ¥ prefix as the payout amount.
        assertEquals("¥12.5", ((TextView) detail.findViewById(R.id.tv_peifu_price)).getText().toString());
    }

    /** Built, not routed (the order list has no host): an order first opened as finished offers no cancel and no pay. */
    @Test
    public void j52_finishedOrderShowsNoCancelOrPay() {
        backend.data("Pstwo/getOrderDetail", String.format(PAY_ORDER, 5, "已完成"));
        // The detail screen is started directly with order_id P001 as its only extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceOrderDetailActivity.class).putExtra("order_id", "P001");
        PriceOrderDetailActivity detail = Robolectric.buildActivity(PriceOrderDetailActivity.class, intent).setup().get();
        Backend.await(() -> "已完成".contentEquals(((TextView) detail.findViewById(R.id.tv_order_status_name)).getText()));
        // With status 5 from its first load, neither the cancel nor the pay button is visible.
        assertFalse(detail.findViewById(R.id.tv_cancle_order).isShown());
        assertFalse(detail.findViewById(R.id.tv_pay).isShown());
    }

    /** MainActivity on the home tab after a tap on its banner, whose link names this type. */
    private MainActivity tapBanner(String type) {
        // The banner's return_url carries the type query parameter, and the banner tap routes by
        // that type.
        backend.data("news/get-list", "{\"banner\":[{\"image_path\":\"http://img/b.png\",\"return_url\":\"http://route.example/?type=" + type + "\"}]}");
        MainActivity main = mainOnHome();
        // Taps the first ImageView inside the banner view, the single banner image of the answer
        // above.
        tap(find(main.findViewById(R.id.banner), ImageView.class));
        return main;
    }

    /**
     * Taps the banner with this type and returns the activity it starts, after checking its class.
     */
    private <T extends Activity> T banner(String type, Class<T> expected) {
        return next(tapBanner(type), expected);
    }

    @Test
    public void j53_bookPriceInsuranceFromBanner() {
        // Only the plan configuration is answered. The getPsplan request awaited below is waited
        // for so the screen's startup requests have been sent before the form is filled.
        backend.data("Pstwo/newPsplanConf", "{\"price\":\"15\",\"xyurl\":\"http://x.example/xy\"}");
        SubscribePriceInsActivity book = banner("price_ins", SubscribePriceInsActivity.class);
        Backend.await(() -> backend.request("Pstwo/getPsplan") != null);
        assertEquals("15元", ((TextView) book.findViewById(R.id.tv_price_item)).getText().toString());
        EditText mu = book.findViewById(R.id.et_mu_yuyue);
        type(mu, "100");
        // Typing 100 leaves 10 in the field.
        assertEquals("10", mu.getText().toString());
        type(mu, "30");
        // 30 mu at price 15 gives 450.0元.
        assertEquals("450.0元", ((TextView) book.findViewById(R.id.tv_total_price)).getText().toString());
        tap(book.findViewById(R.id.tv_submit_label));
        // Submitting before tv_agree is ticked shows this dialog; the order is sent only after the
        // agreement is ticked.
        assertEquals("请您确认并同意《保险条款》", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        tap(book.findViewById(R.id.tv_agree));
        tap(book.findViewById(R.id.tv_submit_label));
        Backend.await(() -> backend.request("Pstwo/addPlanOrder") != null);
        // The body carries number_ps 3, the user's name, id card and phone, the 30 mu typed,
        // new_plant as place, and the configured price 15.
        assertEquals("number_ps=3&name=张三&idcard=650102199001011234&phone=13800000000&mu_num=30&place=沙湾县&price=15",
                form(backend.request("Pstwo/addPlanOrder")));
    }

    @Test
    public void j53_pilotBookingPaidWithOfflineCode() {
        // Cooperative info with id 9 and isjoin 1, plus a plan price of 15 for the pilot booking.
        backend.data("get-hzsinfo", "{\"id\":9,\"isjoin\":1,\"username\":\"丰收合作社\"}")
                .data("Moneysafe/planConf", "{\"price\":\"15\"}");
        SubscribePriceCoolActivity book = banner("scan_to_price_yy_pilot", SubscribePriceCoolActivity.class);
        Backend.await(() -> backend.request("Moneysafe/getPsplan") != null);
        type(book.findViewById(R.id.et_mu_yuyue), "30");
        tap(book.findViewById(R.id.tv_agree));
        tap(book.findViewById(R.id.tv_submit_label));
        // In the payment dialog that opens on submit, rl_xianxia chooses the offline payment; the
        // dialog that comes next asks for a payment code.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_xianxia));
        Dialog code = ShadowDialog.getLatestDialog();
        // The code dialog repeats the total: 30 mu at 15 gives 450.0元.
        assertEquals("450.0元", ((TextView) code.findViewById(R.id.tv_total)).getText().toString());
        tap(code.findViewById(R.id.tv_submit));
        // An empty payment code only shows this toast.
        assertEquals("请输入收款码", ShadowToast.getTextOfLatestToast());
        type(code.findViewById(R.id.et_code), "PAY88");
        // Set before the second submit, so the order answer and the plan reloaded after it both
        // carry 30 mu and 450.
        backend.data("Moneysafe/getPsplan", "{\"mu_num\":30,\"money\":\"450\"}")
                .data("Moneysafe/addPlanOrder", "{\"order_number\":\"S1\",\"money\":\"450\"}");
        tap(code.findViewById(R.id.tv_submit));
        // The submit label turns to 已预约 once the booking has been placed and the plan reloaded.
        Backend.await(() -> "已预约".contentEquals(((TextView) book.findViewById(R.id.tv_submit_label)).getText()));
        String order = form(backend.request("Moneysafe/addPlanOrder"));
        // Only the start, mu_num, paycode and end are checked. number_ps is 10000 on this pilot
        // path against 3 on the price_ins banner, and hzsid 9 is the id from get-hzsinfo.
        assertTrue(order, order.startsWith("number_ps=10000&name=张三&") && order.contains("&mu_num=30&") && order.contains("&paycode=PAY88&")
                && order.endsWith("&hzsid=9"));
        // After the reload the total shows the plan's money "450" as 450元, without the .0 of the
        // computed value.
        assertEquals("450元", ((TextView) book.findViewById(R.id.tv_total_price)).getText().toString());
    }

    @Test
    public void j53_bookingGates_unfinishedPlantingInfoLeadsToPlantingInfo() {
        // Replaces setUp's user with one whose cotton_area is 0, before the banner is tapped.
        UserManager.getInstance().save(new Gson().fromJson(USER.replace("\"cotton_area\":60", "\"cotton_area\":0"), UserModel.class), false);
        MainActivity main = tapBanner("price_ins");
        // The banner starts no screen here; with cotton_area 0 it shows this prompt dialog
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("信息未完善,是否继续完善？", ((TextView) gate.findViewById(android.R.id.message)).getText().toString());
        click(gate, DialogInterface.BUTTON_POSITIVE);
        // The positive button starts the next screen, and the test waits for it before next()
        // checks its class.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, PlantingInfoActivity.class);
    }

    /** Built, not routed: MyAllMenyActivity's only host (MyFragmentNew) is in no screen, so it is started directly. */
    @Test
    public void j54_oldPriceInsuranceApply() {
        // Older product flow: one price band with price_m 30 and price_id 1, no area booked yet
        // (order_mu 0), and an empty success answer for the submit.
        backend.data("pricesafe/pricesafeDetail", "{\"id\":4,\"title\":\"棉花价格保险\",\"price_head\":\"投保须知\",\"tishi\":\"按目标价格\","
                        + "\"price_config\":[{\"id\":1,\"title\":\"目标价格\",\"price_d\":\"16000.0\",\"price_m\":\"30\",\"rate\":0}]}")
                .data("pricesafe/getPlantInfo", "{\"order_mu\":0}")
                .data("pricesafe/submitPricesafeOrder", "{}");
        // MyAllMenyActivity is built directly, since none of the screens reached from MainActivity
        // hosts it.
        MyAllMenyActivity menu = Robolectric.buildActivity(MyAllMenyActivity.class).setup().get();
        tap(menu.findViewById(R.id.tv_ins_price));
        PriceInsDetailActivity detail = next(menu, PriceInsDetailActivity.class);
        assertEquals("棉花价格保险", ((TextView) detail.findViewById(R.id.tv_ins_title)).getText().toString());
        tap(detail.findViewById(R.id.tv_agree));
        tap(detail.findViewById(R.id.tvSubscribe));

        PriceInsApplyPreActivity pre = next(detail, PriceInsApplyPreActivity.class);
        // The planted area shown is cotton_area 60.
        assertEquals("60", ((TextView) pre.findViewById(R.id.tv_ins_mu_s)).getText().toString());
        // 70 is above the 60 planted, so tv_next shows this dialog instead of moving on; after it
        // is dismissed, 40 passes.
        type(pre.findViewById(R.id.et_ins_mu), "70");
        tap(pre.findViewById(R.id.tv_next));
        assertEquals("计划投保总面积不能大于实际种植面积", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        type(pre.findViewById(R.id.et_ins_mu), "40");
        tap(pre.findViewById(R.id.tv_next));

        PriceInsApplyActivity apply = next(pre, PriceInsApplyActivity.class);
        // 40 mu at price_m 30 gives 1200.
        assertEquals("1200", ((TextView) apply.findViewById(R.id.et_money_total)).getText().toString());
        tap(apply.findViewById(R.id.tv_agree));
        tap(apply.findViewById(R.id.tvSubscribe));
        Backend.await(() -> backend.request("submitPricesafeOrder") != null);
        // datalist is a JSON array with one entry per price band, holding its price_d, price_m, id
        // and the 40 mu entered. plant_mu is cotton_area 60.
        assertEquals("id=4&idcard=650102199001011234&uname=张三&phone=13800000000&plant_mu=60"
                        + "&datalist=[{\"price_d\":\"16000.0\",\"price_m\":\"30\",\"mu_num\":40,\"price_id\":1}]&place=沙湾县",
                form(backend.request("submitPricesafeOrder")));
        // The null check comes first because getLatestAlertDialog returns null until some alert
        // dialog has been shown.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "提交成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button of the success dialog finishes the apply screen; the test waits for
        // that before asserting it.
        Backend.await(apply::isFinishing);
        assertTrue(apply.isFinishing());
    }

    /** J55 up to the sign-up form: banner jgbz_baoming -> product list -> activity home -> agreement -> sign-up. */
    private BaoMingActivity priceProtectionSignUp() {
        // gettype lists TB1 under tb, which routes this product to BZHomeActivity. The reserved
        // flow below lists its product under bm instead.
        backend.data("products/getproductlist", "[{\"id\":21,\"pcode\":\"TB1\",\"title\":\"棉花价格保障\",\"price\":\"20\"}]")
                .data("products/gettype", "{\"bm\":[],\"tb\":[\"TB1\"]}")
                .data("products/getProduct", "{\"id\":21,\"pcode\":\"TB1\",\"price\":\"20\",\"price_txt\":\"亩\",\"status\":1,"
                        + "\"stime\":\"2024-03-01\",\"etime\":\"2024-05-01\",\"ustime\":\"2024-09-01\",\"uetime\":\"2024-12-31\"}")
                .data("products/getAgree", "[{\"name\":\"保障协议\",\"content\":\"<p>条款</p>\"}]");
        BZProductListActivity list = banner("jgbz_baoming", BZProductListActivity.class);
        Backend.await(() -> backend.request("products/gettype") != null);
        tap(row(list.findViewById(R.id.swipe_target), 0));
        BZHomeActivity home = next(list, BZHomeActivity.class);
        // price and price_txt are joined as 20元/亩.
        assertEquals("20元/亩", ((TextView) home.findViewById(R.id.tv_money)).getText().toString());
        // The agreement must have been requested before btn_baoming is tapped;
        // j55_signUpNeverSkipsTheAgreement shows what happens when it has not come in.
        Backend.await(() -> backend.request("products/getAgree") != null);
        tap(home.findViewById(R.id.btn_baoming));
        BZXieyiActivity agreement = next(home, BZXieyiActivity.class);
        tap(agreement.findViewById(R.id.tv_next));
        // Tapping tv_next before agreeing shows this message, naming the agreement by the name
        // from getAgree.
        assertEquals("请您完成阅读《保障协议》后，点击选择同意", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        tap(agreement.findViewById(R.id.tv_agree));
        tap(agreement.findViewById(R.id.tv_next));
        return next(agreement, BaoMingActivity.class);
    }

    @Test
    public void j55_signUpForPriceProtection() {
        // Answers for after the sign-up: the new order id JG7 and its detail in status 1 with
        // offline payment info.
        backend.data("products/submit", "{\"order_id\":\"JG7\"}")
                .data("products/getOrder", "{\"order_info\":{\"status\":1,\"status_name\":\"待付款\",\"total\":\"600\",\"put_money\":\"0\","
                        + "\"mu\":\"30\",\"pay_status\":0},\"off_info\":{\"company\":\"保障公司\",\"bank\":\"农行\",\"card_number\":\"6228\"}}");
        BaoMingActivity signUp = priceProtectionSignUp();
        // Submitting with no area entered only shows this toast; after 30 is typed the sign-up is
        // sent.
        tap(signUp.findViewById(R.id.sb_submit));
        assertEquals("请输入报名亩数", ShadowToast.getTextOfLatestToast());
        type(signUp.findViewById(R.id.et_baozhang_mushu), "30");
        tap(signUp.findViewById(R.id.sb_submit));
        Backend.await(() -> backend.request("products/submit") != null);
        String sent = form(backend.request("products/submit"));
        // Only the start and a run of later fields are checked. zb_status is 1 on this path and 2
        // on the reserved path.
        assertTrue(sent, sent.startsWith("product_id=21&mu=30&") && sent.contains("&zb_status=1&plant_area=沙湾县&pcode=TB1&is_pad=0&level=0"));
        Backend.await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        JgbzOrderDetailActivity order = next(signUp, JgbzOrderDetailActivity.class);
        // The order detail is requested with the order id from the submit answer.
        assertEquals("JG7", backend.request("products/getOrder").getRequestUrl().queryParameter("order_id"));
        assertEquals("待付款", ((TextView) order.findViewById(R.id.tv_order_status_name)).getText().toString());
        assertEquals("保障公司", ((TextView) order.findViewById(R.id.tv_pay_jigou)).getText().toString());
    }

    /** J55: while the agreement has not come in, sign-up does not open without it; the next tap asks for it again. */
    @Test
    public void j55_signUpNeverSkipsTheAgreement() {
        // getAgree first answers with a failure body set through body(), so the agreement does not
        // arrive before the first tap.
        backend.data("products/getproductlist", "[{\"id\":21,\"pcode\":\"TB1\",\"title\":\"棉花价格保障\",\"price\":\"20\"}]")
                .data("products/gettype", "{\"bm\":[],\"tb\":[\"TB1\"]}")
                .data("products/getProduct", "{\"id\":21,\"pcode\":\"TB1\",\"price\":\"20\",\"price_txt\":\"亩\",\"status\":1,"
                        + "\"stime\":\"2024-03-01\",\"etime\":\"2024-05-01\",\"ustime\":\"2024-09-01\",\"uetime\":\"2024-12-31\"}")
                .body("products/getAgree", "{\"success\":false,\"code\":\"500\",\"message\":\"服务维护中\"}");
        BZProductListActivity list = banner("jgbz_baoming", BZProductListActivity.class);
        Backend.await(() -> backend.request("products/gettype") != null);
        tap(row(list.findViewById(R.id.swipe_target), 0));
        BZHomeActivity home = next(list, BZHomeActivity.class);
        Backend.await(() -> backend.request("products/getAgree") != null);
        // The answer is changed and the recorded requests are cleared, so the await below can only
        // be satisfied by a new getAgree request.
        backend.data("products/getAgree", "[{\"name\":\"保障协议\",\"content\":\"<p>条款</p>\"}]");
        backend.requests.clear();
        tap(home.findViewById(R.id.btn_baoming));
        // Without the agreement, the first tap opens nothing. It does lead to a new getAgree
        // request, which the next line waits for.
        assertNull(shadowOf(home).getNextStartedActivity());
        Backend.await(() -> backend.request("products/getAgree") != null);
        tap(home.findViewById(R.id.btn_baoming));
        BZXieyiActivity agreement = next(home, BZXieyiActivity.class);
        // The agreement screen shows the name from the second getAgree answer in 《》 once it has
        // arrived.
        Backend.await(() -> "《保障协议》".contentEquals(((TextView) agreement.findViewById(R.id.tv_insurance_clause)).getText()));
        assertEquals("《保障协议》", ((TextView) agreement.findViewById(R.id.tv_insurance_clause)).getText().toString());
    }

    /** J56 up to the reserved sign-up form: banner jgbz_baoming -> product list (a reserved product) -> reserved home -> sign-up. */
    private YBaoMingActivity reservedSignUp() {
        // gettype lists BM1 under bm, which routes it to YBZHomeActivity. checksign answers
        // is_order "0", and gradeInfo.do supplies proNum P9 for the submit.
        backend.data("products/getproductlist", "[{\"id\":22,\"pcode\":\"BM1\",\"title\":\"预约价格保障\",\"price\":\"18\"}]")
                .data("products/gettype", "{\"bm\":[\"BM1\"],\"tb\":[]}")
                .data("products/getProduct", "{\"id\":22,\"pcode\":\"BM1\",\"price\":\"18\",\"price_txt\":\"亩\",\"status\":1,"
                        + "\"ustime\":\"2024-09-01\",\"uetime\":\"2024-12-31\"}")
                .data("products/checksign", "{\"is_order\":\"0\"}")
                .data("products/getAgree", "[]")
                .data("gradeInfo.do", "{\"gradeType\":1,\"proNum\":\"P9\"}");
        BZProductListActivity list = banner("jgbz_baoming", BZProductListActivity.class);
        Backend.await(() -> backend.request("products/gettype") != null);
        tap(row(list.findViewById(R.id.swipe_target), 0));
        YBZHomeActivity home = next(list, YBZHomeActivity.class);
        // The sign-up check sends only the product id, 22.
        assertEquals("proid=22", form(backend.request("products/checksign")));
        tap(home.findViewById(R.id.btn_baoming));
        YBaoMingActivity signUp = next(home, YBaoMingActivity.class);
        type(signUp.findViewById(R.id.et_baozhang_mushu), "25");
        // The area typed is echoed with the 亩 unit.
        assertEquals("25亩", ((TextView) signUp.findViewById(R.id.tv_baozhang_aout_mushu)).getText().toString());
        return signUp;
    }

    @Test
    public void j56_reservedPriceProtectionSignUp() {
        // Success answer for the reserved sign-up, set before the form is reached.
        backend.data("products/signsubmit", "{\"order_id\":\"Y5\"}");
        YBaoMingActivity signUp = reservedSignUp();
        tap(signUp.findViewById(R.id.sb_submit));
        Backend.await(() -> backend.request("products/signsubmit") != null);
        String sent = form(backend.request("products/signsubmit"));
        // pro_num P9 comes from gradeInfo.do and zb_status is 2 here. Only the prefix of the body
        // is checked.
        assertTrue(sent, sent.startsWith("product_id=22&mu=25&avg_pro=0.0&pro_num=P9&zb_status=2&plant_area=沙湾县&pcode=BM1"));
        // Waits until an AlertDialog is both the latest dialog and showing, since the latest
        // dialog may still be an earlier one or not yet shown.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The positive button finishes the sign-up screen with RESULT_OK.
        Backend.await(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
    }

    @Test
    public void j56_failedSignUpShowsServerMessage() {
        // Failure body whose message should reach the user as is.
        backend.body("products/signsubmit", "{\"success\":false,\"code\":\"500\",\"message\":\"报名已截止\"}");
        YBaoMingActivity signUp = reservedSignUp();
        tap(signUp.findViewById(R.id.sb_submit));
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("报名已截止", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // On failure the screen stays open after showing the server's message.
        assertTrue(!signUp.isFinishing());
    }

    /** J57 opened from its banner, for a user with a land parcel, whose cooperative membership has this status. */
    private GuaranteeRiseActivity guaranteeRise(int cooperativeStatus) {
        // Inserts one empty plant_info entry before cotton_plants, giving the user one land
        // parcel; cotton_area stays 60.
        UserManager.getInstance().save(new Gson().fromJson(USER.replace("\"cotton_plants\"", "\"plant_info\":[{}],\"cotton_plants\""), UserModel.class), false);
        // The cooperative status is the caller's: 1 in the tests that go on to sign up, 2 in the
        // one that is asked to join. planConf gives price 20 and timeconf 3.
        backend.data("cooperative/get-cooperative", "[{\"id\":1,\"status\":" + cooperativeStatus + "}]")
                .data("Psactive/planConf", "{\"price\":20,\"timeconf\":3,\"activeinfo\":\"http://x.example/info\"}");
        GuaranteeRiseActivity rise = banner("guarantee_rise", GuaranteeRiseActivity.class);
        // Both the plan and the cooperative answers must have been requested before the test reads
        // the form or the cooperative dialog.
        Backend.await(() -> backend.request("Psactive/getPsplan") != null && backend.request("cooperative/get-cooperative") != null);
        return rise;
    }

    @Test
    public void j57_joinGuaranteeRisePlan() {
        backend.data("Psactive/getPsplan", PSPLAN);
        GuaranteeRiseActivity rise = guaranteeRise(1);
        EditText mu = rise.findViewById(R.id.et_mu_yuyue);
        // With cotton_area 60 and the earlier mu_num 10 the field starts at 50.0.
        assertEquals("50.0", mu.getText().toString());
        type(mu, "55");
        // Typing 55, above the 50 left, leaves 5 in the field.
        assertEquals("5", mu.getText().toString());
        type(mu, "40");
        // 40 mu at price 20 gives 800元.
        assertEquals("800元", ((TextView) rise.findViewById(R.id.tv_total_price)).getText().toString());
        tap(rise.findViewById(R.id.tv_agree));
        // Answers for after the submit: addPlanOrder's data is a plain JSON string, later seen as
        // the toast text, and the plan reloads with write 0 and 40 mu.
        backend.data("Psactive/addPlanOrder", "\"报名成功\"")
                .data("Psactive/getPsplan", "{\"write\":0,\"mu_num\":40,\"money\":\"800\"}");
        tap(rise.findViewById(R.id.tv_submit_label));
        // The submit opens a reading popup; it is taken from the application shadow because it is
        // not a dialog.
        PopupWindow reading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Idles the main looper three seconds, matching timeconf 3, before the popup's button text
        // is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView read = reading.getContentView().findViewById(R.id.tv_red);
        assertEquals("我已阅读", read.getText().toString());
        tap(read);
        Backend.await(() -> "已预约".contentEquals(((TextView) rise.findViewById(R.id.tv_submit_label)).getText()));
        // topsimg a.jpg is carried over from PSPLAN, the earlier plan answer.
        assertEquals("name=张三&idcard=650102199001011234&phone=13800000000&mu_num=40&place=沙湾县&topsimg=a.jpg",
                form(backend.request("Psactive/addPlanOrder")));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // After the reload, the alert dialog reports the plan's money 800 as the sign-up fee.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("报名费用：800元"));
    }

    /** Not yet signed up and no earlier vouchers on the server: the sign-up still asks for the weighing-slip vouchers. */
    @Test
    public void j57_notSignedUpWithoutVouchersAsksForUpload() {
        // write 1 with mu_num 0: no earlier sign-up area and no topsimg.
        backend.data("Psactive/getPsplan", "{\"write\":1,\"mu_num\":0}");
        GuaranteeRiseActivity rise = guaranteeRise(1);
        EditText mu = rise.findViewById(R.id.et_mu_yuyue);
        // With no area booked yet the field starts at the full cotton_area, 60.0.
        Backend.await(() -> "60.0".contentEquals(mu.getText()));
        type(mu, "40");
        tap(rise.findViewById(R.id.tv_agree));
        tap(rise.findViewById(R.id.tv_submit_label));
        // Without earlier vouchers, the submit stops at this toast and opens no reading popup.
        assertEquals("请上传秤单凭证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void j57_notYetMemberIsAskedToJoinTheCooperative() {
        backend.data("Psactive/getPsplan", PSPLAN);
        // Status 2 leads to the join prompt instead of the sign-up form.
        GuaranteeRiseActivity rise = guaranteeRise(2);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否申请加入示例合作社？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to GuaranteeRiseJoinActivity; the test waits for the start
        // before checking it.
        click(ask, DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> shadowOf(rise).peekNextStartedActivity() != null);
        next(rise, GuaranteeRiseJoinActivity.class);
    }

    @Test
    public void j55_priceProtectionOrderFromOrderTabCancelled() {
        // One price protection order JG7 in status 1 for the list, and its detail with offline
        // payment info.
        backend.data("products/getOrderList", "[{\"id\":\"JG7\",\"title\":\"棉花价格保障\",\"status\":1,\"status_name\":\"待付款\",\"mu\":\"30\",\"total\":\"600\"}]")
                .data("products/getOrder", "{\"order_info\":{\"status\":1,\"status_name\":\"待付款\",\"total\":\"600\",\"put_money\":\"0\",\"pay_status\":0},"
                        + "\"off_info\":{\"company\":\"保障公司\"}}");
        MainActivity main = mainOnHome();
        // Switches MainActivity to the order tab, whose OrderFragment hosts the per-type order
        // lists.
        tap(main.findViewById(R.id.rl_home_order));
        settle();
        OrderFragment orders = fragment(main, OrderFragment.class);
        // Tab index 2 is the price protection order list; selecting it requests
        // products/getOrderList.
        tab(orders.getView().findViewById(R.id.tabLayout), 2);
        Backend.await(() -> backend.request("products/getOrderList") != null);
        // JgbzOrderFragment is a child of OrderFragment, so it is looked for in OrderFragment's
        // child manager. If none is found, jgbz stays null and the lookup below throws
        // NullPointerException.
        JgbzOrderFragment jgbz = null;
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof JgbzOrderFragment) {
                jgbz = (JgbzOrderFragment) f;
            }
        }
        View row = row(jgbz.getView().findViewById(R.id.swipe_target), 0);
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        tap(row);
        // The list fragment starts the detail through its host, so the intent is read from
        // MainActivity.
        JgbzOrderDetailActivity detail = next(main, JgbzOrderDetailActivity.class);
        assertEquals("JG7", backend.request("products/getOrder").getRequestUrl().queryParameter("order_id"));

        // Set before the cancel, so the detail fetched after it shows status 4 已取消.
        backend.data("products/getOrder", "{\"order_info\":{\"status\":4,\"status_name\":\"已取消\",\"total\":\"600\",\"put_money\":\"0\"}}");
        tap(detail.findViewById(R.id.tv_cancle_order));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "已取消".contentEquals(((TextView) detail.findViewById(R.id.tv_order_status_name)).getText()));
        // The cancel request carries the order id JG7 as a query parameter.
        assertEquals("JG7", backend.request("products/cancel").getRequestUrl().queryParameter("order_id"));
    }

    /** Built, not routed: the booking-order list (PriceTwoOrderFragment) has no host, so its detail screen is started as the list starts it. */
    @Test
    public void j52_bookingOrderRefund() {
        // Booking in status 1 with isback 0, a total of 300 and 20 mu at 15.
        backend.data("Psplan/getPlanOrderdetails", "{\"id\":\"Y1\",\"status\":1,\"isback\":0,\"status_for\":\"已预约\",\"total\":\"300\",\"mu_num\":\"20\",\"price\":\"15\"}");
        // Started directly with order_id Y1, the extra this test starts the detail with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceYYOrderDetailActivity.class).putExtra("order_id", "Y1");
        PriceYYOrderDetailActivity detail = Robolectric.buildActivity(PriceYYOrderDetailActivity.class, intent).setup().get();
        Backend.await(() -> "已预约".contentEquals(((TextView) detail.findViewById(R.id.tv_order_status_name)).getText()));
        assertEquals("¥300", ((TextView) detail.findViewById(R.id.tv_ins_price)).getText().toString());
        // In this state the cancel button is not shown; the refund goes through the title-bar menu
        // instead.
        assertFalse(detail.findViewById(R.id.tv_cancle_order).isShown());
        // Set before the refund is confirmed, so the detail fetched after it shows 退款中.
        backend.data("Psplan/getPlanOrderdetails", "{\"id\":\"Y1\",\"status\":2,\"isback\":1,\"status_for\":\"退款中\",\"total\":\"300\"}");
        // tv_title_right opens a menu dialog. tv_order in it opens a second dialog, whose tv_back
        // brings up the confirmation alert.
        tap(detail.findViewById(R.id.tv_title_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_order));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_back));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "退款中".contentEquals(((TextView) detail.findViewById(R.id.tv_order_status_name)).getText()));
        // The refund request carries only the booking id.
        assertEquals("id=Y1", form(backend.request("Psplan/applyReturnMoney")));
    }

    @Test
    public void j57_withoutEarlierVouchersAsksForUpload() {
        // getPsplan fails, so the screen has no earlier sign-up to take area or vouchers from.
        backend.body("Psactive/getPsplan", "{\"success\":false,\"code\":\"500\",\"message\":\"无报名记录\"}");
        GuaranteeRiseActivity rise = guaranteeRise(1);
        // With no plan answer the field starts at the full cotton_area, 60.0.
        assertEquals("60.0", ((EditText) rise.findViewById(R.id.et_mu_yuyue)).getText().toString());
        tap(rise.findViewById(R.id.tv_agree));
        tap(rise.findViewById(R.id.tv_submit_label));
        assertEquals("请上传秤单凭证", ShadowToast.getTextOfLatestToast());
        // tv_bangdan opens the voucher upload screen that the toast asks for.
        tap(rise.findViewById(R.id.tv_bangdan));
        next(rise, VoucherActivity.class);
    }
}
