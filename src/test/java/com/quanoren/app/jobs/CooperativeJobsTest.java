/*
 * Runs the cooperative screens under Robolectric against a local Backend that answers each path
 * with the data registered for it, covering joining, members, invites, quitting, voting, notices
 * and VIP membership. setUp builds a verified user and saves it before any screen starts. Most
 * tests start from the My tab through myTab, and cooperationHome, myCooperative and quitAsked
 * build on one another to reach deeper screens. JobScreens' next follows each screen switch.
 * Answers must be registered before the request that reads them goes out, and some are swapped
 * mid-test so a reload shows the new state.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.tab;
import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.click;
import static com.quanoren.app.jobs.JobScreens.message;
import static com.quanoren.app.jobs.JobScreens.next;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.type;
import static com.quanoren.app.jobs.JobScreens.text;
import static com.quanoren.app.jobs.JobScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.widget.NestRadioGroup;
import com.quanoren.app.ui.home.cooperation.CooperationActivity;
import com.quanoren.app.ui.home.cooperation.CooMemberLevelActivity;
import com.quanoren.app.ui.home.cooperation.CooMemberLevelPayActivity;
import com.quanoren.app.ui.home.cooperation.CooMemberLevelSuuActivity;
import com.quanoren.app.ui.home.cooperation.CooWebActivity;
import com.quanoren.app.ui.home.cooperation.CooperationInquireActivity;
import com.quanoren.app.ui.home.cooperation.CooperationPublicityItemActivity;
import com.quanoren.app.ui.home.cooperation.CooperationPublicityListActivity;
import com.quanoren.app.ui.home.cooperation.CooperationQuitActivity;
import com.quanoren.app.ui.home.cooperation.CooperationVoteActivity;
import com.quanoren.app.ui.home.cooperation.CooperationVoteItemActivity;
import com.quanoren.app.ui.home.cooperation.CooperationUserNameActivity;
import com.quanoren.app.ui.home.cooperation.CooperationYQActivity;
import com.quanoren.app.ui.home.cooperation.MyItemActivity;
import com.quanoren.app.ui.home.cooperation.OtherItemActivity;
import com.quanoren.app.ui.home.cooperation.dialog.SuccessDialog;
import com.quanoren.app.ui.home.cooperation.fragment.CooperationVoteFragment;
import com.quanoren.app.ui.home.cooperation.fragment.MyCooperationFragment;
import com.quanoren.app.ui.home.cooperation.fragment.OtherCooperationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Cooperatives (J65–J68). */
@RunWith(RobolectricTestRunner.class)
public class CooperativeJobsTest {

    private Backend backend;
    /**
     * Built through setters instead of JSON. The empty CottonPlantModel is where the app later
     * records coo_status.
     */
    private UserModel user;

    @Before
    public void setUp() throws Exception {
        backend = new Backend().start();
        user = new UserModel();
        user.setId(7);
        user.setUsername("张三");
        user.setIs_identity(1);
        user.setAccess_token("tok");
        user.setCottonPlantModels(new CottonPlantModel());
        UserManager.getInstance().save(user, false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /** MainActivity on the My tab. */
    private MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the startup work MainActivity posted, including any user-vip fetch, before the My
        // tab is tapped.
        ShadowLooper.idleMainLooper();
        tap(main.findViewById(R.id.rl_home_my));
        return main;
    }

    /** My → 在线入社: the cooperative home. */
    private CooperationActivity cooperationHome() {
        MainActivity main = myTab();
        tap(main.findViewById(R.id.rl_my_two_rushe));
        return next(main, CooperationActivity.class);
    }

    /** Taps the page's tab (我的合作社 or 更多合作社) and returns the page's list. */
    private static RecyclerView list(Activity a, Class<? extends Fragment> page) {
        // Tab 1 holds 更多合作社 and tab 0 holds 我的合作社. The fragment is found by class after the tab
        // switch, and the method fails if none of that class is attached.
        tab(a.findViewById(R.id.tl_tablayout), page == OtherCooperationFragment.class ? 1 : 0);
        for (Fragment f : ((CooperationActivity) a).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.swipe_target);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * Rows are counted among the list's attached children, so heading rows count too. Row 0 of the
     * near list is the 附近合作社 heading, and the first cooperative is row 1.
     */
    private static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Returns the recorded request's body as UTF-8. For these paths that is a URL-encoded form.
     */
    private static String form(Backend backend, String path) {
        return backend.request(path).getBody().readUtf8();
    }

    @Test
    public void j65_findACooperativeAndJoin() {
        // One nearby cooperative gives two rows, the heading and the entry, which is why the wait
        // is for more than one child.
        backend.data("cooperative/recommend-cooperative", "{\"near_list\":[{\"id\":5,\"username\":\"棉花合作社\",\"status\":3,"
                + "\"company_address\":\"沙湾县\"}]}");
        backend.data("cotton-farmers/join-cooperative", "{\"successmsg\":\"申请已提交\",\"status\":\"0\"}");
        CooperationActivity home = cooperationHome();
        RecyclerView near = list(home, OtherCooperationFragment.class);
        until(() -> near.getChildCount() > 1);
        assertEquals("附近合作社", cell(near, 0, R.id.tv_title1));
        assertEquals("沙湾县", cell(near, 1, R.id.tv_coo_address));
        tap(row(near, 1));

        OtherItemActivity item = next(home, OtherItemActivity.class);
        tap(item.findViewById(R.id.btn_join));
        assertEquals("是否加入 棉花合作社 合作社？", message(ShadowDialog.getLatestDialog()));
        // Confirming sends cooperative_id=5 and shows the answer's successmsg as a toast. The join
        // button then reads 审核中.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        until(() -> backend.request("cotton-farmers/join-cooperative") != null);
        until(() -> "审核中".equals(text(item, R.id.btn_coo_add)));
        assertEquals("cooperative_id=5", form(backend, "cotton-farmers/join-cooperative"));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("审核中", text(item, R.id.btn_coo_add));
        // Going back after a join reports RESULT_OK to the list that opened the item.
        item.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
    }

    /** 我的合作社 page → the member's cooperative. */
    private MyItemActivity myCooperative() {
        // A status of 1 opens MyItemActivity. j66_pendingMemberIsHeldBack shows that status 0
        // opens OtherItemActivity instead, marked 审核中.
        backend.data("cooperative/get-cooperative", "[{\"id\":5,\"username\":\"棉花合作社\",\"status\":1}]");
        CooperationActivity home = cooperationHome();
        RecyclerView mine = list(home, MyCooperationFragment.class);
        until(() -> mine.getChildCount() > 0);
        assertEquals("棉花合作社", cell(mine, 0, R.id.tv_coo_name));
        tap(row(mine, 0));
        return next(home, MyItemActivity.class);
    }

    @Test
    public void j66_myCooperativeMembersAndInvite() {
        // The member list is requested with cooperative_id 5. Its one row shows the name as the
        // first character followed by two asterisks.
        backend.data("cooperative/member", "{\"is_admin\":1,\"data\":[{\"username\":\"李四\",\"contact_phone\":\"13900000000\",\"initials\":\"L\"}]}");
        MyItemActivity coop = myCooperative();
        // The intro line is the cooperative's name followed by 简介.
        assertEquals("棉花合作社简介", text(coop, R.id.tv_coo_jianjie));
        tap(coop.findViewById(R.id.tv_coo_members));

        CooperationUserNameActivity members = next(coop, CooperationUserNameActivity.class);
        RecyclerView rows = members.findViewById(R.id.swipe_target);
        until(() -> rows.getChildCount() > 0);
        assertEquals("5", backend.request("cooperative/member").getRequestUrl().queryParameter("cooperative_id"));
        assertEquals("李**", cell(rows, 0, R.id.tv_coo_user));
        tap(members.findViewById(R.id.iv_title_right));

        CooperationYQActivity invite = next(members, CooperationYQActivity.class);
        // Checks run in this order: a five-digit phone is refused first, and once the phone is
        // valid the ID number is required next.
        type(invite.findViewById(R.id.et_phone), "12345");
        tap(invite.findViewById(R.id.button));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(invite.findViewById(R.id.et_phone), "13700000000");
        tap(invite.findViewById(R.id.button));
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(invite.findViewById(R.id.et_idcard), "650101199001011234");
        type(invite.findViewById(R.id.et_name), "王五");
        // The answer is registered just before the one submit that passes every check.
        backend.data("cooperative/invite-user", "{\"msg\":\"邀请已发送\"}");
        tap(invite.findViewById(R.id.button));
        until(invite::isFinishing);
        // The form is URL-encoded, so the two-character name becomes six percent-escaped UTF-8
        // bytes.
        assertEquals("cooperative_id=5&username=%E7%8E%8B%E4%BA%94&mobile_phone=13700000000&id_code=650101199001011234",
                form(backend, "cooperative/invite-user"));
        assertEquals("邀请已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j66_quitMyCooperative() {
        CooperationQuitActivity quit = quitAsked();
        assertEquals("确定退出 棉花合作社 合作社？", message(ShadowDialog.getLatestDialog()));
        backend.data("cooperative/quit-col", "{\"errmsg\":\"退社申请已提交\"}");
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The server's errmsg comes back in a second dialog. Confirming that dialog closes the
        // quit screen with RESULT_OK.
        until(() -> "退社申请已提交".equals(message(ShadowDialog.getLatestDialog())));
        assertEquals("5", backend.request("cooperative/quit-col").getRequestUrl().queryParameter("cooperative_id"));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(quit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quit).getResultCode());
    }

    /** My cooperative's quit screen, its 退社 tapped: the confirm dialog is up. */
    private CooperationQuitActivity quitAsked() {
        MyItemActivity coop = myCooperative();
        tap(coop.findViewById(R.id.iv_title_right));
        CooperationQuitActivity quit = next(coop, CooperationQuitActivity.class);
        tap(quit.findViewById(R.id.tv_tuishe));
        return quit;
    }

    /** A quit answered with no body still closes the loading spinner. */
    @Test
    public void j66_quitAnsweredEmptyEndsLoading() {
        quitAsked();
        // No quit-col answer is registered, so the reply carries nothing. Running the looper for a
        // second lets delayed work finish before the spinner dialog is checked.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> backend.request("cooperative/quit-col") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j66_pendingMemberIsHeldBack() {
        // A status of 0 in my cooperatives means the application is still pending.
        backend.data("cooperative/get-cooperative", "[{\"id\":5,\"username\":\"棉花合作社\",\"status\":0}]");
        CooperationActivity home = cooperationHome();
        RecyclerView mine = list(home, MyCooperationFragment.class);
        until(() -> mine.getChildCount() > 0);
        tap(row(mine, 0));
        OtherItemActivity item = next(home, OtherItemActivity.class);
        assertEquals("审核中", text(item, R.id.btn_coo_add));
    }

    @Test
    public void j67_cottonSalesRecords() {
        MyItemActivity coop = myCooperative();
        tap(coop.findViewById(R.id.tv_coo_inquire));
        CooperationInquireActivity records = next(coop, CooperationInquireActivity.class);
        // tv_bt opens CooWebActivity with a fixed title and loads a fixed search page in its
        // WebView.
        tap(records.findViewById(R.id.tv_bt));
        CooWebActivity page = next(records, CooWebActivity.class);
        assertEquals("兵团棉花补贴", text(page, R.id.tv_title_content));
        assertEquals("http://xinjiang.cottech.com/btam/search",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void j68_buyVipMembership() {
        // One level with a single cash option, money 99 and rebate 0. Its radio label becomes
        // 99元现金.
        backend.data("cooperative/get-vip-list", "[{\"level\":2,\"lvname\":\"银牌会员\",\"power\":\"农资九折\","
                + "\"pay_list\":[{\"id\":11,\"type\":1,\"money\":\"99\",\"rebate\":\"0\"}]}]");
        MainActivity main = myTab();
        tap(main.findViewById(R.id.tv_vip_status));
        CooMemberLevelActivity level = next(main, CooMemberLevelActivity.class);
        NestRadioGroup ways = level.findViewById(R.id.radio_group);
        // The benefits text is filled only after get-vip-list is answered, so the empty check
        // shows that loading is done.
        until(() -> text(level, R.id.tv_quanyi).length() > 0);
        assertEquals("农资九折", text(level, R.id.tv_quanyi));
        assertEquals("99元现金", ((RadioButton) ways.getChildAt(0)).getText().toString());
        // The checks go in order: a payment way must be chosen, then the rules must be agreed to.
        tap(level.findViewById(R.id.tv_next));
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        tap(ways.getChildAt(0));
        tap(level.findViewById(R.id.tv_next));
        assertEquals("请您确认并同意《链花会员规则》", message(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        tap(level.findViewById(R.id.tv_agree));
        backend.data("cooperative/add-vip", "{\"pay_money\":\"99\",\"odnumber\":\"VIP001\"}");
        tap(level.findViewById(R.id.tv_next));
        until(() -> backend.request("cooperative/add-vip") != null);
        // The condition never holds, so this only lets time pass for the add-vip answer to be
        // handled before the form is read.
        Backend.await(() -> false);
        assertEquals("level=2&type=1&conf_id=11", form(backend, "cooperative/add-vip"));

        // The level screen starts payment for a result. The pay screen is built from that Intent,
        // and its result is handed back by hand further down.
        Intent payIntent = shadowOf(level).getNextStartedActivityForResult().intent;
        CooMemberLevelPayActivity pay = Robolectric.buildActivity(CooMemberLevelPayActivity.class, payIntent).setup().get();
        assertEquals("VIP001", text(pay, R.id.tv_order_number));
        assertEquals("99元", text(pay, R.id.tv_pay_money));
        tap(pay.findViewById(R.id.btn_submit));
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        // radio_xx is the offline way. It is sent as pay_way=3, and the result carries
        // pay_off_line true.
        tap(pay.findViewById(R.id.radio_xx));
        tap(pay.findViewById(R.id.btn_submit));
        until(pay::isFinishing);
        assertEquals("odnumber=VIP001&pay_way=3", form(backend, "cooperative/change-pay-way"));
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("pay_off_line", false));

        // check-vip status 2, read once the result returns, finishes the level screen, sets
        // coo_status to 1 and opens the success screen.
        backend.data("cooperative/check-vip", "{\"status\":2}");
        shadowOf(level).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        until(level::isFinishing);
        assertEquals(1, UserManager.getInstance().getUserModel().getCottonPlantModels().getCoo_status());
        // Registered before the success screen is built, because that screen asks for user-vip as
        // it starts.
        backend.data("cooperative/user-vip", "{\"is_vip\":1,\"vip_info\":{\"level\":2,\"lvname\":\"银牌会员\"}}");
        CooMemberLevelSuuActivity done = next(level, CooMemberLevelSuuActivity.class);
        until(() -> text(done, R.id.tv_level_name).length() > 0);
        assertEquals("银牌会员", text(done, R.id.tv_level_name));
    }

    @Test
    public void j68_memberSeesTheirLevel() {
        // Because of this answer on startup, coo_status becomes 1, and the VIP label then opens
        // the success screen directly. Level 3 shows three level pictures along with a
        // SuccessDialog.
        backend.data("cooperative/user-vip", "{\"is_vip\":1,\"vip_info\":{\"level\":3,\"lvname\":\"金牌会员\"}}");
        MainActivity main = myTab();
        until(() -> UserManager.getInstance().getUserModel().getCottonPlantModels().getCoo_status() == 1);
        tap(main.findViewById(R.id.tv_vip_status));
        CooMemberLevelSuuActivity done = next(main, CooMemberLevelSuuActivity.class);
        until(() -> text(done, R.id.tv_level_name).length() > 0);
        assertEquals("金牌会员", text(done, R.id.tv_level_name));
        assertEquals(3, ((LinearLayout) done.findViewById(R.id.ll_level_pic)).getChildCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessDialog);
    }

    /** The member level screen opened from the My tab, the rebate way chosen with this rebate balance, and 下一步 tapped. */
    private CooMemberLevelActivity rebateLevel(String surplus) {
        // A rebate-only option (type 3) that costs 50 in rebate and 0 in money. The balance passed
        // in decides the outcome: 20 is refused with an alert, and 80 goes on to add-vip.
        backend.data("cooperative/get-vip-list", "[{\"level\":1,\"lvname\":\"会员\",\"power\":\"\","
                + "\"pay_list\":[{\"id\":12,\"type\":3,\"money\":\"0\",\"rebate\":\"50\"}]}]");
        backend.data("api/qr/rebateNum", "{\"surplus\":\"" + surplus + "\"}");
        MainActivity main = myTab();
        tap(main.findViewById(R.id.tv_vip_status));
        CooMemberLevelActivity level = next(main, CooMemberLevelActivity.class);
        NestRadioGroup ways = level.findViewById(R.id.radio_group);
        // Waits for both the option label and the balance request. The next wait lets the balance
        // answer be handled before 下一步 checks it.
        until(() -> ((RadioButton) ways.getChildAt(0)).getText().length() > 0 && backend.request("api/qr/rebateNum") != null);
        Backend.await(() -> false);
        tap(ways.getChildAt(0));
        tap(level.findViewById(R.id.tv_agree));
        tap(level.findViewById(R.id.tv_next));
        return level;
    }

    @Test
    public void j68_rebatePaymentNeedsBalance() {
        rebateLevel("20");
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("您好，您的返利账户余额不足"));
        // The low balance stops the order before any add-vip request.
        assertEquals(null, backend.request("cooperative/add-vip"));
    }

    @Test
    public void j68_rebateMembershipWithAnEmptyAnswerOpens() {
        // add-vip has no registered answer here, but the screen still shows 开通成功！ and finishes.
        CooMemberLevelActivity level = rebateLevel("80");
        until(level::isFinishing);
        assertEquals("level=1&type=3&conf_id=12", form(backend, "cooperative/add-vip"));
        assertEquals("开通成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j66_voteInMyCooperative() {
        backend.data("votes", "[{\"vote_id\":\"V1\",\"vote_title\":\"选理事\",\"deadline_time\":\"2026-05-01\"}]");
        backend.data("votes/by-vote-id", "{\"vote_title\":\"选理事\",\"vote_single\":1,"
                + "\"vote_options\":[{\"id\":\"O1\",\"vote_option\":\"李四\"},{\"id\":\"O2\",\"vote_option\":\"王五\"}]}");
        backend.data("votes/vote", "{\"successmsg\":\"投票成功\"}");
        MyItemActivity coop = myCooperative();
        tap(coop.findViewById(R.id.tv_coo_vote));
        CooperationVoteActivity votes = next(coop, CooperationVoteActivity.class);
        RecyclerView open = null;
        for (Fragment f : votes.getSupportFragmentManager().getFragments()) {
            // The vote screen holds more than one CooperationVoteFragment. The one whose
            // coo_vote_type argument is 1 lists the votes that can still be cast.
            if (f instanceof CooperationVoteFragment && f.getArguments().getInt("coo_vote_type") == 1) {
                open = f.getView().findViewById(R.id.swipe_target);
            }
        }
        RecyclerView rows = open;
        until(() -> rows.getChildCount() > 0);
        // Votes are listed by the member's cooperative, sent as coo_id 5.
        assertEquals("5", backend.request("votes").getRequestUrl().queryParameter("coo_id"));
        assertEquals("投票", cell(rows, 0, R.id.tv_coo_vote_btn));
        tap(row(rows, 0).findViewById(R.id.tv_coo_vote_btn));

        CooperationVoteItemActivity vote = next(votes, CooperationVoteItemActivity.class);
        RecyclerView options = vote.findViewById(R.id.rv_coo_vote_select);
        until(() -> options.getChildCount() > 1);
        // vote_single 1 makes the options single choice.
        assertEquals("选择投票（单选）", text(vote, R.id.tv_coo_vote_item_model));
        // Taps the second option, lets its update run, and then taps the first. In single choice
        // the later tap replaces the earlier one, so the vote is sent with O1 only.
        tap(row(options, 1));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(row(options, 0));
        tap(vote.findViewById(R.id.tv_coo_vote_item));
        until(vote::isFinishing);
        assertEquals("vote_id=V1&option_id=O1", form(backend, "votes/vote"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j65_answerAnInvitation() {
        // An invitation (status 6) carries members_id 88 and appears under the 推荐合作社 heading.
        backend.data("cooperative/recommend-cooperative", "{\"invite_list\":[{\"id\":5,\"members_id\":\"88\",\"username\":\"棉花合作社\",\"status\":6}]}");
        CooperationActivity home = cooperationHome();
        RecyclerView rows = list(home, OtherCooperationFragment.class);
        until(() -> rows.getChildCount() > 1);
        assertEquals("推荐合作社", cell(rows, 0, R.id.tv_title1));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens started before (the start's guide, this one) are not the heading's
        }
        // Tapping the heading row neither starts a screen nor closes the home.
        tap(row(rows, 0));
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertFalse(home.isFinishing());
        tap(row(rows, 1));
        OtherItemActivity item = next(home, OtherItemActivity.class);
        assertEquals("加入", text(item, R.id.btn_join));
        // Declining sends id 88 with status 7 to members/agree and returns RESULT_OK.
        tap(item.findViewById(R.id.btn_jujue));
        until(item::isFinishing);
        assertEquals("id=88&status=7", form(backend, "members/agree"));
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
    }

    @Test
    public void j66_readANotice() {
        // One unread notice (read_status 0) with id T3.
        backend.data("cooperative/get-title", "[{\"id\":\"T3\",\"title\":\"分红公示\",\"ctime\":\"2026-04-01\",\"read_status\":0}]");
        MyItemActivity coop = myCooperative();
        // MyItemActivity requests the notice titles itself, so the wait lets that request finish
        // before the rolling banner is tapped.
        Backend.await(() -> backend.request("cooperative/get-title") != null);
        tap(coop.findViewById(R.id.rolling));
        CooperationPublicityListActivity notices = next(coop, CooperationPublicityListActivity.class);
        RecyclerView rows = notices.findViewById(R.id.swipe_target);
        until(() -> rows.getChildCount() > 0);
        assertEquals("5", backend.request("cooperative/get-title").getRequestUrl().queryParameter("cooperative_id"));
        assertEquals("分红公示", cell(rows, 0, R.id.tv_publicity_title));
        tap(row(rows, 0));

        CooperationPublicityItemActivity notice = next(notices, CooperationPublicityItemActivity.class);
        assertEquals("棉花合作社", text(notice, R.id.tv_publicity_name));
        // Opening a notice marks it read by sending its id as title_id.
        until(() -> backend.request("cooperative/read-title") != null);
        assertEquals("T3", backend.request("cooperative/read-title").getRequestUrl().queryParameter("title_id"));
        Backend.await(() -> false);
        notice.finish();
        // Closing the notice hands back result code 1001 to the list.
        assertEquals(1001, shadowOf(notice).getResultCode());
    }
}
