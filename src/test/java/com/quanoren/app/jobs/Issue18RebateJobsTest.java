package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.form;
import static com.quanoren.app.jobs.JobScreens.myRow;
import static com.quanoren.app.jobs.JobScreens.nextAnswered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.UserModel;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Issue 18: rebates, red packets, commissioners, merchant onboarding, the all-services menu (J84–J90). */
@RunWith(RobolectricTestRunner.class)
public class Issue18RebateJobsTest {

    private Backend backend;
    private CottonPlantModel plant;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        UserModel user = new UserModel();
        user.setId(7);
        user.setUsername("张三");
        user.setId_code("650101199001011234");
        user.setIs_identity(1);
        user.setMobile_phone("13800000000");
        user.setAccess_token("tok");
        plant = new CottonPlantModel();
        user.setCottonPlantModels(plant);
        UserManager.getInstance().save(user, false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
    @Test
    public void j84_rebateHomeInviteFriendsAndRecords() {
        backend.data("api/qr/rebateNum", "{\"surplus\":\"8.50\",\"sumCount\":\"20\"}")
                .data("api/qr/propaTaskBanner", "{\"qrCodeUrl\":\"http://invite/7\",\"ruleDescription\":\"<b>规则</b>\",\"qrCodeList\":[]}")
                .data("api/qr/configLines", "{\"spikePic\":\"标题\",\"spikeUrl\":\"描述\"}")
                .data("api/qr/invitationRecord", "{\"rebateMoney\":\"3\",\"number\":2}")
                .data("api/qr/invitBudgetList", "[{\"createdAtStr\":\"2020-01-01\",\"purpose\":\"邀请奖励\",\"rebateMoney\":\"1.5\",\"type\":0}]");
        RebateHomeActivity home = nextAnswered(myRow(R.id.rl_my_two_rebate), RebateHomeActivity.class);
        assertEquals("8.50", text(home, R.id.tv_rabate_balance));

        home.findViewById(R.id.tv_invite_person).performClick();
        InviteFriendActivity invite = nextAnswered(home, InviteFriendActivity.class);
        assertEquals("规则", text(invite, R.id.tv_role_hint));
        invite.findViewById(R.id.tv_share_wx).performClick();
        invite.findViewById(R.id.tv_to_make_money).performClick();
        nextAnswered(invite, WebViewActivity.class);

        home.findViewById(R.id.tv_invite_record).performClick();
        InviteRecordActivity record = nextAnswered(home, InviteRecordActivity.class);
        assertEquals("3", text(record, R.id.tv_rabate_balance));
        assertEquals("2", text(record, R.id.tv_invite_count));
        View first = row(record.getWindow().getDecorView(), R.id.swipe_target, 0);
        assertEquals("邀请奖励", text(first, R.id.tv_fuction));
        assertEquals("+1.5元", text(first, R.id.tv_money));
        assertEquals("1", backend.request("api/qr/invitBudgetList").getRequestUrl().queryParameter("pageNum"));

        home.findViewById(R.id.tv_income_record).performClick();
        nextAnswered(home, IncomeRecordActivity.class);
    }

    @Test
    public void j85_helpAndFeedback() throws Exception {
        backend.data("user-app/upload-images-byoss", "{\"imgurl\":\"http://img/1.png\"}")
                .body("api/qr/feedback.do", "{\"code\":200,\"msg\":\"提交成功\"}");
        RebateHomeActivity home = nextAnswered(myRow(R.id.rl_my_two_rebate), RebateHomeActivity.class);
        home.findViewById(R.id.tv_help_backup).performClick();
        RebateHelpActivity help = nextAnswered(home, RebateHelpActivity.class);
        help.findViewById(R.id.layFL5).performClick();
        RebateFeedbackActivity feedback = nextAnswered(help, RebateFeedbackActivity.class);

        File photo = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(feedback.getWindow().getDecorView(), R.id.recyclerView, 0).findViewById(R.id.ivImage).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Backend.await(() -> backend.request("upload-images-byoss") != null);
        Backend.await(() -> false);

        ((EditText) feedback.findViewById(R.id.et_feed)).setText("扫码失败");
        feedback.findViewById(R.id.tv_rebate_feed_btn).performClick();
        Backend.await(feedback::isFinishing);
        String sent = form(backend.request("api/qr/feedback.do"));
        assertTrue(sent, sent.contains("{\"http://img/1.png\"}") && sent.contains("扫码失败") && sent.contains("13800000000"));
    }

    @Test
    public void j86_redPacketPage() {
        backend.data("api/rp/getRedEnvelopPage", "{\"surplusMoney\":12.5,\"flowingList\":[{\"refundMoney\":2.0,\"productName\":\"化肥\",\"createdAt\":\"2020\"}]}");
        RedPacketBateActivity packets = nextAnswered(myRow(R.id.rl_my_two_redpack), RedPacketBateActivity.class);
        assertEquals("12.5", text(packets, R.id.tv_balance));
        assertEquals("化肥", text(row(packets.getWindow().getDecorView(), R.id.swipe_target, 0), R.id.tv_name));
        packets.findViewById(R.id.tv_title_right).performClick();
        assertTrue(nextAnswered(packets, WebViewActivity.class).getIntent().getStringExtra(WebViewActivity.WEB_URL).endsWith("redEnvelRules.html"));
    }

    @Test
    public void j87_oldRebateWithdrawal() {
        backend.data("rebate/rebate-if", "{\"msg\":\"返利规定内容\"}")
                .data("rebate/rebate", "[{\"rebate_balance\":50.0,\"expect_rebate\":\"60\",\"actual_rebate\":\"40\"}]")
                .data("cotton-farmers/banks", "[{\"id\":\"b1\",\"bankName\":\"农行\",\"bank_card\":\"6228480012345678\"}]")
                .data("rebate/deposit", "{\"msg\":\"ok\"}");
        UserManager.getInstance().getUserModel().setStep(5);
        // built, not routed: nothing starts RebateMainActivity
        RebateMainActivity rebate = Robolectric.buildActivity(RebateMainActivity.class).setup().get();
        Backend.await(() -> false);
        assertEquals("50.0", text(rebate, R.id.tv_rebate_balance));
        StipulationActivity rules = nextAnswered(rebate, StipulationActivity.class);
        assertEquals("返利规定内容", text(rules, R.id.tv_content));
        rules.findViewById(R.id.btn_agree).performClick();
        Backend.await(rules::isFinishing);
        assertEquals("type=1", form(backend.request("rebate/rebate-if")));
        shadowOf(rebate).receiveResult(rules.getIntent(), shadowOf(rules).getResultCode(), null);

        rebate.findViewById(R.id.btn_rebate).performClick();
        EnchashmentActivity cash = nextAnswered(rebate, EnchashmentActivity.class);
        assertEquals("可提现金额50.0元", text(cash, R.id.tv_enchashment_residual));
        ((EditText) cash.findViewById(R.id.et_money)).setText("20");
        cash.findViewById(R.id.btn_tj).performClick();
        Backend.await(cash::isFinishing);
        assertEquals("money=20&bank_card_id=b1", form(backend.request("rebate/deposit")));
    }

    @Test
    public void j88_commissionerSignUpHomeAndReports() {
        backend.data("commissioner/base-msg", "{}")
                .data("api/hqProduct/commissionerDetails", "{\"isStop\":9}")
                .data("api/insReg/channelRegister", "\"ok\"")
                .data("api/hqProduct/commissioner", "{\"flag\":1,\"twoCodeUrl\":\"http://tpy/7\"}")
                .data("api/promotion/promotionUserAll", "{\"registerList\":[{\"userName\":\"甲\"}],\"downList\":[],\"idCardList\":[],\"infoList\":[]}")
                .data("api/hqProduct/ReportHomePage", "{\"name\":\"张三\",\"address\":\"石河子\",\"totalSales\":12345.5,\"orderNum\":3}")
                .data("api/hqProduct/orderDetailList", "{\"data\":[{\"orderDate\":\"2020-01\",\"orderNum\":2}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeBannerSkip.bannerSkip(main, HomeBannerConfig.BANNER_BASE_HOST_ZNGJ + "/?type=special_recruit");
        SpecialRecruitActivity recruit = nextAnswered(main, SpecialRecruitActivity.class);
        ((EditText) recruit.findViewById(R.id.tv_input_address)).setText("石河子市");
        ((EditText) recruit.findViewById(R.id.et_input_area)).setText("500");
        recruit.findViewById(R.id.card_view_submit).performClick();
        Backend.await(() -> backend.request("api/insReg/channelRegister") != null);
        Backend.await(() -> false);
        String sent = form(backend.request("api/insReg/channelRegister"));
        assertTrue(sent, sent.contains("phoneNumber=13800000000") && sent.contains("serviceArea=500") && sent.contains("source=1&type=0"));
        assertEquals("您已报名成功，我们的客服会尽快与您联系，请保持联系电话畅通。", message());

        main = myRow(R.id.rl_my_two_tpy);
        Backend.await(() -> false);
        TPYHomeActivity home = nextAnswered(main, TPYHomeActivity.class);
        assertEquals("http://tpy/7", home.getIntent().getStringExtra("twoCodeUrl"));

        SpecialMainActivity reports = nextAnswered(myRow(R.id.rl_my_two_baobiao), SpecialMainActivity.class);
        assertEquals("12,345.5", text(reports, R.id.tv_totalsales));
        reports.findViewById(R.id.tv_chengjiaodan).performClick();
        SpecialOrderActivity orders = nextAnswered(reports, SpecialOrderActivity.class);
        assertEquals("flag=0", form(backend.request("api/hqProduct/orderDetailList")).replace("phoneNumber=13800000000&", ""));
        orders.findViewById(R.id.rl_left).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_zidingyi).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DoubleTimeSelectDialog);
        button(picker.getWindow().getDecorView(), "确定").performClick();
        Backend.await(() -> form(backend.request("api/hqProduct/orderDetailList")).contains("beginDate"));
        assertTrue(form(backend.request("api/hqProduct/orderDetailList")).contains("beginDate="));
    }

    @Test
    public void j89_merchantOnboardingAndAgreements() throws Exception {
        backend.data("user-app/upload-images-byoss", "{\"imgurl\":\"http://img/lic.png\"}")
                .body("/api/ndshop/registershop", "{\"code\":\"0\",\"msg\":\"ok\"}")
                .body("/api/ndshop/getstoreinfo", "{\"data\":{\"xy_pass\":0,\"type\":1,\"p_name\":\"棉农店\",\"jointxt\":\"请签署\"}}");
        SelectAuthBodyActivity body = nextAnswered(myRow(R.id.rl_my_two_zhuti), SelectAuthBodyActivity.class);
        body.findViewById(R.id.carview_shanghu).performClick();
        CommercilTenantAuthActivity auth = nextAnswered(body, CommercilTenantAuthActivity.class);
        ((EditText) auth.findViewById(R.id.et_model_name)).setText("棉农店");
        auth.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(auth).getNextStartedActivity();
        assertEquals(CommercilTenantAddressActivity.class.getName(), pick.getComponent().getClassName());
        // the AMap POI search is an outside host: its chosen PoiItem comes back as the picker's result
        PoiItem poi = new PoiItem("p1", new LatLonPoint(44.3, 86.0), "棉花大厦", "北路1号");
        poi.setProvinceName("新疆");
        poi.setAdName("石河子市");
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address_item", poi));
        assertEquals("新疆石河子市棉花大厦", text(auth, R.id.tv_address));
        auth.findViewById(R.id.tv_select).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        auth.findViewById(R.id.rl_zhizhao).performClick();
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", photo()));
        Backend.await(() -> backend.request("upload-images-byoss") != null);
        Backend.await(() -> false);
        auth.findViewById(R.id.cv_button).performClick();
        Backend.await(() -> backend.request("/api/ndshop/registershop") != null);
        Backend.await(() -> false);
        String sent = form(backend.request("/api/ndshop/registershop"));
        assertTrue(sent, sent.contains("棉农店") && sent.contains("44.3") && sent.contains("http://img/lic.png"));
        assertEquals("tok", backend.request("/api/ndshop/registershop").getRequestUrl().queryParameter("token"));
        assertEquals(1, plant.getShanghu_status());
        assertEquals("正在审核中...", message());

        // a merchant that has not signed its agreements gets the agreement dialog from My
        MainActivity main = myRow(R.id.tv_cotton_status);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof CommercilAuthDialog);
        Dialog agree = ShadowDialog.getLatestDialog();
        assertEquals("请签署", text(agree.getWindow().getDecorView(), R.id.tv_meaage));
        agree.findViewById(R.id.tv_select).performClick();
        agree.findViewById(R.id.tv_sure).performClick();
        Backend.await(() -> !agree.isShowing());
        assertEquals("token=tok", form(backend.request("/api/ndshop/agreepact")));
    }

    @Test
    public void j90_allServicesMenu() {
        backend.data("api/qr/rebateNum", "{\"surplus\":\"1\"}");
        // built, not routed: its only caller is the legacy MyFragmentNew, which MainActivity does not use
        MyAllMenyActivity menu = Robolectric.buildActivity(MyAllMenyActivity.class).setup().get();
        menu.findViewById(R.id.tv_fanli).performClick();
        nextAnswered(menu, RebateHomeActivity.class);
        menu.findViewById(R.id.tv_baobiaofenxi).performClick();
        nextAnswered(menu, SpecialMainActivity.class);
        menu.findViewById(R.id.tv_wodeshoucang).performClick();
        nextAnswered(menu, MyCollectActivity.class);
        menu.findViewById(R.id.tv_news).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndShowsTheServersRefusal() {
        backend.body("api/qr/feedback.do", "{\"code\":500,\"msg\":\"内容不合规\"}");
        RebateFeedbackActivity feedback = Robolectric.buildActivity(RebateFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed)).setText("   ");
        feedback.findViewById(R.id.tv_rebate_feed_btn).performClick();
        assertEquals("请描述您的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.request("api/qr/feedback.do"));

        ((EditText) feedback.findViewById(R.id.et_feed)).setText("无法提现");
        feedback.findViewById(R.id.tv_rebate_feed_btn).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("内容不合规", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvContent));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void commissionerBranches() {
        backend.data("api/hqProduct/commissioner", "{\"flag\":0}");
        MainActivity main = myRow(R.id.rl_my_two_tpy);
        Backend.await(() -> false);
        nextAnswered(main, TPYNotActivity.class);

        SpecialMainActivity reports = nextAnswered(myRow(R.id.rl_my_two_baobiao), SpecialMainActivity.class);
        assertEquals("您还不是特派员", ShadowToast.getTextOfLatestToast());
        assertTrue(reports.isFinishing());
        assertEquals(null, backend.request("api/hqProduct/ReportHomePage"));

        UserManager.getInstance().getUserModel().setIs_identity(0);
        reports = Robolectric.buildActivity(SpecialMainActivity.class).setup().get();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        nextAnswered(reports, CertificationActivity.class);
    }

    @Test
    public void recruitSignUpChecksAreaAndUnknownReferrer() {
        backend.data("commissioner/base-msg", "{}")
                .data("api/hqProduct/commissionerDetails", "{\"isStop\":9}")
                .body("user-app/getappuid-byphone", "{\"success\":false,\"code\":\"500\",\"message\":\"用户不存在\"}");
        SpecialRecruitActivity recruit = Robolectric.buildActivity(SpecialRecruitActivity.class).setup().get();
        Backend.await(() -> false);
        ((EditText) recruit.findViewById(R.id.tv_input_address)).setText("石河子市");
        ((EditText) recruit.findViewById(R.id.et_input_area)).setText("0");
        recruit.findViewById(R.id.card_view_submit).performClick();
        assertEquals("请输入服务面积", ShadowToast.getTextOfLatestToast());

        ((EditText) recruit.findViewById(R.id.et_input_area)).setText("300");
        ((EditText) recruit.findViewById(R.id.et_input_referrer_number)).setText("13900000000");
        Backend.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        recruit.findViewById(R.id.card_view_submit).performClick();
        assertEquals("推荐人手机号不正确或者不是链花注册用户。是否继续提交报名？", message());
        assertEquals(null, backend.request("api/insReg/channelRegister"));
    }

    @Test
    public void merchantSubmitChecksInOrder() {
        CommercilTenantAuthActivity auth = Robolectric.buildActivity(CommercilTenantAuthActivity.class,
                new Intent().putExtra("auth_type", 1)).setup().get();
        auth.findViewById(R.id.cv_button).performClick();
        assertEquals("请输入您的商户名称", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.et_model_name)).setText("棉农店");
        auth.findViewById(R.id.cv_button).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        auth.findViewById(R.id.rl_address).performClick();
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("address_item", new PoiItem("p1", new LatLonPoint(44.3, 86.0), "棉花大厦", "北路1号")));
        auth.findViewById(R.id.cv_button).performClick();
        assertEquals("请阅读并同意以下协议", message());
        auth.findViewById(R.id.tv_select).performClick();
        auth.findViewById(R.id.tv_check).performClick();
        auth.findViewById(R.id.cv_button).performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.request("/api/ndshop/registershop"));

        CommercilTenantAddressActivity address = Robolectric.buildActivity(CommercilTenantAddressActivity.class).setup().get();
        address.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalAmountRules() {
        backend.data("cotton-farmers/banks", "[{\"id\":\"b1\",\"bank_card\":\"6228480012345678\"}]");
        EnchashmentActivity cash = Robolectric.buildActivity(EnchashmentActivity.class,
                new Intent().putExtra("AllMoney", 10.0)).setup().get();
        Backend.await(() -> false);
        EditText money = cash.findViewById(R.id.et_money);
        cash.findViewById(R.id.btn_tj).performClick();
        assertEquals("请输入取现金额", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        cash.findViewById(R.id.btn_tj).performClick();
        assertEquals("取现金额不能为0", ShadowToast.getTextOfLatestToast());
        money.setText("10.5");
        cash.findViewById(R.id.btn_tj).performClick();
        assertEquals("提现金额大于可提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.request("rebate/deposit"));
    }

    private static ArrayList<String> photo() throws Exception {
        File photo = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        return picked;
    }

    private static View button(View root, String label) {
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
        Dialog d = ShadowDialog.getLatestDialog();
        return text(d.getWindow().getDecorView(), android.R.id.message);
    }
}
