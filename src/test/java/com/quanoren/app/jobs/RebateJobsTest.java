/*
 * Robolectric tests that run the rebate, red-packet, commissioner, merchant-onboarding and
 * all-services screens against a local Backend stub. Each test queues canned answers by path, then
 * opens a screen: by tapping a row on the My tab, from a banner link, or by building the activity
 * directly. It acts on the screen's views, then checks the shown text, toasts, dialogs, started
 * activities and the requests the stub recorded. setUp saves one logged-in user that every screen
 * reads, and tearDown stops the stub. The private helpers find views by id or label, read a
 * dialog's message, make a picked photo and read parts out of multipart bodies.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.form;
import static com.quanoren.app.jobs.JobScreens.myRow;
import static com.quanoren.app.jobs.JobScreens.nextAnswered;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.home.HomeBannerConfig;
import com.quanoren.app.ui.home.home.HomeBannerSkip;
import com.quanoren.app.ui.home.tpy.SpecialRecruitActivity;
import com.quanoren.app.ui.home.tpy.TPYHomeActivity;
import com.quanoren.app.ui.home.tpy.TPYNotActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.news.MyCollectActivity;
import com.quanoren.app.ui.my.my.MyAllMenyActivity;
import com.quanoren.app.ui.my.my.SelectAuthBodyActivity;
import com.quanoren.app.ui.my.myloans.CommercilAuthDialog;
import com.quanoren.app.ui.my.myloans.CommercilTenantAddressActivity;
import com.quanoren.app.ui.my.myloans.CommercilTenantAuthActivity;
import com.quanoren.app.ui.my.rebate.EnchashmentActivity;
import com.quanoren.app.ui.my.rebate.RebateMainActivity;
import com.quanoren.app.ui.my.rebate.StipulationActivity;
import com.quanoren.app.ui.my.statement.special.SpecialMainActivity;
import com.quanoren.app.ui.my.statement.special.SpecialOrderActivity;
import com.quanoren.app.widget.machinery.DoubleTimeSelectDialog;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.my.RedPacketBateActivity;
import com.quanoren.app.ui.my.rebate_new.IncomeRecordActivity;
import com.quanoren.app.ui.my.rebate_new.InviteFriendActivity;
import com.quanoren.app.ui.my.rebate_new.InviteRecordActivity;
import com.quanoren.app.ui.my.rebate_new.RebateFeedbackActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHelpActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Rebates, red packets, commissioners, merchant onboarding, the all-services menu (J84–J90). */
@RunWith(RobolectricTestRunner.class)
public class RebateJobsTest {

    /**
     * Stub started fresh for each test. data(path, json) and body(path, json) queue answers; body
     * answers carry their own code and msg. request(path) gives the recorded request for a path,
     * or null when none came, which several tests assert to prove nothing was sent.
     */
    private Backend backend;
    /**
     * Held so j89 can check that a successful merchant registration set shanghu_status to 1 on the
     * very object the saved user holds.
     */
    private CottonPlantModel plant;

    @Before
    public void setUp() throws Exception {
        // start() returns the stub itself, so the field holds the started instance.
        backend = new Backend().start();
        UserModel user = new UserModel();
        user.setId(7);
        user.setUsername("张三");
        user.setId_code("650101199001011234");
        // is_identity 1 marks the user as verified. commissionerBranches sets it to 0 to reach the
        // certification prompt on the report screen.
        user.setIs_identity(1);
        // This phone number comes back in the sign-up and feedback forms and is prefilled on the
        // sign-up screen, so several assertions look for it.
        user.setMobile_phone("13800000000");
        // The token is checked later as the registershop query parameter and as the agreepact
        // form.
        user.setAccess_token("tok");
        plant = new CottonPlantModel();
        user.setCottonPlantModels(plant);
        UserManager.getInstance().save(user, false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }
    /** The list's row at this position, once the list is scrolled to it as a person would. */

    private static void type(Activity a, int id, String value) {
        // Overloads the statically imported type so a test can pass an activity and an id; the
        // view found must be a TextView or the cast fails.
        JobScreens.type((TextView) a.findViewById(id), value);
    }

    private static String text(View root, int id) {
        // Throws when the id is not under root or is not a TextView, so a missing view fails the
        // test at once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole decor view rather than only the content view.
        return text(a.getWindow().getDecorView(), id);
    }
    @Test
    public void j84_rebateHomeInviteFriendsAndRecords() {
        // The rule text is sent as HTML and the screen shows it without markup ("<b>规则</b>"
        // becomes "规则"). The budget row of type 0 is shown with a plus sign and a 元 suffix, so 1.5
        // becomes "+1.5元".
        backend.data("api/qr/rebateNum", "{\"surplus\":\"8.50\",\"sumCount\":\"20\"}")
                .data("api/qr/propaTaskBanner", "{\"qrCodeUrl\":\"http://invite/7\",\"ruleDescription\":\"<b>规则</b>\",\"qrCodeList\":[]}")
                .data("api/qr/configLines", "{\"spikePic\":\"标题\",\"spikeUrl\":\"描述\"}")
                .data("api/qr/invitationRecord", "{\"rebateMoney\":\"3\",\"number\":2}")
                .data("api/qr/invitBudgetList", "[{\"createdAtStr\":\"2020-01-01\",\"purpose\":\"邀请奖励\",\"rebateMoney\":\"1.5\",\"type\":0}]");
        RebateHomeActivity home = nextAnswered(myRow(R.id.rl_my_two_rebate), RebateHomeActivity.class);
        assertEquals("8.50", text(home, R.id.tv_rabate_balance));

        tap(home.findViewById(R.id.tv_invite_person));
        InviteFriendActivity invite = nextAnswered(home, InviteFriendActivity.class);
        assertEquals("规则", text(invite, R.id.tv_role_hint));
        View page = invite.getWindow().getDecorView();
        // Three labelled buttons are tapped in a row. getNextStartedActivity then returns the
        // oldest start still queued, so the scan screen being next shows the first two taps
        // started no activity.
        tap(button(page, "微信"));
        tap(button(page, "朋友圈"));
        tap(button(page, "扫一扫"));
        assertEquals(RebateScanActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        // This share label ends in a toast rather than a started screen.
        tap(button(page, "QQ"));
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        tap(invite.findViewById(R.id.tv_to_make_money));
        nextAnswered(invite, WebViewActivity.class);

        tap(home.findViewById(R.id.tv_invite_record));
        InviteRecordActivity record = nextAnswered(home, InviteRecordActivity.class);
        assertEquals("3", text(record, R.id.tv_rabate_balance));
        assertEquals("2", text(record, R.id.tv_invite_count));
        View first = row(record.getWindow().getDecorView().findViewById(R.id.swipe_target), 0);
        assertEquals("邀请奖励", text(first, R.id.tv_fuction));
        assertEquals("+1.5元", text(first, R.id.tv_money));
        // The first page of the budget list is asked for with pageNum 1, not 0.
        assertEquals("1", backend.request("api/qr/invitBudgetList").getRequestUrl().queryParameter("pageNum"));

        tap(home.findViewById(R.id.tv_income_record));
        nextAnswered(home, IncomeRecordActivity.class);
    }

    @Test
    public void j85_helpAndFeedback() throws Exception {
        backend.data("user-app/upload-images-byoss", "{\"imgurl\":\"http://img/1.png\"}")
                .body("api/qr/feedback.do", "{\"code\":200,\"msg\":\"提交成功\"}");
        RebateHomeActivity home = nextAnswered(myRow(R.id.rl_my_two_rebate), RebateHomeActivity.class);
        tap(home.findViewById(R.id.tv_help_backup));
        RebateHelpActivity help = nextAnswered(home, RebateHelpActivity.class);
        tap(help.findViewById(R.id.layFL5));
        RebateFeedbackActivity feedback = nextAnswered(help, RebateFeedbackActivity.class);

        // Only a readable path matters here; the three bytes are never checked.
        File photo = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Permissions are granted before the image cell is tapped, so the tap starts the picker,
        // whose intent is then taken from the started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(row(feedback.getWindow().getDecorView().findViewById(R.id.recyclerView), 0).findViewById(R.id.ivImage));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Hands back a list under select_result as the picker's result, since Robolectric never
        // runs the picker itself.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // Lets delayed main-thread work run before waiting for the upload request.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Backend.await(() -> backend.request("upload-images-byoss") != null);
        // The condition never holds, so this call is used only for its wait, giving the upload's
        // answer time to be handled before the text is typed.
        Backend.await(() -> false);

        type(feedback, R.id.et_feed, "扫码失败");
        tap(feedback.findViewById(R.id.tv_rebate_feed_btn));
        Backend.await(feedback::isFinishing);
        String sent = form(backend.request("api/qr/feedback.do"));
        // The uploaded image URL is sent inside braces as a quoted string, alongside the typed
        // text and the user's phone. The whole form is the failure message.
        assertTrue(sent, sent.contains("{\"http://img/1.png\"}") && sent.contains("扫码失败") && sent.contains("13800000000"));
    }

    @Test
    public void j86_redPacketPage() {
        backend.data("api/rp/getRedEnvelopPage", "{\"surplusMoney\":12.5,\"flowingList\":[{\"refundMoney\":2.0,\"productName\":\"化肥\",\"createdAt\":\"2020\"}]}");
        RedPacketBateActivity packets = nextAnswered(myRow(R.id.rl_my_two_redpack), RedPacketBateActivity.class);
        // A numeric surplusMoney of 12.5 is shown as "12.5".
        assertEquals("12.5", text(packets, R.id.tv_balance));
        assertEquals("化肥", text(row(packets.getWindow().getDecorView().findViewById(R.id.swipe_target), 0), R.id.tv_name));
        tap(packets.findViewById(R.id.tv_title_right));
        assertTrue(nextAnswered(packets, WebViewActivity.class).getIntent().getStringExtra(WebViewActivity.WEB_URL).endsWith("redEnvelRules.html"));
    }

    @Test
    public void j87_oldRebateWithdrawal() {
        backend.data("rebate/rebate-if", "{\"msg\":\"返利规定内容\"}")
                .data("rebate/rebate", "[{\"rebate_balance\":50.0,\"expect_rebate\":\"60\",\"actual_rebate\":\"40\"}]")
                .data("cotton-farmers/banks", "[{\"id\":\"b1\",\"bankName\":\"农行\",\"bank_card\":\"6228480012345678\"}]")
                .data("rebate/deposit", "{\"msg\":\"ok\"}");
        // The step is set on the saved user before the rebate screen is built, so the screen reads
        // 5 from its first lifecycle calls.
        UserManager.getInstance().getUserModel().setStep(5);
        // built, not routed: nothing starts RebateMainActivity
        RebateMainActivity rebate = Robolectric.buildActivity(RebateMainActivity.class).setup().get();
        // Waits out the answers to the rebate list and rules requests.
        Backend.await(() -> false);
        assertEquals("50.0", text(rebate, R.id.tv_rebate_balance));
        // The rules screen is taken without any tap, so building the rebate screen is what starts
        // it.
        StipulationActivity rules = nextAnswered(rebate, StipulationActivity.class);
        assertEquals("返利规定内容", text(rules, R.id.tv_content));
        tap(rules.findViewById(R.id.btn_agree));
        Backend.await(rules::isFinishing);
        assertEquals("type=1", form(backend.request("rebate/rebate-if")));
        // Robolectric does not deliver one activity's result to another, so the rules screen's
        // result code is handed back to the rebate screen by hand.
        shadowOf(rebate).receiveResult(rules.getIntent(), shadowOf(rules).getResultCode(), null);

        tap(rebate.findViewById(R.id.btn_rebate));
        EnchashmentActivity cash = nextAnswered(rebate, EnchashmentActivity.class);
        // The withdrawable amount is rebate_balance 50.0 carried over from the rebate screen.
        assertEquals("可提现金额50.0元", text(cash, R.id.tv_enchashment_residual));
        type(cash, R.id.et_money, "20");
        tap(cash.findViewById(R.id.btn_tj));
        Backend.await(cash::isFinishing);
        // bank_card_id is the id of the first bank in the banks answer, "b1", sent after the typed
        // money.
        assertEquals("money=20&bank_card_id=b1", form(backend.request("rebate/deposit")));
    }

    @Test
    public void j88_commissionerSignUpHomeAndReports() {
        // The commissioner answer with flag 1 and a code URL leads to the commissioner home.
        // commissionerBranches shows that flag 0 leads to the not-a-commissioner screen.
        backend.data("commissioner/base-msg", "{}")
                .data("api/hqProduct/commissionerDetails", "{\"isStop\":9}")
                .data("api/insReg/channelRegister", "\"ok\"")
                .data("api/hqProduct/commissioner", "{\"flag\":1,\"twoCodeUrl\":\"http://tpy/7\"}")
                .data("api/promotion/promotionUserAll", "{\"registerList\":[{\"userName\":\"甲\"}],\"downList\":[],\"idCardList\":[],\"infoList\":[]}")
                .data("api/hqProduct/ReportHomePage", "{\"name\":\"张三\",\"address\":\"石河子\",\"totalSales\":12345.5,\"orderNum\":3}")
                .data("api/hqProduct/orderDetailList", "{\"data\":[{\"orderDate\":\"2020-01\",\"orderNum\":2}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A banner link with type=special_recruit opens the sign-up screen from the main activity.
        HomeBannerSkip.bannerSkip(main, HomeBannerConfig.BANNER_BASE_HOST_ZNGJ + "/?type=special_recruit");
        SpecialRecruitActivity recruit = nextAnswered(main, SpecialRecruitActivity.class);
        type(recruit, R.id.et_input_age, "45");
        type(recruit, R.id.tv_input_address, "石河子市");
        type(recruit, R.id.et_input_area, "500");
        tap(recruit.findViewById(R.id.card_view_submit));
        Backend.await(() -> backend.request("api/insReg/channelRegister") != null);
        Backend.await(() -> false);
        String sent = form(backend.request("api/insReg/channelRegister"));
        // The sign-up form carries the saved phone, the typed area and the fixed source and type
        // values in this order.
        assertTrue(sent, sent.contains("phoneNumber=13800000000") && sent.contains("serviceArea=500") && sent.contains("source=1&type=0"));
        assertEquals("您已报名成功，我们的客服会尽快与您联系，请保持联系电话畅通。", message());

        // myRow returns the main activity it tapped on, which the next waits and lookups use.
        main = myRow(R.id.rl_my_two_tpy);
        Backend.await(() -> false);
        TPYHomeActivity home = nextAnswered(main, TPYHomeActivity.class);
        assertEquals("http://tpy/7", home.getIntent().getStringExtra("twoCodeUrl"));

        SpecialMainActivity reports = nextAnswered(myRow(R.id.rl_my_two_baobiao), SpecialMainActivity.class);
        // totalSales 12345.5 is shown with a thousands separator as "12,345.5".
        assertEquals("12,345.5", text(reports, R.id.tv_totalsales));
        tap(reports.findViewById(R.id.tv_chengjiaodan));
        SpecialOrderActivity orders = nextAnswered(reports, SpecialOrderActivity.class);
        // The saved phone is stripped out, so the first order-list request must carry only flag=0
        // besides it.
        assertEquals("flag=0", form(backend.request("api/hqProduct/orderDetailList")).replace("phoneNumber=13800000000&", ""));
        tap(orders.findViewById(R.id.rl_left));
        // The left filter opens a popup window; its custom item opens the two-date picker checked
        // next.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_zidingyi));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DoubleTimeSelectDialog);
        tap(button(picker.getWindow().getDecorView(), "确定"));
        // Confirming the picker sends the order list again. The wait lasts until the recorded
        // request is the one with the chosen dates.
        Backend.await(() -> form(backend.request("api/hqProduct/orderDetailList")).contains("beginDate"));
        assertTrue(form(backend.request("api/hqProduct/orderDetailList")).contains("beginDate="));
    }

    @Test
    public void j89_merchantOnboardingAndAgreements() throws Exception {
        // Paths here start with a slash and registershop and getstoreinfo answer with whole
        // bodies. The store info with xy_pass 0 and jointxt is what the agreement dialog later
        // shows.
        backend.data("user-app/upload-images-byoss", "{\"imgurl\":\"http://img/lic.png\"}")
                .body("/api/ndshop/registershop", "{\"code\":\"0\",\"msg\":\"ok\"}")
                .body("/api/ndshop/getstoreinfo", "{\"data\":{\"xy_pass\":0,\"type\":1,\"p_name\":\"棉农店\",\"jointxt\":\"请签署\"}}");
        CommercilTenantAuthActivity auth = merchantForm();
        type(auth, R.id.et_model_name, "棉农店");
        pickAddress(auth, "玛纳斯县");
        assertEquals("玛纳斯县", text(auth, R.id.tv_address));
        // Ticking tv_select meets the agreement check, which merchantSubmitChecksInOrder shows
        // comes before the licence check.
        tap(auth.findViewById(R.id.tv_select));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(auth.findViewById(R.id.rl_zhizhao));
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photo()));
        Backend.await(() -> backend.request("upload-images-byoss") != null);
        // Waits out the upload's answer so the licence URL is stored before submitting.
        Backend.await(() -> false);
        tap(auth.findViewById(R.id.cv_button));
        Backend.await(() -> backend.request("/api/ndshop/registershop") != null);
        Backend.await(() -> false);
        String sent = form(backend.request("/api/ndshop/registershop"));
        assertEquals("棉农店", part(sent, "shopname"));
        assertEquals("玛纳斯县", part(sent, "address"));
        // The place picked in this environment gives 0.0 for both coordinates.
        assertEquals("0.0", part(sent, "latitude"));
        assertEquals("0.0", part(sent, "longitude"));
        assertEquals("http://img/lic.png", part(sent, "business"));
        assertEquals("1", part(sent, "type"));
        // With type 1, no codecard part is sent at all.
        assertFalse(sent, sent.contains("codecard"));
        // The token travels as a query parameter on the multipart request, not as a form part.
        assertEquals("tok", backend.request("/api/ndshop/registershop").getRequestUrl().queryParameter("token"));
        assertEquals(1, plant.getShanghu_status());
        // A successful registration ends with a dialog whose message says review is under way.
        assertEquals("正在审核中...", message());

        // a merchant that has not signed its agreements gets the agreement dialog from My
        MainActivity main = myRow(R.id.tv_cotton_status);
        // The agreement dialog appears only after the store-info answer arrives, so the test waits
        // for it instead of reading the latest dialog at once.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof CommercilAuthDialog);
        Dialog agree = ShadowDialog.getLatestDialog();
        assertEquals("请签署", text(agree.getWindow().getDecorView(), R.id.tv_meaage));
        tap(agree.findViewById(R.id.tv_select));
        // Ticking the box first, then confirming, sends agreepact with only the token and closes
        // the dialog.
        tap(agree.findViewById(R.id.tv_sure));
        Backend.await(() -> !agree.isShowing());
        assertEquals("token=tok", form(backend.request("/api/ndshop/agreepact")));
    }

    @Test
    public void j90_allServicesMenu() {
        // A balance is queued so the rebate home opened from the menu has an answer to show.
        backend.data("api/qr/rebateNum", "{\"surplus\":\"1\"}");
        // built, not routed: its only caller is the legacy MyFragmentNew, which MainActivity does not use
        MyAllMenyActivity menu = Robolectric.buildActivity(MyAllMenyActivity.class).setup().get();
        tap(menu.findViewById(R.id.tv_fanli));
        nextAnswered(menu, RebateHomeActivity.class);
        tap(menu.findViewById(R.id.tv_baobiaofenxi));
        nextAnswered(menu, SpecialMainActivity.class);
        tap(menu.findViewById(R.id.tv_wodeshoucang));
        nextAnswered(menu, MyCollectActivity.class);
        tap(menu.findViewById(R.id.tv_news));
        // The news entry closes the menu rather than starting a screen.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndShowsTheServersRefusal() {
        // A refusal with code 500 and its own msg, to show how the screen handles a failed submit.
        backend.body("api/qr/feedback.do", "{\"code\":500,\"msg\":\"内容不合规\"}");
        RebateFeedbackActivity feedback = Robolectric.buildActivity(RebateFeedbackActivity.class).setup().get();
        // Text of spaces only counts as empty: a toast is shown and no request is made.
        type(feedback, R.id.et_feed, "   ");
        tap(feedback.findViewById(R.id.tv_rebate_feed_btn));
        assertEquals("请描述您的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.request("api/qr/feedback.do"));

        type(feedback, R.id.et_feed, "无法提现");
        tap(feedback.findViewById(R.id.tv_rebate_feed_btn));
        // The server's msg is shown in a dialog's tvContent and the screen stays open.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("内容不合规", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvContent));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void commissionerBranches() {
        // Flag 0 sends the commissioner row to the not-a-commissioner screen instead of the home.
        backend.data("api/hqProduct/commissioner", "{\"flag\":0}");
        MainActivity main = myRow(R.id.rl_my_two_tpy);
        Backend.await(() -> false);
        nextAnswered(main, TPYNotActivity.class);

        // With flag 0 the report screen toasts, finishes and never asks for ReportHomePage.
        SpecialMainActivity reports = nextAnswered(myRow(R.id.rl_my_two_baobiao), SpecialMainActivity.class);
        assertEquals("您还不是特派员", ShadowToast.getTextOfLatestToast());
        assertTrue(reports.isFinishing());
        assertEquals(null, backend.request("api/hqProduct/ReportHomePage"));

        // Unverified users are stopped before the commissioner check: a toast, then the
        // certification screen.
        UserManager.getInstance().getUserModel().setIs_identity(0);
        reports = Robolectric.buildActivity(SpecialMainActivity.class).setup().get();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        nextAnswered(reports, CertificationActivity.class);
    }

    @Test
    public void j88_reportCentreClosesOnAnEmptyCommissionerAnswer() {
        // A literal null answer also closes the report screen, with no dialog and no report
        // request.
        backend.data("api/hqProduct/commissioner", "null");
        SpecialMainActivity reports = nextAnswered(myRow(R.id.rl_my_two_baobiao), SpecialMainActivity.class);
        assertTrue(reports.isFinishing());
        // Lets any delayed dialog appear before checking that none is showing.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, backend.request("api/hqProduct/ReportHomePage"));
    }

    @Test
    public void recruitSignUpChecksAreaAndUnknownReferrer() {
        backend.data("commissioner/base-msg", "{}")
                .data("api/hqProduct/commissionerDetails", "{\"isStop\":9}")
                .body("user-app/getappuid-byphone", "{\"success\":false,\"code\":\"500\",\"message\":\"用户不存在\"}");
        SpecialRecruitActivity recruit = Robolectric.buildActivity(SpecialRecruitActivity.class).setup().get();
        Backend.await(() -> false);
        type(recruit, R.id.tv_input_address, "石河子市");
        // An area of 0 counts as missing, so the submit stops at the area toast.
        type(recruit, R.id.et_input_area, "0");
        tap(recruit.findViewById(R.id.card_view_submit));
        assertEquals("请输入服务面积", ShadowToast.getTextOfLatestToast());

        type(recruit, R.id.et_input_area, "300");
        // Typing the referrer number starts the lookup by itself; the failed lookup's message
        // comes back as a toast.
        type(recruit, R.id.et_input_referrer_number, "13900000000");
        Backend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        tap(recruit.findViewById(R.id.card_view_submit));
        // With an unverified referrer, submitting asks for confirmation rather than sending.
        assertEquals("推荐人手机号不正确或者不是链花注册用户。是否继续提交报名？", message());
        assertEquals(null, backend.request("api/insReg/channelRegister"));
    }

    /** The sign-up check answered with no data, or with no isStop, leaves the form open to be filled in and sent. */
    @Test
    public void recruitOpensOnAnEmptySignUpCheck() {
        // No answer is queued for commissionerDetails, so the first sign-up check has no data.
        backend.data("commissioner/base-msg", "{}").data("api/insReg/channelRegister", "\"ok\"");
        SpecialRecruitActivity recruit = Robolectric.buildActivity(SpecialRecruitActivity.class).setup().get();
        Backend.await(() -> backend.request("api/hqProduct/commissionerDetails") != null);
        type(recruit, R.id.tv_input_address, "石河子市");
        type(recruit, R.id.et_input_area, "300");
        tap(recruit.findViewById(R.id.card_view_submit));
        Backend.await(() -> backend.request("api/insReg/channelRegister") != null);
        assertEquals("您已报名成功，我们的客服会尽快与您联系，请保持联系电话畅通。", message());

        backend.data("api/hqProduct/commissionerDetails", "{}");
        // Clearing the recorded requests makes request() return null until the new screen asks
        // again, so the next wait sees the second check.
        backend.requests.clear();
        recruit = Robolectric.buildActivity(SpecialRecruitActivity.class).setup().get();
        Backend.await(() -> backend.request("api/hqProduct/commissionerDetails") != null);
        assertFalse(recruit.isFinishing());
        // The phone field is prefilled from the saved user.
        assertEquals("13800000000", text(recruit, R.id.et_input_phone));
    }

    /** A referrer lookup answered with no data leaves the referrer unverified: submitting asks first. */
    @Test
    public void recruitReferrerAnsweredEmptyIsAskedAbout() {
        SpecialRecruitActivity recruit = recruitReferred();
        tap(recruit.findViewById(R.id.card_view_submit));
        assertEquals("推荐人手机号不正确或者不是链花注册用户。是否继续提交报名？", message());
        assertEquals(null, backend.request("api/insReg/channelRegister"));
    }

    /** A verified referrer number mistyped into one that is no mobile number is no longer sent as verified. */
    @Test
    public void recruitMistypedReferrerIsAskedAbout() {
        // The lookup answers with a user, so the number typed by recruitReferred counts as
        // verified until it is retyped.
        backend.data("user-app/getappuid-byphone", "{\"username\":\"李四\"}");
        SpecialRecruitActivity recruit = recruitReferred();
        type(recruit, R.id.et_input_referrer_number, "12900000000");
        tap(recruit.findViewById(R.id.card_view_submit));
        assertEquals("推荐人手机号不正确或者不是链花注册用户。是否继续提交报名？", message());
        assertEquals(null, backend.request("api/insReg/channelRegister"));
    }

    /** The sign-up form filled with an address, an area and a referrer number, once the referrer lookup is answered. */
    private SpecialRecruitActivity recruitReferred() {
        // isStop 9 is the same answer the other sign-up tests use to leave the form open.
        backend.data("commissioner/base-msg", "{}").data("api/hqProduct/commissionerDetails", "{\"isStop\":9}");
        SpecialRecruitActivity recruit = Robolectric.buildActivity(SpecialRecruitActivity.class).setup().get();
        Backend.await(() -> false);
        type(recruit, R.id.tv_input_address, "石河子市");
        type(recruit, R.id.et_input_area, "300");
        type(recruit, R.id.et_input_referrer_number, "13900000000");
        // The referrer lookup is started by the typing, so the helper waits for its request before
        // returning the form.
        Backend.await(() -> backend.request("user-app/getappuid-byphone") != null);
        return recruit;
    }

    /** Opened with no one logged in, the screen hands over to login and closes at once, before its banner's answer comes. */
    @Test
    public void recruitClosedBeforeItsBannerComes() {
        UserManager.getInstance().logout();
        backend.data("commissioner/base-msg", "{\"banner_img\":\"http://img.example/b.png\"}");
        // Only create() is run, and the screen is already finishing when it returns.
        ActivityController<SpecialRecruitActivity> recruit = Robolectric.buildActivity(SpecialRecruitActivity.class).create();
        assertTrue(recruit.get().isFinishing());
        // Destroyed before the banner answer arrives; the wait then lets that answer reach the
        // destroyed screen, and the test fails if handling it throws.
        recruit.destroy();
        Backend.await(() -> backend.request("commissioner/base-msg") != null);
    }

    @Test
    public void merchantSubmitChecksInOrder() {
        CommercilTenantAuthActivity auth = merchantForm();
        tap(auth.findViewById(R.id.cv_button));
        assertEquals("请输入您的商户名称", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_model_name, "棉农店");
        tap(auth.findViewById(R.id.cv_button));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // A blank keyword leaves the picker open with its toast and no result, so the form still
        // has no address.
        pickAddress(auth, "");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        pickAddress(auth, "石河子市");
        tap(auth.findViewById(R.id.cv_button));
        // A missing agreement is reported in a dialog, unlike the other checks, which use toasts.
        assertEquals("请阅读并同意以下协议", message());
        tap(auth.findViewById(R.id.tv_select));
        // Both tv_select and tv_check are tapped here, and the submit then gets as far as the
        // licence check.
        tap(auth.findViewById(R.id.tv_check));
        tap(auth.findViewById(R.id.cv_button));
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.request("/api/ndshop/registershop"));
    }

    /** My tab → 选择主体 → 实体门店: the merchant form. */
    private static CommercilTenantAuthActivity merchantForm() {
        // Path from the My tab through the body-selection screen to the merchant form.
        SelectAuthBodyActivity body = nextAnswered(myRow(R.id.rl_my_two_zhuti), SelectAuthBodyActivity.class);
        tap(body.findViewById(R.id.carview_shanghu));
        return nextAnswered(body, CommercilTenantAuthActivity.class);
    }

    /**
     * 选择地址 on the form, the keyword typed, 搜索, and the first place found tapped; the picker's answer then reaches
     * the form. A blank keyword finds nothing: the picker is left with its toast.
     */
    private static void pickAddress(CommercilTenantAuthActivity auth, String keyword) {
        tap(auth.findViewById(R.id.rl_address));
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(CommercilTenantAddressActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric records the start without running it, so the picker is built from the very
        // intent the form sent.
        CommercilTenantAddressActivity address = Robolectric.buildActivity(CommercilTenantAddressActivity.class, pick).setup().get();
        if (keyword.isEmpty()) {
            tap(address.findViewById(R.id.tv_search));
            return;
        }
        type(address, R.id.et_address_input, keyword);
        tap(address.findViewById(R.id.tv_search));
        tap(row(address.getWindow().getDecorView().findViewById(R.id.recyclerView), 0));
        assertTrue(address.isFinishing());
        // The picker's result code and intent are handed back to the form, which then shows the
        // chosen place.
        shadowOf(auth).receiveResult(pick, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
    }

    @Test
    public void withdrawalAmountRules() {
        backend.data("cotton-farmers/banks", "[{\"id\":\"b1\",\"bank_card\":\"6228480012345678\"}]");
        // AllMoney of 10.0 is the ceiling the typed amounts are checked against.
        EnchashmentActivity cash = Robolectric.buildActivity(EnchashmentActivity.class,
                new Intent().putExtra("AllMoney", 10.0)).setup().get();
        Backend.await(() -> false);
        // The checks run in order: empty, then zero, then over the limit. 10.5 exceeds 10.0, and
        // no deposit is ever sent.
        tap(cash.findViewById(R.id.btn_tj));
        assertEquals("请输入取现金额", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.et_money, "0");
        tap(cash.findViewById(R.id.btn_tj));
        assertEquals("取现金额不能为0", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.et_money, "10.5");
        tap(cash.findViewById(R.id.btn_tj));
        assertEquals("提现金额大于可提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.request("rebate/deposit"));
    }

    /** The value of the multipart form's part with this name. */
    private static String part(String form, String name) {
        // Finds the part header, skips the blank line after it and takes the value up to the next
        // CRLF, so only single-line values can be read. For example, name="type", CRLF CRLF, "1",
        // CRLF gives "1". A missing name fails with the whole form as the message.
        int at = form.indexOf("name=\"" + name + "\"");
        assertTrue(form, at >= 0);
        int from = form.indexOf("\r\n\r\n", at) + 4;
        return form.substring(from, form.indexOf("\r\n", from));
    }

    private static ArrayList<String> photo() throws Exception {
        // Same three-byte temp file as in j85, returned as the one-path list a picker result
        // carries.
        File photo = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        return picked;
    }

    private static View button(View root, String label) {
        // Depth-first search in child order that returns the first TextView whose whole text
        // equals the label; buttons match because they are TextViews. It returns null when nothing
        // matches.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String message() {
        // Reads android.R.id.message from the latest dialog, where alert dialogs put their
        // message; this throws when no dialog has been shown.
        Dialog d = ShadowDialog.getLatestDialog();
        return text(d.getWindow().getDecorView(), android.R.id.message);
    }
}
