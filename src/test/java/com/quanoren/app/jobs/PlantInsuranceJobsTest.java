/*
 * Robolectric tests for the plant-insurance and employee-assisted insurance screens, each run
 * against a Backend started fresh in setUp and stopped in tearDown, with a saved user logged in.
 * Each test registers the answers for the paths it needs, walks screens with taps and typing, and
 * then checks both what reached the views and the query or body of the requests the Backend
 * recorded. Screens are built one at a time from the Intent the previous screen started, so a test
 * must register data before the step that builds the screen asking for it. Helpers chain into
 * longer flows: main, productList, details, signedOrder and codeDialog each build on the one
 * before.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.find;
import static com.quanoren.app.jobs.JobScreens.firstRow;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.DoodleViewActivity;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.insurance.CommodityActivity;
import com.quanoren.app.ui.home.insurance.CommodityProcessActivity;
import com.quanoren.app.ui.home.insurance.details.CommodityDetailsActivity;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderActivity;
import com.quanoren.app.ui.home.insurance.order.zhpay.ZHAddBankActivity;
import com.quanoren.app.ui.home.insurance.order.zhpay.ZHPaySuccessActivity;
import com.quanoren.app.ui.home.insurance_yuangong.CommodityDetailsYGActivity;
import com.quanoren.app.ui.home.insurance_yuangong.CommodityOrderItemYGActivity;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceHomeYGActivity;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceOrderYGActivity;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceSubmitOrderYGActivity;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceTBRGYActivity;
import com.quanoren.app.ui.my.bankcard.BankCardAddActivity;
import com.quanoren.app.ui.my.claimsettlement.ClaimSettlementActivity;
import com.quanoren.app.ui.my.myinsurance.InsuranceScheduleActivity;
import com.quanoren.app.ui.my.myinsurance.MyInsuranceActivity;
import com.quanoren.app.ui.my.prepay.PrepayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Plant insurance and employee-assisted insurance (J43-J49). */
@RunWith(RobolectricTestRunner.class)
public class PlantInsuranceJobsTest {
    /**
     * The logged-in user; its access_token "tok" is what the prepaid test expects as the raw
     * Authorization header.
     */
    private static final String USER = "{\"access_token\":\"tok\",\"id\":7,\"step\":5,\"username\":\"张三\",\"is_identity\":1,\"cotton_plants\":{},"
            + "\"area_code\":{\"division\":65,\"plant_area\":\"新疆一师\"}}";
    /** A product's order terms: unit price 800, rate 6 %, the farmer's share 10 %, 20 prepaid. */
    private static final String ORDER_INFO = "{\"product_id\":\"11\",\"name\":\"棉花种植险\",\"price\":\"800\","
            + "\"rate\":\"6\",\"insurance_amount\":\"0\",\"premium\":\"0\",\"n_tgt_fld1\":\"40\",\"n_tgt_fld2\":\"10\","
            + "\"n_tgt_fld3\":\"10\",\"n_tgt_fld4\":\"10\",\"n_tgt_fld5\":\"10\",\"n_tgt_fld6\":\"5\",\"n_tgt_fld7\":\"5\","
            + "\"n_tgt_fld8\":\"10\",\"amount\":\"20\",\"pay_amount\":\"0\",\"special_agreement\":\"无\"}";
    /**
     * Product terms answered for products/query-by-id: rate 6 and price 800, the same terms
     * ORDER_INFO carries.
     */
    private static final String PRODUCT = "{\"product_id\":\"11\",\"name\":\"棉花种植险\",\"cate_id\":{\"cate_id\":1},"
            + "\"ins_obj\":\"棉花\",\"insurance_nature\":\"政策性\",\"dead_end_time\":\"2026-10-31\",\"take_effect\":\"次日\","
            + "\"special_agreement\":\"无\",\"rate\":\"6\",\"price\":\"800\"}";
    /**
     * Recreated for every test in setUp, so answers and recorded requests never carry over from
     * one test to the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Started before the user is saved, so the Backend is already up when any screen under
        // test is built.
        backend = new Backend().start();
        // Saves the parsed USER through UserManager so the screens under test run as this
        // logged-in user.
        UserManager.getInstance().save(new Gson().fromJson(USER, UserModel.class), false);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the Backend started in setUp so the next test starts from an empty one.
        backend.stop();
    }

    /**
     * Consumes the next started Intent, checks that it targets cls, and builds that screen from
     * it, so the new screen sees the same extras the app passed.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the Intent it returns, so a second call moves on to the
        // following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * For screens started for a result: peeking leaves the Intent in place, so a later
     * receiveResult can peek the same Intent again to hand back the answer.
     */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the tab at the bottom of the main screen and gives the view of the tab it shows. */
    private static View tab(MainActivity main, int tabId) {
        // The first visible fragment after the tap is taken as the tab's page; if none is visible
        // the helper fails with an AssertionError rather than returning null.
        tap(main.findViewById(tabId));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The order screen's own bottom bar (its first row reuses the bar's ids). */
    private static View bottomBar(Activity order) {
        // The activity's root layout is the first child of the content frame, and the bar is that
        // root's last child; looking it up by id would hit the first form row, which reuses the
        // same ids.
        ViewGroup root = (ViewGroup) ((ViewGroup) order.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** Waits until the path was asked for and its answer has reached the screen. */
    private void answered(String path) {
        // First waits until the Backend has recorded a request for the path.
        Backend.await(() -> backend.request(path) != null);
        int[] turns = {0};
        // The condition counts its own checks and turns true on the eleventh, giving the answer's
        // callbacks ten more checks to reach the views before the test reads them.
        Backend.await(() -> ++turns[0] > 10);
    }

    private MainActivity main() {
        // Building the main screen starts its getAgreen request, which main waits on, so callers
        // get a settled screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answered("getAgreen");
        return main;
    }

    /** Home grid 政策性保险 -> the product list, showing the products the back-end gives. */
    private CommodityActivity productList() {
        // Registered before the home grid is tapped, since the list screen asks for products/list
        // as soon as it is built.
        backend.data("products/list", "[{\"product_id\":\"11\",\"name\":\"棉花种植险\",\"price\":\"12\","
                + "\"start_end_time\":\"2026-04-01至2026-10-31\",\"cate_id\":{\"cate_id\":1,\"cate_name\":\"种植险\"}}]");
        MainActivity main = main();
        // The 政策性保险 entry of the home grid; the started list screen is then built from the Intent
        // it sent.
        tap(main.findViewById(R.id.tv_zhongzhixian));
        CommodityActivity list = next(main, CommodityActivity.class);
        answered("products/list");
        return list;
    }

    /** Taps the first entry of the list in the latest dialog once it is listed. */
    private static void pickFirst() {
        // The list sits in the latest dialog's window; its entries appear only once the answer
        // behind them arrives, so the helper waits for a first child.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        Backend.await(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0));
    }

    /** Product -> process -> details, with both agreements ticked after the server's check passes. */
    private CommodityDetailsActivity details() {
        CommodityActivity list = productList();
        // Opens the first product, taken from the list's swipe_target view.
        tap(row(list.findViewById(R.id.swipe_target), 0));
        CommodityProcessActivity process = next(list, CommodityProcessActivity.class);
        // Continuing from the process screen starts the details screen; the two answers below are
        // registered before next builds it, because building it asks for the product at once.
        tap(process.findViewById(R.id.iv_ins_continue));
        backend.data("products/query-by-id", PRODUCT)
                .data("insurances/is-identity", "{\"code\":1}");
        CommodityDetailsActivity details = next(process, CommodityDetailsActivity.class);
        answered("products/query-by-id");
        // Ticking tvAgree runs the insurances/is-identity check; with code 1 the box ends up
        // selected, so the wait holds only once that answer has been handled.
        tap(details.findViewById(R.id.tvAgree));
        Backend.await(() -> details.findViewById(R.id.tvAgree).isSelected());
        // The second agreement is ticked the same way, and details returns only once both boxes
        // are selected.
        tap(details.findViewById(R.id.tvAgree_1));
        Backend.await(() -> details.findViewById(R.id.tvAgree_1).isSelected());
        return details;
    }

    @Test
    public void j43_browsePlantInsuranceProducts() {
        // The query checked below comes from the home-grid entry: category 1, first page.
        CommodityActivity list = productList();
        assertEquals("cate_id=1&page=1", backend.request("products/list").getRequestUrl().query());
        // Row 0 is the one product in the products/list answer.
        View row = row(list.findViewById(R.id.swipe_target), 0);
        assertEquals("棉花种植险", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        tap(row);
        next(list, CommodityProcessActivity.class);
    }

    /** Details -> confirm order (institution, plots) -> insured -> signed: the order screen with its payment sheet shown. */
    private CommodityOrderActivity signedOrder() {
        // All answers for the order flow are set up front: cooperative 3, two plots (A-1 with 10
        // and A-2 with 4), province institution 65, no branches, order W100 from insured and a
        // signature URL.
        backend.data("insurances/insurance-detail", ORDER_INFO)
                .data("cotton-farmers/get-cooperative", "[{\"id\":3,\"username\":\"一社\"}]")
                .data("cotton-farmers/plot-list", "[{\"id\":5,\"land_num\":\"A-1\",\"acreage\":\"10\",\"latitude\":\"44.1\","
                        + "\"longitude\":\"86.2\"},{\"id\":6,\"land_num\":\"A-2\",\"acreage\":\"4\",\"latitude\":\"0\",\"longitude\":\"0\"}]")
                .data("mechanisms/get-province", "[{\"name\":\"新疆分公司\",\"mechanism_code\":\"65\"}]")
                .data("mechanisms/get-branch", "[]")
                .data("insurances/insured", "{\"o_water\":\"W100\"}")
                .data("insurances/sign", "{\"url\":\"s.png\"}");
        CommodityDetailsActivity details = details();
        tap(details.findViewById(R.id.tvSubscribe));
        CommodityOrderActivity order = next(details, CommodityOrderActivity.class);
        // The order screen asks for the plots and the cooperatives when it is built; both must be
        // answered before the form is read.
        answered("plot-list");
        answered("get-cooperative");
        // The order terms are asked for with the category and product the details screen carried.
        assertEquals("cate_id=1&product_id=11", backend.request("insurance-detail").getRequestUrl().query());
        // the price row, the form's last, reckons what the farmer pays
        row(order.findViewById(R.id.recyclerView), 4);
        // Worked example: premium 800 × 6 % × 10 = 480, the farmer's 10 % of that is 48, less the
        // 20 prepaid gives ￥28.
        assertEquals("￥28", ((TextView) bottomBar(order).findViewById(R.id.tvAmountPrice)).getText().toString());

        // Row 3 holds the institution picker; tapping it asks mechanisms/get-province, and picking
        // its first entry selects code 65, after which get-branch is asked and answered empty.
        tap(row(order.findViewById(R.id.recyclerView), 3).findViewById(R.id.layInstitutions));
        answered("get-province");
        pickFirst();
        answered("get-branch");
        // The bottom bar's button sends the order to insurances/insured.
        tap(bottomBar(order).findViewById(R.id.tvButton));
        answered("insurances/insured");
        String sent = backend.request("insurances/insured").getBody().readUtf8();
        // Cooperative 3 is the only one answered, mechanism 65 is the picked institution, and
        // 480.0 and 28.0 are the amounts worked out above, now sent as floating-point text.
        assertTrue(sent, sent.contains("product_id=11&cooperative_id=3&mechanism_code=65&premium=480.0&pay_amount=28.0&cate_id=1"));
        // The body names a single plot with an area of 10.0.
        assertTrue(sent, sent.contains("plot_number=1&insure_area=10.0"));

        // The signature screen is started for a result and left in place, so its Intent can be
        // peeked again below.
        DoodleViewActivity sign = nextForResult(order, DoodleViewActivity.class);
        tap(sign.findViewById(R.id.tvConfirm));
        // The two screens are built separately, so the signature screen's result code and Intent
        // are passed back to the order screen by hand.
        shadowOf(order).receiveResult(shadowOf(order).peekNextStartedActivityForResult().intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        answered("insurances/sign");
        // Once the signature has been sent, the payment sheet shows the same ￥28 with two
        // decimals.
        assertEquals("￥28.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPrice)).getText().toString());
        return order;
    }

    @Test
    public void j44_buyPlantInsurance() {
        CommodityOrderActivity order = signedOrder();
        // An order detail with pay_status 1 is the answer expected after payment.
        backend.data("insures/update-pay-status", "{\"message\":\"已提交线下支付\"}")
                .data("insures/my-order-detail", "{\"o_water\":\"W100\",\"name\":\"棉花种植险\",\"status\":1,\"pay_status\":1,"
                        + "\"premium\":\"480\",\"pay_amount\":\"28\",\"amount\":\"20\",\"special_agreement\":\"无\",\"cotton_area\":\"10\",\"plot_info\":[]}");
        // tvPay is tapped with the sheet's pay type unchanged.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPay));
        answered("update-pay-status");
        // With no pay type chosen on the sheet, the request carries pay_way=1 for the order W100.
        assertEquals("o_water=W100&pay_way=1", backend.request("update-pay-status").getBody().readUtf8());
        // After the payment step the screen asks for the order detail again.
        answered("my-order-detail");
        assertEquals("已提交线下支付", ShadowToast.getTextOfLatestToast());
        assertEquals("o_water=W100", backend.request("my-order-detail").getRequestUrl().query());
        // With the reloaded detail the order screen hides its whole bottom bar.
        assertEquals(View.GONE, bottomBar(order).getVisibility());
    }

    /** Bank quick pay: the bound cards of the institution are listed; the SMS code entered pays the order. */
    @Test
    public void j44_bankQuickPay() {
        CommodityOrderActivity order = signedOrder();
        // payapplyagree answers with the token T1, which the confirm request must send back.
        backend.data("auxiliary/payapplyagree", "{\"thpinfo\":\"T1\"}")
                .data("auxiliary/payagreeconfirm", "{\"msg\":\"支付成功\"}");
        Dialog code = codeDialog();
        // The code dialog names the bound card by its payinfo text.
        assertEquals("农行(6228)", ((TextView) code.findViewById(R.id.tv_zh_pay_bank)).getText().toString());
        // Typing the six-digit code is enough to send payagreeconfirm; no button is tapped.
        type(code.findViewById(R.id.et_zh_code), "123456");
        answered("payagreeconfirm");
        String sent = backend.request("payagreeconfirm").getBody().readUtf8();
        // The confirm body is multipart, so each value sits on its own between the blank line
        // after its part headers and a CRLF: order W100, card C1, the code and the token T1.
        for (String field : new String[]{"W100", "C1", "123456", "T1"}) {
            assertTrue(field, sent.contains("\r\n\r\n" + field + "\r\n"));
        }
        // A successful confirm opens the payment success screen.
        assertEquals(ZHPaySuccessActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /** On the pay sheet shown: pay type 银行卡支付, then 支付, until the bound cards are answered. */
    private void payByBankCard() {
        // A reference to the sheet is kept because the pay-type chooser opens as a newer dialog,
        // after which getLatestDialog no longer returns the sheet.
        Dialog pay = ShadowDialog.getLatestDialog();
        tap(pay.findViewById(R.id.layPayType));
        // Chooses bank payment in the newer chooser dialog, then taps pay on the kept sheet.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.layBankPay));
        tap(pay.findViewById(R.id.tvPay));
        // Callers have either registered bound cards or left none, and this wait covers both
        // cases.
        answered("getqpay-banks");
    }

    /** The pay sheet's bank quick pay, on the institution's first bound card: the SMS code dialog, once it has asked for a code. */
    private Dialog codeDialog() {
        // A single bound card, C1, is registered before the sheet asks for the cards.
        backend.data("auxiliary/getqpay-banks", "[{\"cardid\":\"C1\",\"payinfo\":\"农行(6228)\"}]");
        payByBankCard();
        // The cards are asked for with the institution picked on the order form.
        assertEquals("mechanism_code=65", backend.request("getqpay-banks").getRequestUrl().query());
        // Tapping the first card in the card list asks payapplyagree to send a code.
        tap(firstRow(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        answered("payapplyagree");
        // the code dialog, shown under the loading dialog it opens at once
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_zh_pay_bank) != null).reduce((a, b) -> b).get();
    }

    /** A code request answered without its token: a resend and the typed code still go out, with an empty token. */
    @Test
    public void j44_bankQuickPayWithoutToken() {
        // No payapplyagree answer is registered here, so the code request comes back without a
        // thpinfo token.
        signedOrder();
        Dialog code = codeDialog();
        // tv_zh_get_code asks again through auxiliary/scanqrpay.
        tap(code.findViewById(R.id.tv_zh_get_code));
        answered("auxiliary/scanqrpay");
        type(code.findViewById(R.id.et_zh_code), "123456");
        answered("payagreeconfirm");
        // In both multipart bodies the thpinfo part exists with Content-Length 0, so an empty
        // token is sent rather than the field being dropped.
        for (String path : new String[]{"auxiliary/scanqrpay", "payagreeconfirm"}) {
            assertTrue(path, backend.request(path).getBody().readUtf8().contains("name=\"thpinfo\"\r\nContent-Length: 0\r\n"));
        }
    }

    /** Bank quick pay with no bound card: the new card's form, sent before any code was asked for, asks for one. */
    @Test
    public void j44_newCardAsksForTheCodeFirst() {
        // No getqpay-banks answer is registered, so bank payment leads to the add-card screen,
        // started for a result.
        CommodityOrderActivity order = signedOrder();
        payByBankCard();
        ZHAddBankActivity add = nextForResult(order, ZHAddBankActivity.class);
        type(add.findViewById(R.id.et_zh_bank_number), "6228480000000000");
        type(add.findViewById(R.id.et_zh_card_number), "650102198001011111");
        type(add.findViewById(R.id.et_zh_phone_number), "13900000000");
        type(add.findViewById(R.id.et_zh_code), "123456");
        // The code field is filled in, but no code was ever requested from this screen.
        tap(add.findViewById(R.id.btn_submit));
        // The submit is refused on the device with a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any network call, so auxiliary/agreeconfirm is never
        // recorded.
        assertEquals(null, backend.request("auxiliary/agreeconfirm"));
    }

    /** Main -> 订单 -> the plant-insurance tab's unpaid order W100 (insured through institution 65): its screen. */
    private CommodityOrderActivity unpaidOrder(MainActivity main) {
        // One unpaid plant-insurance order in the list; its detail carries institution 65, which
        // later payment requests read.
        backend.data("insures/my-order", "[{\"o_water\":\"W100\",\"product_id\":\"11\",\"name\":\"棉花种植险\","
                + "\"pay_status\":0,\"status\":1,\"pay_amount\":\"28\",\"cate_id\":{\"cate_id\":1}}]")
                .data("insures/my-order-detail", "{\"o_water\":\"W100\",\"name\":\"棉花种植险\",\"status\":1,\"pay_status\":0,"
                        + "\"pay_date_time\":\"2026-05-01 12:00:00\",\"service_time\":\"2026-05-01 10:00:00\",\"premium\":\"480\",\"pay_amount\":\"28\",\"amount\":\"20\",\"special_agreement\":\"无\",\"plot_info\":[],"
                        + "\"mechanism\":\"新疆分公司\",\"mechanism_code\":\"65\"}");
        // Opens the main screen's 订单 tab and returns that tab's view.
        View orders = tab(main, R.id.rl_home_order);
        ViewPager pages = orders.findViewById(R.id.viewPager);
        // Page 3 of the order tabs is the plant-insurance list.
        JobScreens.tab(orders.findViewById(R.id.tabLayout), 3);
        answered("insures/my-order");
        // That page asks for orders with status 0, first page.
        assertEquals("status=0&page=1", backend.request("insures/my-order").getRequestUrl().query());
        // For a page that already exists, instantiateItem hands back the pager's existing
        // fragment, whose list is then read.
        View row = ((RecyclerView) find(((Fragment) pages.getAdapter().instantiateItem(pages, 3)).getView(),
                RecyclerView.class)).getLayoutManager().findViewByPosition(0);
        // pay_status 0 shows as 待付款.
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tvPayState)).getText().toString());
        tap(row);
        // The order screen is started from the main activity, which hosts the tab's fragment.
        CommodityOrderActivity order = next(main, CommodityOrderActivity.class);
        answered("my-order-detail");
        return order;
    }

    /** An unpaid order paid by bank card lists the cards bound for the order's institution. */
    @Test
    public void j45_unpaidOrderPaidByBankCard() {
        // Here the order was never confirmed on this device, so no institution was picked on the
        // form.
        CommodityOrderActivity order = unpaidOrder(main());
        tap(bottomBar(order).findViewById(R.id.tvButton));
        payByBankCard();
        // The cards are still asked for with 65, which came only from the order detail's
        // mechanism_code.
        assertEquals("mechanism_code=65", backend.request("getqpay-banks").getRequestUrl().query());
    }

    @Test
    public void j45_myPlantInsuranceOrdersAndProgress() {
        MainActivity main = main();
        CommodityOrderActivity order = unpaidOrder(main);
        // Opened from the list, the order screen is titled 订单详情 and offers 立即支付 on its bar.
        assertEquals("订单详情", ((TextView) order.findViewById(R.id.tv_title_content)).getText().toString());
        assertEquals("立即支付", ((TextView) bottomBar(order).findViewById(R.id.tvButton)).getText().toString());

        backend.data("insures/insure-by-status", "[{\"o_water\":\"W100\",\"name\":\"棉花种植险\",\"describe\":\"预约中\","
                + "\"category_name\":{\"product_type\":\"种植险\"}}]")
                .data("insurances/progress", "[{\"content\":\"已受理\",\"created_at\":\"2026-05-01 10:00:00\"}]");
        // The My tab's 我的保险 entry opens the insurance list.
        tap(tab(main, R.id.rl_home_my).findViewById(R.id.rl_my_two_myins));
        MyInsuranceActivity mine = next(main, MyInsuranceActivity.class);
        answered("insure-by-status");
        // The list opens on status 1, first page.
        assertEquals("status=1&page=1", backend.request("insure-by-status").getRequestUrl().query());
        // The pager's first RecyclerView holds the single W100 record.
        View row = find(mine.findViewById(R.id.viewPager), RecyclerView.class).getLayoutManager().findViewByPosition(0);
        // 查看进度 on the record opens the progress screen for that order.
        tap(row.findViewById(R.id.tvSelectSchedule));
        InsuranceScheduleActivity progress = next(mine, InsuranceScheduleActivity.class);
        answered("insurances/progress");
        // Progress is asked for by the record's order number and shown as 订单 W100.
        assertEquals("o_water=W100", backend.request("insurances/progress").getRequestUrl().query());
        assertEquals("订单 W100", ((TextView) progress.findViewById(R.id.tvOrder)).getText().toString());
    }

    /** Claims (no caller: built, not routed): 在线报案 opens my insurance on its 保障中 page. */
    @Test
    public void j46_claimsOnlineReport() {
        // An empty answer is enough; only the page shown and the status asked for are checked.
        backend.data("insures/insure-by-status", "[]");
        // Built directly, with no Intent, since nothing in the app opens it.
        ClaimSettlementActivity claims = Robolectric.buildActivity(ClaimSettlementActivity.class).setup().get();
        tap(claims.findViewById(R.id.layOnlineReport));
        MyInsuranceActivity mine = next(claims, MyInsuranceActivity.class);
        answered("insure-by-status");
        // The screen opens on page 1, and that page asks for status 3.
        assertEquals(1, ((ViewPager) mine.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("status=3&page=1", backend.request("insure-by-status").getRequestUrl().query());
    }

    /** Prepaid premium (no caller: built, not routed): lists the records and shows the first one's amount. */
    @Test
    public void j49_prepaidPremium() {
        // One prepaid record with amount 300.
        backend.data("cotton-farmers/pre", "[{\"amount\":\"300\",\"price\":\"300\",\"ins_area\":\"10\",\"ins_land_no\":\"A-1\","
                + "\"created_at\":\"2026-03-01\",\"status\":{\"status\":1,\"text\":\"已到账\"}}]");
        PrepayActivity prepay = Robolectric.buildActivity(PrepayActivity.class).setup().get();
        answered("cotton-farmers/pre");
        // The header carries the token exactly as stored, with no prefix.
        assertEquals("tok", backend.request("cotton-farmers/pre").getHeader("Authorization"));
        assertEquals("300", ((TextView) prepay.findViewById(R.id.tv_preapy_money)).getText().toString());
        // The list holds the one answered record and the top figure shows its amount.
        assertEquals(1, ((RecyclerView) prepay.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }

    @Test
    public void j47_employeeAssistedPurchase() {
        // The workslink answer supplies institution code 65A; query-by-id gives the price as
        // display text.
        backend.data("cotton-farmers/get-workslink", "{\"insuser\":\"1\",\"mechanism_code\":\"65A\",\"mechanism_name\":\"新疆分公司\"}")
                .data("products/list", "[{\"product_id\":\"11\",\"name\":\"棉花种植险\",\"describe\":\"政策性\",\"price\":\"800\","
                        + "\"cate_id\":{\"cate_id\":1}}]")
                .data("products/query-by-id", "{\"product_id\":\"11\",\"name\":\"棉花种植险\",\"price\":\"¥800元/亩\",\"rate\":\"6\","
                        + "\"cate_id\":{\"cate_id\":1},\"ins_obj\":\"棉花\",\"insurance_nature\":\"政策性\",\"dead_end_time\":\"2026-10-31\","
                        + "\"take_effect\":\"次日\",\"special_agreement\":\"无\"}");
        InsuranceHomeYGActivity home = employeeHome();
        // Opens the first product in the home's pager.
        tap(firstRow(home.findViewById(R.id.viewPager)));
        CommodityDetailsYGActivity details = next(home, CommodityDetailsYGActivity.class);
        answered("products/query-by-id");
        // Booking opens the submit screen, which asks for the product again.
        tap(details.findViewById(R.id.tvSubscribe));
        InsuranceSubmitOrderYGActivity submit = next(details, InsuranceSubmitOrderYGActivity.class);
        // Waits for the second query-by-id, from the submit screen, since the details screen's
        // first request would already satisfy answered alone.
        Backend.await(() -> backend.requests.stream().filter(r -> r.getPath().contains("query-by-id")).count() == 2);
        answered("query-by-id");
        assertEquals("cate_id=1&product_id=11", backend.request("products/query-by-id").getRequestUrl().query());
        assertEquals("棉花种植险", ((TextView) submit.findViewById(R.id.tv_insurance_name)).getText().toString());
        // Submitting before a policy holder has been picked is refused.
        tap(submit.findViewById(R.id.cv_submit));
        // The toast names the missing step, 请先选择投保人.
        assertEquals("请先选择投保人", ShadowToast.getTextOfLatestToast());

        // The policy holder, found by phone, brings his plots, bank account and land-ownership proof.
        backend.data("auxiliary/search-user", "[{\"username\":\"李四\",\"mobile_phone\":\"13900000000\",\"id_code\":\"650102198001011111\","
                + "\"plant_info\":[{\"id\":\"5\",\"land_num\":\"B-1\",\"acreage\":2.5,\"latitude\":\"44.1\",\"longitude\":\"86.2\"}],"
                + "\"bank_info\":{\"bankName\":\"农行\",\"bank_card\":\"6228\",\"bank_province\":\"新疆\",\"bank_city\":\"昌吉\","
                + "\"bank_address\":\"昌吉支行\"},\"ownership\":[{\"id\":\"1\",\"img_url\":\"o.jpg\"}]}]")
                .data("auxiliary/add-insured", "{\"o_water\":\"Y200\"}");
        // The holder screen is started for a result; its name, ID and phone are typed in.
        tap(submit.findViewById(R.id.ll_tbrxx));
        InsuranceTBRGYActivity holder = nextForResult(submit, InsuranceTBRGYActivity.class);
        type(holder.findViewById(R.id.et_user_name), "李四");
        type(holder.findViewById(R.id.et_idcard), "650102198001011111");
        type(holder.findViewById(R.id.et_phone), "13900000000");
        // Submitting looks the holder up by phone through search-user, and the screen finishes
        // once the answer is handled.
        tap(holder.findViewById(R.id.cv_submit));
        Backend.await(holder::isFinishing);
        assertEquals("mobile_phone=13900000000", backend.request("search-user").getRequestUrl().query());
        // The result is passed back by hand, as for the signature screen.
        shadowOf(submit).receiveResult(shadowOf(submit).peekNextStartedActivityForResult().intent,
                shadowOf(holder).getResultCode(), shadowOf(holder).getResultIntent());
        // Runs the main-thread tasks queued by the result, so the submit form shows the holder's
        // plot and bank data before it is tapped.
        ShadowLooper.idleMainLooper();
        // rb_baodan_first is picked before the second submit, which goes to auxiliary/add-insured.
        tap(submit.findViewById(R.id.rb_baodan_first));
        tap(submit.findViewById(R.id.cv_submit));
        answered("add-insured");
        String sent = backend.request("add-insured").getBody().readUtf8();
        // 65A could only come from the workslink answer, so the institution is taken from it and
        // not from a picker.
        assertTrue(sent, sent.startsWith("cate_id=1&product_id=11&cooperative_id=1&mechanism_code=65A&insure_area=3.0&plot_info="));
        assertTrue(sent, sent.contains("&plot_number=1&tb_user="));
        // The bank fields come from the holder's bank_info, with his name as cardholder, all
        // URL-encoded in the form body.
        assertTrue(sent, sent.endsWith("&bank=%E5%86%9C%E8%A1%8C&bank_card=6228&cardholder=%E6%9D%8E%E5%9B%9B"
                + "&bank_address=%E6%98%8C%E5%90%89%E6%94%AF%E8%A1%8C&bank_province=%E6%96%B0%E7%96%86&bank_city=%E6%98%8C%E5%90%89&payment_type=2"));
        // The dialog's button closes the submit screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cv_btn));
        assertTrue(submit.isFinishing());
    }

    /** The employee-assisted insurance home, opened from My, its product list answered. */
    private InsuranceHomeYGActivity employeeHome() {
        // Only the activity is needed here; the controller is kept in employeeHomeShown.
        return employeeHomeShown().get();
    }

    /** As employeeHome, giving the screen's controller (to turn the phone). */
    private ActivityController<InsuranceHomeYGActivity> employeeHomeShown() {
        MainActivity main = main();
        View my = tab(main, R.id.rl_home_my);
        // Waits until the My tab shows its employee-assisted entry before tapping it.
        Backend.await(() -> my.findViewById(R.id.rl_my_two_ins_fuzhu).getVisibility() == View.VISIBLE);
        tap(my.findViewById(R.id.rl_my_two_ins_fuzhu));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InsuranceHomeYGActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the screen can be recreated later.
        ActivityController<InsuranceHomeYGActivity> home = Robolectric.buildActivity(InsuranceHomeYGActivity.class, intent).setup();
        // The home asks for its product list on creation and is returned only after the answer.
        answered("products/list");
        return home;
    }

    /** Turning the phone on the employee-assisted home keeps its pages' kinds: the 农业保险 page still lists its products. */
    @Test
    public void employeeAssistedHomeTurned() {
        // An empty product list, so each page shows its no-data prompt.
        backend.data("cotton-farmers/get-workslink", "{\"insuser\":\"1\",\"mechanism_code\":\"65A\",\"mechanism_name\":\"新疆分公司\"}")
                .data("products/list", "[]");
        ActivityController<InsuranceHomeYGActivity> controller = employeeHomeShown();
        // Only requests made after this count are searched, so the list request from before
        // recreate cannot satisfy the checks.
        int before = backend.requests.size();
        // recreate rebuilds the activity as a turn of the phone does and returns the new instance.
        InsuranceHomeYGActivity turned = controller.recreate().get();
        // Waits for a products/list request with cate_id 1 from the rebuilt screen.
        Backend.await(() -> backend.requests.subList(before, backend.requests.size()).stream()
                .anyMatch(r -> r.getPath().contains("products/list") && "1".equals(r.getRequestUrl().queryParameter("cate_id"))));
        // Ten more checks let the answer settle before the request list is checked again.
        int[] turns = {0};
        Backend.await(() -> ++turns[0] > 10);
        assertTrue(backend.requests.subList(before, backend.requests.size()).stream()
                .anyMatch(r -> r.getPath().contains("products/list") && "1".equals(r.getRequestUrl().queryParameter("cate_id"))));
        ViewPager pages = turned.findViewById(R.id.viewPager);
        // Page 0 is the 农业保险 page; its empty answer shows 暂无数据.
        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
        assertEquals("暂无数据", ((TextView) page.findViewById(R.id.tvPromptText)).getText().toString());
    }

    /** No product in the employee-assisted list: its first tab says so. */
    @Test
    public void employeeAssistedEmptyListShowsNoData() {
        backend.data("cotton-farmers/get-workslink", "{\"insuser\":\"1\",\"mechanism_code\":\"65A\",\"mechanism_name\":\"新疆分公司\"}")
                .data("products/list", "[]");
        InsuranceHomeYGActivity home = employeeHome();
        ViewPager pages = home.findViewById(R.id.viewPager);
        // Page 0's fragment, as the adapter gives it, must show the prompt layout visible with
        // 暂无数据.
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layPrompt).getVisibility());
        assertEquals("暂无数据", ((TextView) page.findViewById(R.id.tvPromptText)).getText().toString());
    }

    @Test
    public void j48_employeeAssistedOrders() {
        // One unpaid employee-assisted order, Y200, and its detail.
        backend.data("cotton-farmers/get-workslink", "{\"insuser\":\"1\"}")
                .data("auxiliary/auxiliary-list", "[{\"o_water\":\"Y200\",\"name\":\"棉花种植险\",\"pay_amount\":\"28\",\"pay_status\":0}]")
                .data("auxiliary/my-order-detail", "{\"o_water\":\"Y200\",\"name\":\"棉花种植险\",\"status\":1,\"pay_status\":0,"
                        + "\"pay_date_time\":\"2026-05-01 12:00:00\",\"service_time\":\"2026-05-01 10:00:00\",\"premium\":\"480\","
                        + "\"pay_amount\":\"28\",\"amount\":\"20\",\"cotton_area\":\"10\",\"special_agreement\":\"无\",\"plot_info\":[]}");
        MainActivity main = main();
        View my = tab(main, R.id.rl_home_my);
        // Waits until the My tab shows the employee-assisted orders entry before tapping it.
        Backend.await(() -> my.findViewById(R.id.rl_my_two_ins_fzdd).getVisibility() == View.VISIBLE);
        tap(my.findViewById(R.id.rl_my_two_ins_fzdd));
        InsuranceOrderYGActivity orders = next(main, InsuranceOrderYGActivity.class);
        answered("auxiliary-list");
        // The first row of the orders pager opens that order's screen.
        tap(firstRow(orders.findViewById(R.id.viewPager)));
        CommodityOrderItemYGActivity order = next(orders, CommodityOrderItemYGActivity.class);
        answered("auxiliary/my-order-detail");
        // The detail is asked for by the order number from the list.
        assertEquals("o_water=Y200", backend.request("auxiliary/my-order-detail").getRequestUrl().query());
        assertEquals("订单详情", ((TextView) order.findViewById(R.id.tv_title_content)).getText().toString());
        // For the unpaid order the bottom bar is shown.
        assertEquals(View.VISIBLE, bottomBar(order).getVisibility());
    }

    /** Details: booking needs the agreement ticked; the server's check answers "no bank card" with the bind prompt. */
    @Test
    public void j44_detailsAgreementAndPrerequisiteChecks() {
        // is-identity answers code 3, the "no bank card" case.
        backend.data("products/query-by-id", PRODUCT)
                .data("insurances/is-identity", "{\"code\":3}");
        // The extras the details screen reads are built by hand, so it opens without the list and
        // process screens.
        InsuranceModel.CateTypeModel cate = new Gson().fromJson("{\"cate_id\":1,\"cate_name\":\"种植险\"}", InsuranceModel.CateTypeModel.class);
        Intent intent = new Intent().putExtra("cateTypeModel", cate).putExtra("productId", "11");
        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        answered("query-by-id");
        // Booking before the agreement is ticked gives only the toast.
        tap(details.findViewById(R.id.tvSubscribe));
        assertEquals("请阅读并同意《用户协议》", ShadowToast.getTextOfLatestToast());
        tap(details.findViewById(R.id.tvAgree));
        // Ticking the agreement runs the server's check.
        answered("is-identity");
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Code 3 brings up the bind prompt, and the agreement stays unticked.
        assertEquals("您还没有绑定银行卡，是否绑定？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!details.findViewById(R.id.tvAgree).isSelected());
        // Confirming the prompt opens the add-bank-card screen.
        JobScreens.click(prompt, DialogInterface.BUTTON_POSITIVE);
        assertEquals(BankCardAddActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    /** A product whose data lacks its insured object, nature, end date, effect and agreement still shows its terms. */
    @Test
    public void j44_detailsOfProductWithoutTermTexts() {
        // The product answer has only id, name, category, rate and price.
        backend.data("products/query-by-id", "{\"product_id\":\"11\",\"name\":\"棉花种植险\",\"cate_id\":{\"cate_id\":1},\"rate\":\"6\",\"price\":\"800\"}");
        InsuranceModel.CateTypeModel cate = new Gson().fromJson("{\"cate_id\":1,\"cate_name\":\"种植险\"}", InsuranceModel.CateTypeModel.class);
        Intent intent = new Intent().putExtra("cateTypeModel", cate).putExtra("productId", "11");
        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        answered("query-by-id");
        // Row 1 still shows the rate as 6%.
        assertEquals("6%", ((TextView) row(details.findViewById(R.id.recyclerView), 1).findViewById(R.id.tvBXFL)).getText().toString());
    }

    /** Confirm order: no institution chosen gives the code's message; a refused order shows the server's message. */
    @Test
    public void j44_confirmOrderChecksAndRefusal() {
        // With no cooperative answered, insured is set through body, so its answer carries its own
        // success false, code 500 and message.
        backend.data("insurances/insurance-detail", ORDER_INFO)
                .data("cotton-farmers/get-cooperative", "[]")
                .data("cotton-farmers/plot-list", "[{\"id\":5,\"land_num\":\"A-1\",\"acreage\":\"10\",\"latitude\":\"44.1\",\"longitude\":\"86.2\"}]")
                .data("mechanisms/get-province", "[{\"name\":\"新疆分公司\",\"mechanism_code\":\"65\"}]")
                .data("mechanisms/get-branch", "[]")
                .body("insurances/insured", "{\"success\":false,\"code\":\"500\",\"message\":\"该地块已投保\"}");
        // Opens the confirm-order screen directly for category 1 and product 11 with an empty
        // order number.
        Intent intent = new Intent().putExtra("cate_id", "1").putExtra("product_id", "11").putExtra("o_water", "").putExtra("TITLE", "确认订单");
        CommodityOrderActivity order = Robolectric.buildActivity(CommodityOrderActivity.class, intent).setup().get();
        answered("plot-list");
        // Runs the main-thread tasks queued by the answers so the form rows exist before the bar
        // is tapped.
        ShadowLooper.idleMainLooper();
        // Submitting with no institution picked never reaches the server.
        tap(bottomBar(order).findViewById(R.id.tvButton));
        // The toast asks for an institution first, 请选择投保机构.
        assertEquals("请选择投保机构", ShadowToast.getTextOfLatestToast());
        // After picking institution 65 the order is sent, and the server refuses it.
        tap(row(order.findViewById(R.id.recyclerView), 3).findViewById(R.id.layInstitutions));
        answered("get-province");
        pickFirst();
        answered("get-branch");
        tap(bottomBar(order).findViewById(R.id.tvButton));
        answered("insurances/insured");
        // The toast shows the server's message as given.
        assertEquals("该地块已投保", ShadowToast.getTextOfLatestToast());
        // A refused order starts no next screen, so no signature screen follows.
        assertEquals(null, shadowOf(order).getNextStartedActivity());
    }
}
