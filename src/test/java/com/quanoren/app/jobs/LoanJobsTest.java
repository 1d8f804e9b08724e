/*
 * Drives the loan and farm-credit screens end to end under Robolectric against a local fake
 * server, checking the requests they send, the toasts and dialogs they show and the screens they
 * start. Each test stages answers on the Backend by path before a screen asks for them, steps
 * through the screens with the shared JobScreens helpers, and waits for a path to be requested and
 * its answer to land before reading the screen. setUp saves one signed-in, real-name user and
 * resets the two static loan fragments, and tearDown stops the server, so tests share no state.
 * Robolectric launches no screen on its own, so tests build each next screen from its recorded
 * intent and hand results back with receiveResult.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.click;
import static com.quanoren.app.jobs.JobScreens.form;
import static com.quanoren.app.jobs.JobScreens.message;
import static com.quanoren.app.jobs.JobScreens.next;
import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.text;
import static com.quanoren.app.jobs.JobScreens.type;
import static com.quanoren.app.jobs.JobScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.CtsBankModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.model.ParcelModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.loans.CapitalApplyCourseActivity;
import com.quanoren.app.ui.home.loans.CapitalHelpApplyActivity;
import com.quanoren.app.ui.home.loans_new.CapitalHelpActivity;
import com.quanoren.app.ui.home.loans_new.CapitalHelpItemActivity;
import com.quanoren.app.ui.home.loans_new.CapitalHelpOrderActivity;
import com.quanoren.app.ui.my.myloand.MyLoandItemActivity;
import com.quanoren.app.ui.home.loans_new.CapitalOneActivity;
import com.quanoren.app.ui.home.loans_new.CapitalSuccessActivity;
import com.quanoren.app.ui.home.loans_new.CapitalTwoActivity;
import com.quanoren.app.ui.home.loans_new.data.bank.BankActivity;
import com.quanoren.app.ui.home.loans_new.data.bank.BankCardAddActivity;
import com.quanoren.app.ui.home.loans_new.data.hukouben.HouseholdActivity;
import com.quanoren.app.ui.home.loans_new.data.LoansUserActivity;
import com.quanoren.app.ui.home.loans_new.data.PrepareActivity;
import com.quanoren.app.ui.home.loans_new.fragment.LoandFragment;
import com.quanoren.app.ui.home.loans_new.fragment.LoandOrderFragment;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.NewLandActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myloans.ConsumeRecordActivity;
import com.quanoren.app.ui.my.myloans.LoansChooseBankActivity;
import com.quanoren.app.ui.my.myloans.MyLoansDetailActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoAuthActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoReplActivity;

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

import java.io.File;

/** Loans and farm credit (J61–J64). */
@RunWith(RobolectricTestRunner.class)
public class LoanJobsTest {

    /**
     * Created and started anew in setUp and stopped in tearDown, so staged answers and recorded
     * requests never carry over from one test to the next.
     */
    private Backend backend;
    /**
     * The gates test changes fields on this same object after it was saved and expects the next
     * tap to see them, so the tests rely on the manager reading this instance.
     */
    private UserModel user;

    /**
     * Runs before every test, ahead of any screen being built, so the first screen already finds a
     * signed-in user.
     */
    @Before
    public void setUp() throws Exception {
        // start() hands back the server itself, which is also what lets later calls chain
        // data(...).data(...) and body(...).body(...).
        backend = new Backend().start();
        user = new UserModel();
        user.setId(7);
        user.setUsername("张三");
        user.setId_code("650101199001011234");
        user.setMobile_phone("13800000000");
        // An identity flag of 1 lets the farm-loan row pass the real-name check; the gates test
        // sets it to 0 to see the prompt instead.
        user.setIs_identity(1);
        // Several tests assert that the Authorization header equals exactly this value, with
        // nothing added in front of it.
        user.setAccess_token("tok");
        // An empty planting model: screens write nd_status into it (1 after applying, 2 when
        // approved) and the gates test sets grade_status on it.
        user.setCottonPlantModels(new CottonPlantModel());
        // Saved only after every field is set, so the screens read a complete user from the start.
        UserManager.getInstance().save(user, false);
        // Each loan tab holder gets a brand-new fragment, so a fragment left over from an earlier
        // test in the same process can never answer for this one.
        fresh(LoandFragment.Holder.class, new LoandFragment());
        fresh(LoandOrderFragment.Holder.class, new LoandOrderFragment());
    }

    /** The loan tabs are process-wide singletons: each test starts as a new process would. */
    private static void fresh(Class<?> holder, Object fragment) throws Exception {
        // getDeclaredField finds the field whatever its access level, and setAccessible lets the
        // test write it.
        java.lang.reflect.Field f = holder.getDeclaredField("loandFragment");
        f.setAccessible(true);
        // The target is null because the field is static; the new fragment replaces whatever
        // instance the holder had before.
        f.set(null, fragment);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server so the next test's new Backend starts without this one's requests.
        backend.stop();
    }

    /** My tab → 我的农贷, answered with this farm-loan status list. */
    private MainActivity myLoans(String statusList) {
        // Staged before MainActivity is built, so the status request already finds its answer
        // whenever the screen sends it.
        backend.data("api/bank/getApplyStatus", statusList);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Switches to the My tab first; the farm-loan row only exists in sight once that tab is
        // shown.
        tap(main.findViewById(R.id.rl_home_my));
        ShadowLooper.idleMainLooper();
        // Which screen this row starts depends on the status list: an empty list opens the
        // application form, status 2 the detail screen, status 6 the raise-amount screen.
        tap(main.findViewById(R.id.rl_my_two_wodenongdai));
        // Waits until the status request is recorded, then a full wait with a condition that never
        // holds, so its answer has reached the screen and started the next one.
        until(() -> backend.request("api/bank/getApplyStatus") != null);
        Backend.await(() -> false);
        return main;
    }

    /**
     * Shared by the tests: waits up to fifteen seconds for the path to be requested, then lets its
     * answer arrive.
     */
    private static void await(Backend backend, String path) {
        until(() -> backend.request(path) != null);
        Backend.quiet(); // the request is recorded before its answer reaches the screen
    }

    @Test
    public void j61_applyForFarmCredit() {
        // An empty status list means no application yet, so the application form is started.
        MyLoansInfoAuthActivity auth = next(myLoans("[]"), MyLoansInfoAuthActivity.class);
        assertEquals("张三", text(auth, R.id.tv_user_name));

        // One bank with id 12; that id is what the duplicate-application check later sends as
        // bankId.
        backend.data("api/bank/bankList", "[{\"id\":12,\"chineseName\":\"农业银行\"}]");
        tap(auth.findViewById(R.id.rl_bank_name));
        // Robolectric only records a start for result, so the chooser is built by hand from that
        // same intent.
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        LoansChooseBankActivity banks = Robolectric.buildActivity(LoansChooseBankActivity.class, pick).setup().get();
        RecyclerView list = banks.findViewById(R.id.swipe_target);
        // Rows appear only after the bank list is answered, so the tap waits for the first child.
        until(() -> list.getChildCount() > 0);
        tap(list.getChildAt(0));
        // Picking a row sets the chooser's result and finishes it; the result is read back two
        // steps below.
        assertTrue(banks.isFinishing());

        // flagNum 0 lets the picked bank stand; the refusal test shows that flagNum 1 shows the
        // answer's text in a dialog and keeps no bank.
        backend.data("api/bank/dupApplicationBank", "{\"flagNum\":0}");
        // Delivers the chooser's own result code and intent to the form, as the platform would on
        // return.
        shadowOf(auth).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        await(backend, "api/bank/dupApplicationBank");
        until(() -> text(auth, R.id.tv_bank_name).length() > 0);
        assertEquals("农业银行", text(auth, R.id.tv_bank_name));
        // The duplicate check posts only the picked bank's id, taken from the list answer above.
        assertEquals("bankId=12", form(backend.request("api/bank/dupApplicationBank")));

        type(auth.findViewById(R.id.et_bank_apply_money), "52000");
        // The amount is shown divided by ten thousand: 52000 becomes 5.2, and in the refusal test
        // 400 becomes 0.04.
        assertEquals("5.2", text(auth, R.id.tv_tv_etmonery));
        type(auth.findViewById(R.id.et_bank_zhuisu), "30000");
        // body stages the whole answer text, here a success envelope with code 200.
        backend.body("api/bank/addApplyInfo", "{\"code\":200,\"message\":\"ok\"}");
        tap(auth.findViewById(R.id.button));
        // Submitting first asks for confirmation; only its positive button sends the application.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        await(backend, "api/bank/addApplyInfo");
        // The form closes itself once the submission is answered with success.
        until(auth::isFinishing);

        String sent = form(backend.request("api/bank/addApplyInfo"));
        // The body is passed as the failure message, so a miss shows everything that was actually
        // sent.
        assertTrue(sent, sent.contains("农业银行") && sent.contains("52000") && sent.contains("650101199001011234"));
        assertEquals("tok", backend.request("api/bank/addApplyInfo").getHeader("Authorization"));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // A successful application stores farm-loan status 1 on the saved user's planting model.
        assertEquals(1, UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status());
    }

    @Test
    public void j61_underReviewOffersRevocation() {
        // Status 1 means under review: the form opens with a dialog carrying the answer's
        // copywriting.
        MyLoansInfoAuthActivity auth = next(myLoans("[{\"id\":41,\"status\":1,\"copywriting\":\"正在审核\"}]"),
                MyLoansInfoAuthActivity.class);
        Dialog review = ShadowDialog.getLatestDialog();
        assertEquals("正在审核", message(review));
        // The negative button of the review dialog is the one that revokes the application.
        click(review, DialogInterface.BUTTON_NEGATIVE);
        await(backend, "api/bank/revokeApplyInfo");
        until(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        // The revocation posts the application id from the status list.
        assertEquals("id=41", form(backend.request("api/bank/revokeApplyInfo")));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j61_approvedShowsQuotaAndConsumeRecords() {
        // The quota answer is staged before the detail screen exists, so its first request finds
        // it.
        backend.body("api/bankSys/getDif", "{\"data\":{\"getMoney\":12345.6,\"settlementMonery\":0.5}}");
        backend.data("api/goods/ctsquotalist", "[{\"difName\":\"化肥\",\"difPer\":\"30%\",\"difMoney\":\"3000\"}]");
        // Status 2 means approved, which starts the detail screen instead of the form.
        MyLoansDetailActivity detail = next(myLoans("[{\"id\":41,\"status\":2}]"), MyLoansDetailActivity.class);
        await(backend, "api/bankSys/getDif");
        until(() -> text(detail, R.id.tv_money_left).length() > 0);
        // The quota is asked for with the application id as a query parameter, not in a form body.
        assertEquals("41", backend.request("api/bankSys/getDif").getRequestUrl().queryParameter("id"));
        // Money is shown with thousands grouping and two decimals: 12345.6 becomes 12,345.60 and
        // 0.5 becomes 0.50.
        assertEquals("12,345.60", text(detail, R.id.tv_money_left));
        assertEquals("0.50", text(detail, R.id.tv_jiesuanzhong_money));
        // Opening the approved detail stores farm-loan status 2 on the saved user.
        assertEquals(2, UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status());
        android.widget.ExpandableListView quota = detail.findViewById(R.id.expand_list_view);
        until(() -> quota.getChildCount() > 0);
        // The quota row joins the item's name, share and amount with two spaces between them.
        assertEquals("化肥  30%  3000", ((TextView) quota.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        backend.data("api/bankSys/consumeRecord", "[{\"orderNo\":\"ND001\",\"totalPrice\":\"2300\",\"addTime\":\"2026-03-01\"}]");
        // The title's right-hand text opens the consumption records of this loan.
        tap(detail.findViewById(R.id.tv_title_right));
        ConsumeRecordActivity records = next(detail, ConsumeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.swipe_target);
        until(() -> list.getChildCount() > 0);
        assertEquals("ND001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString());
        // The record's total price gets the same formatting: 2300 becomes 2,300.00.
        assertEquals("2,300.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_price)).getText().toString());
    }

    @Test
    public void j61_raiseTheAmount() {
        // Status 6 opens the raise-amount screen, filled from the bank name and applied money in
        // the status entry.
        MyLoansInfoReplActivity repl = next(myLoans("[{\"id\":41,\"status\":6,\"bankname\":\"农业银行\",\"applyMoney\":\"5000\"}]"),
                MyLoansInfoReplActivity.class);
        MyLoansInfoReplActivity screen = repl;
        until(() -> text(screen, R.id.tv_bank_name).length() > 0);
        // The applied money is shown with the currency unit appended.
        assertEquals("5000元", text(repl, R.id.tv_bank_apply_money));

        tap(repl.findViewById(R.id.button));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // With no extra amount typed, the request is stopped after confirmation and only the
        // prompt toast appears.
        assertEquals("请输入补充申请金额", ShadowToast.getTextOfLatestToast());

        type(repl.findViewById(R.id.et_apply_money), "8000");
        backend.data("api/bank/addApplyMoney", "{}");
        tap(repl.findViewById(R.id.button));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        await(backend, "api/bank/addApplyMoney");
        until(screen::isFinishing);
        // The raise posts the application id and the new amount as passMoney, in that order.
        assertEquals("id=41&passMoney=8000", form(backend.request("api/bank/addApplyMoney")));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j61_applicationChecksAndRefusal() {
        MyLoansInfoAuthActivity auth = next(myLoans("[]"), MyLoansInfoAuthActivity.class);
        tap(auth.findViewById(R.id.button));
        // Submitting with no bank chosen is refused before anything is sent.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        backend.data("api/bank/dupApplicationBank", "{\"flagNum\":1,\"copywriting\":\"该银行不可选\"}");
        // The chooser's result is built by hand here, carrying the bank under the same extra key
        // the chooser uses.
        Intent picked = new Intent().putExtra("bank_item", bank(12, "农业银行"));
        pickBank(auth, picked);
        await(backend, "api/bank/dupApplicationBank");
        // The refusal dialog opens only after the check is answered, so the test waits for it to
        // be showing.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该银行不可选", message(ShadowDialog.getLatestDialog()));
        tap(auth.findViewById(R.id.button));
        // A refused bank is not kept: submitting still asks for a bank.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        // The same pick again, now accepted, so the bank name fills in.
        backend.data("api/bank/dupApplicationBank", "{\"flagNum\":0}");
        pickBank(auth, picked);
        until(() -> text(auth, R.id.tv_bank_name).length() > 0);
        tap(auth.findViewById(R.id.button));
        // With a bank chosen, the next check is the CTS amount.
        assertEquals("请输入CTS金额", ShadowToast.getTextOfLatestToast());
        type(auth.findViewById(R.id.et_bank_apply_money), "400");
        assertEquals("0.04", text(auth, R.id.tv_tv_etmonery));
        type(auth.findViewById(R.id.et_bank_zhuisu), "500");
        tap(auth.findViewById(R.id.button));
        // A trace amount of 500 over a CTS amount of 400 is refused.
        assertEquals("CTS金额不能小于CTS追溯金额", ShadowToast.getTextOfLatestToast());

        // Equal amounts pass the check, so only a trace amount above the CTS amount is refused.
        type(auth.findViewById(R.id.et_bank_zhuisu), "400");
        // An answer code of 403 is not a success; its message is expected in a dialog while the
        // form stays open.
        backend.body("api/bank/addApplyInfo", "{\"code\":403,\"message\":\"额度与银行审核不符\"}");
        tap(auth.findViewById(R.id.button));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        await(backend, "api/bank/addApplyInfo");
        until(() -> message(ShadowDialog.getLatestDialog()).equals("额度与银行审核不符"));
        assertEquals("额度与银行审核不符", message(ShadowDialog.getLatestDialog()));
        // The form must not close on a refused submission, so the user can correct it.
        assertTrue(!auth.isFinishing());
    }

    @Test
    public void j61_gatesRealNameAndPlantingInfo() {
        // Changed before myLoans, so the first tap on the farm-loan row already meets an
        // unverified user.
        user.setIs_identity(0);
        MainActivity main = myLoans("[]");
        assertEquals("您尚未实名认证，是否去实名？", message(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // next fails unless the positive button started the certification screen.
        next(main, CertificationActivity.class);

        user.setIs_identity(1);
        // Identity now passes; grade status 4 is the value this test ties to the
        // incomplete-information prompt.
        user.getCottonPlantModels().setGrade_status(4);
        // Taps the row again on the same main screen, which now checks planting information
        // instead of identity.
        tap(main.findViewById(R.id.rl_my_two_wodenongdai));
        until(() -> "信息未完善,是否继续完善？".equals(message(ShadowDialog.getLatestDialog())));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        next(main, PlantingInfoActivity.class);
    }

    /** 选择银行 is opened and answers with this pick. */
    private static void pickBank(Activity auth, Intent picked) {
        // Opening the bank field starts the chooser for a result; the chooser itself is never
        // built here.
        tap(auth.findViewById(R.id.rl_bank_name));
        // Answers the recorded start directly with RESULT_OK and the given pick.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    /**
     * Builds the bank entry with Gson from an id and name, the same fields the bank list answer
     * carries.
     */
    private static CtsBankModel.DataBean bank(int id, String name) {
        return new com.google.gson.Gson().fromJson("{\"id\":" + id + ",\"chineseName\":\"" + name + "\"}",
                CtsBankModel.DataBean.class);
    }

    /** Taps row position of the bottom picker that the view opens. */
    private static void choose(Activity a, int viewId, int position) {
        // Opening the field shows a bottom picker dialog, read back as the latest dialog.
        tap(a.findViewById(viewId));
        ShadowLooper.idleMainLooper();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_btn_dialog);
        // Row positions follow the order of the list the picker was given.
        tap(rows.getChildAt(position));
        ShadowLooper.idleMainLooper();
    }

    /** From the loan home through the first product to its preparation screen, once the user is answered there. */
    private PrepareActivity prepare() {
        // One product; its server, name and loan limit appear on the product screen, and is_loan
        // code 1 lets the product be applied for.
        backend.data("loan-ccp/loan-pro", "[{\"id\":3,\"product_id\":\"P9\",\"product_name\":\"棉农贷\",\"pro_server\":\"信用社\","
                + "\"highest_amount\":\"50000\",\"loan_limit\":\"12\",\"bank_id\":{\"bank_name\":\"农商行\"},\"is_loan\":{\"code\":1}}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loan home is reached through the route manager rather than a tab on the main screen.
        RouteManager.getInstance().toCapitalHelpActivity(main);
        CapitalHelpActivity home = next(main, CapitalHelpActivity.class);
        RecyclerView products = home.findViewById(R.id.swipe_target);
        // Products appear only after the product list is answered.
        until(() -> products.getChildCount() > 0);
        tap(products.getChildAt(0));

        CapitalHelpItemActivity item = next(home, CapitalHelpItemActivity.class);
        // The product title joins the server and the product name with a bar between them.
        assertEquals("信用社 | 棉农贷", text(item, R.id.tv_capital_help_name));
        // The loan limit is shown in months.
        assertEquals("12个月", text(item, R.id.tv_capital_loan_limit));
        tap(item.findViewById(R.id.tv_capital_help_test));
        PrepareActivity prepare = next(item, PrepareActivity.class);
        // The preparation screen asks for the applicant as it opens; the waits below let that
        // answer land before the caller reads it.
        await(backend, "loan-ccp/g-user");
        Backend.await(() -> false);
        return prepare;
    }

    /** From the loan home through the first product, its preparation and the credit authorisation to the loan form. */
    private CapitalOneActivity loanForm() {
        // An applicant with a name counts as loaded, so the preparation button may open the loan
        // form.
        backend.data("loan-ccp/g-user", "{\"id_card\":{\"name\":\"张三\"}}");
        // An authorisation flag of 0 makes the loan form show a dialog with this title first.
        backend.data("anx-loan/get-anx-authorization-title", "{\"is_auth\":0,\"title\":\"授权查询征信\"}");
        PrepareActivity prepare = prepare();
        tap(prepare.findViewById(R.id.btn_loans_prepare));

        // The loan form opens straight away; the authorisation dialog shows over it once its title
        // is answered.
        CapitalOneActivity one = next(prepare, CapitalOneActivity.class);
        until(() -> ShadowDialog.getLatestDialog() != null && "授权查询征信".equals(message(ShadowDialog.getLatestDialog())));
        // Accepting the dialog saves the authorisation, which must be recorded before the form's
        // own lists are asked for.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        await(backend, "anx-loan/save-anx-auth-status");
        // The form asks for the repayment types and the bank list; both must be recorded before
        // the final wait lets their answers arrive.
        until(() -> backend.request("loan-ccp/j-x") != null && backend.request("loan-ccp/re-bank") != null);
        Backend.await(() -> false);
        return one;
    }

    /** The applicant's data failing to come is shown, and the preparation screen opens no loan form without it. */
    @Test
    public void j62_preparationWithoutTheUserOpensNoForm() {
        // A failing applicant answer, whose message is expected as a toast.
        backend.body("loan-ccp/g-user", "{\"success\":false,\"code\":\"500\",\"message\":\"系统繁忙\",\"data\":null}");
        PrepareActivity prepare = prepare();
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        tap(prepare.findViewById(R.id.btn_loans_prepare));
        // Without applicant data the preparation button shows a failure toast instead of moving
        // on.
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
        // Drains every start the preparation screen recorded, failing if any of them is the loan
        // form.
        for (Intent started; (started = shadowOf(prepare).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), !CapitalOneActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void j62_browseLoanProductsAndApply() {
        // Each staged list feeds one picker on the form; each has one entry except the one the
        // test picks at position 1.
        backend.data("loan-ccp/re-bank", "[{\"bank_code\":\"B1\",\"bank_name\":\"农商行\"}]");
        backend.data("loan-ccp/re-bank-machine", "[{\"machine_code\":\"M1\",\"machine_name\":\"城关支行\"}]");
        backend.data("loan-ccp/re-loan-use", "[{\"id\":\"4\",\"content\":\"购买农资\"}]");
        backend.data("loan-ccp/j-x", "[{\"code\":\"E1\",\"text\":\"等额本息\"}]");
        // The two ID photos are served by the fake server; the test only needs their bytes to
        // travel on.
        backend.body("id/front.jpg", "front").body("id/back.jpg", "back"); // the ID photos taken at real-name certification
        // The photo address is the server's host, read from a system property, followed by the
        // path staged above.
        user.setId_positive(System.getProperty("quanoren.host") + "id/front.jpg");
        user.setId_reverse(System.getProperty("quanoren.host") + "id/back.jpg");
        CapitalOneActivity one = loanForm();
        tap(one.findViewById(R.id.btn_next));
        // Empty amount is the first check on the form.
        assertEquals("请输入贷款金额", ShadowToast.getTextOfLatestToast());
        type(one.findViewById(R.id.et_input_money), "30000");
        tap(one.findViewById(R.id.btn_next));
        assertEquals("请选择贷款银行", ShadowToast.getTextOfLatestToast());
        choose(one, R.id.tv_bank_name, 0);
        // Choosing a bank asks for its branches; the wait lets them arrive before the branch
        // picker opens.
        await(backend, "loan-ccp/re-bank-machine");
        Backend.await(() -> false);
        // The branch request carries the chosen bank's code as a query parameter.
        assertEquals("B1", backend.request("loan-ccp/re-bank-machine").getRequestUrl().queryParameter("bank_code"));
        choose(one, R.id.tv_bank_zhi, 0);
        choose(one, R.id.tv_yongtu, 0);
        choose(one, R.id.tv_danbao, 1);
        choose(one, R.id.tv_fangshi, 0);
        choose(one, R.id.tv_time, 1);
        tap(one.findViewById(R.id.btn_next));

        // Moving on starts the basic-information screen for a result, whose extras carry
        // everything chosen on the form.
        Intent two = shadowOf(one).getNextStartedActivityForResult().intent;
        assertEquals(CapitalTwoActivity.class.getName(), two.getComponent().getClassName());
        // The extras are joined into one string so a mismatch shows every value at once.
        assertEquals("30000 B1 M1 4 10 E1 6", two.getStringExtra("input") + " " + two.getStringExtra("bank_code") + " "
                + two.getStringExtra("jigou") + " " + two.getStringExtra("yongtu") + " " + two.getStringExtra("assure_means_main")
                + " " + two.getStringExtra("interest_cal_type") + " " + two.getStringExtra("apply_term"));
        // Answers staged for the basic-information screen: ID recognition, saved cards, upload and
        // final application.
        backend.data("loan-ccp/id-identity", "{\"nationality\":\"维吾尔族\",\"sex\":\"男\"}");
        backend.data("cotton-farmers/banks", "[{\"bank_card\":\"6222\"}]");
        backend.data("loan-ccp/contract", "{\"msg\":\"ok\"}");
        backend.data("loan-ccp/loan-apply", "{\"msg\":\"ok\"}");
        // The front photo is fetched before this screen is built; its bytes later travel in the ID
        // recognition upload.
        await(backend, "id/front.jpg");
        CapitalTwoActivity basic = Robolectric.buildActivity(CapitalTwoActivity.class, two).setup().get();
        // The real-name state comes from the saved user's identity flag.
        assertEquals("已实名认证", text(basic, R.id.tv_shiming));
        await(backend, "cotton-farmers/banks");
        await(backend, "loan-ccp/id-identity");
        // Multipart parts end their headers with a blank line, so this matches a part whose whole
        // content is the front photo's bytes.
        assertTrue(form(backend.request("loan-ccp/id-identity")).contains("\r\n\r\nfront\r\n"));
        tap(basic.findViewById(R.id.tv_sure));
        assertEquals("请选择家庭住址", ShadowToast.getTextOfLatestToast());
        tap(basic.findViewById(R.id.tv_select_address));
        // Three dialogs open in turn, for province, city and county, each listing the places at
        // the level chosen before.
        for (String place : new String[]{"新疆维吾尔自治区", "乌鲁木齐市", "天山区"}) { // province, city, county from assets/city.json
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            android.widget.ListView rows = ShadowAlertDialog.getLatestAlertDialog().getListView();
            int at = 0;
            // Finds the place's index in the adapter, which holds every row, not only the ones
            // drawn.
            while (!place.equals(rows.getAdapter().getItem(at))) {
                at++;
            }
            // Scrolls the list so the row is drawn before it is tapped.
            rows.setSelection(at);
            ShadowLooper.idleMainLooper();
            // A ListView holds children only for drawn rows, so the child index is the adapter
            // index minus the first visible position.
            tap(rows.getChildAt(at - rows.getFirstVisiblePosition()));
        }
        // The three chosen levels are joined without separators into the address field.
        assertEquals("新疆维吾尔自治区乌鲁木齐市天山区", text(basic, R.id.tv_select_address));
        type(basic.findViewById(R.id.et_address), "幸福路1号");
        type(basic.findViewById(R.id.et_shouru), "60000");
        tap(basic.findViewById(R.id.tv_sure));
        // Address and income pass; marital status is the next check.
        assertEquals("请选择婚姻状况", ShadowToast.getTextOfLatestToast());
        tap(basic.findViewById(R.id.tv_hunyin));
        // The marital dialog's married option, tapped directly by its id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvMarried));
        tap(basic.findViewById(R.id.tv_sure));
        await(backend, "loan-ccp/p-user");
        String user = form(backend.request("loan-ccp/p-user"));
        // The blank-line prefix and line-break suffix match whole part values, so UG and 20 cannot
        // match inside a longer value.
        assertTrue(user, user.contains("新疆维吾尔自治区") && user.contains("天山区") && user.contains("\r\n\r\nUG\r\n")
                && user.contains("\r\n\r\n20\r\n"));
        // Once the basic information is saved, the same button turns into the apply button.
        until(() -> "立即申请".equals(text(basic, R.id.tv_sure)));
        assertEquals("立即申请", text(basic, R.id.tv_sure));

        tap(basic.findViewById(R.id.tv_sure));
        // Applying first needs the household register photos.
        assertEquals("请上传户口本信息", ShadowToast.getTextOfLatestToast());
        // Permissions are granted ahead, so the photo tiles open the picker instead of asking.
        shadowOf(basic.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(basic.findViewById(R.id.tv_hukouben));
        Intent toHousehold = shadowOf(basic).getNextStartedActivityForResult().intent;
        HouseholdActivity household = Robolectric.buildActivity(HouseholdActivity.class, toHousehold).setup().get();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "hukouben.jpg");
        photo.getParentFile().mkdirs();
        // Writes three bytes only; the upload requests below carry the file, and its contents are
        // never read back.
        write(photo); // the household register page, picked from the album
        tap(household.findViewById(R.id.btn_hkb));
        // Confirming with no photo asks for the applicant's page first.
        assertEquals("请上传申请人户口本照片", ShadowToast.getTextOfLatestToast());
        for (int slot : new int[]{R.id.iv_benren, R.id.iv_huzhu}) {
            tap(household.findViewById(slot));
            Intent picker = shadowOf(household).getNextStartedActivityForResult().intent;
            // The album picker answers with the chosen paths under the select_result key.
            shadowOf(household).receiveResult(picker, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
            // Cleared so this slot's wait is met by its own upload, not by the one the first slot
            // left recorded.
            backend.requests.clear();
            await(backend, "loan-ccp/contract");
        }
        tap(household.findViewById(R.id.btn_hkb));
        // Both photos uploaded, confirming closes the household screen.
        assertTrue(household.isFinishing());
        // Only the result code is handed back; the basic screen needs no data from it.
        shadowOf(basic).receiveResult(toHousehold, shadowOf(household).getResultCode(), null);
        tap(basic.findViewById(R.id.tv_sure));
        // Household photos done, the land ownership proof is the next requirement.
        assertEquals("请上传土地权属证明", ShadowToast.getTextOfLatestToast());
        tap(basic.findViewById(R.id.tv_quanshuzhengming));
        // The proof screen's result is faked as RESULT_OK with no data.
        shadowOf(basic).receiveResult(shadowOf(basic).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        tap(basic.findViewById(R.id.tv_sure));
        await(backend, "loan-ccp/loan-apply");
        // The final application carries the amount typed on the first form as a part of its own.
        assertTrue(form(backend.request("loan-ccp/loan-apply")).contains("\r\n\r\n30000\r\n"));
        // A successful application starts the success screen.
        assertEquals(CapitalSuccessActivity.class.getName(), shadowOf(basic).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once the branches of the bank picked on the loan form are in, no loading spinner stays over it. */
    @Test
    public void j62_loadingClosesOnceAnswered() {
        backend.data("loan-ccp/re-bank", "[{\"bank_code\":\"B1\",\"bank_name\":\"农商行\"}]");
        CapitalOneActivity one = loanForm();
        // No spinner may stay once the form and its first lists are answered.
        noSpinnerLeft();
        choose(one, R.id.tv_bank_name, 0);
        await(backend, "loan-ccp/re-bank-machine");
        // And none after the branch list for the chosen bank is answered.
        noSpinnerLeft();
    }

    /** No loading spinner shows over any screen opened (its dismissal waits half a second). */
    private static void noSpinnerLeft() {
        // Advances the main looper by a second, past the half-second delay before a spinner is
        // dismissed.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Counts only dialogs still showing that hold the loading image, so closed or unrelated
        // dialogs are ignored.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.ivLoading) != null));
    }

    /** The bank field tapped after the bank list failed to load opens an empty choice. */
    @Test
    public void j62_bankFieldAfterBankListFailed() {
        // The bank list fails, so the form holds no banks.
        backend.body("loan-ccp/re-bank", "{\"success\":false,\"code\":\"500\",\"message\":\"系统繁忙\",\"data\":null}");
        CapitalOneActivity one = loanForm();
        tap(one.findViewById(R.id.tv_bank_name));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The picker still opens, holding no rows at all.
        assertEquals(0, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_btn_dialog)).getAdapter().getItemCount());
    }

    @Test
    public void j62_bindBankCardChecksAndSends() {
        // No saved cards; the code request and the bind each answer with a message that is shown
        // as a toast.
        backend.data("cotton-farmers/banks", "[]").data("loan-ccp/send-mess", "{\"msg\":\"验证码已发送\"}")
                .data("loan-ccp/p-bank", "{\"msg\":\"绑定成功\"}");
        BankActivity banks = Robolectric.buildActivity(BankActivity.class).setup().get();
        RecyclerView cards = banks.findViewById(R.id.swipe_target);
        // Even with no cards the list holds a row, the one with the add-card button.
        until(() -> cards.getChildCount() > 0);
        tap(cards.getChildAt(0).findViewById(R.id.layAddBankCard));
        BankCardAddActivity add = next(banks, BankCardAddActivity.class);
        // The card holder's name comes from the saved user.
        assertEquals("张三", text(add, R.id.tvName));
        type(add.findViewById(R.id.etPhone), "1380000");
        tap(add.findViewById(R.id.tvGetCode));
        // A seven-digit phone is rejected before any code request; the eleven-digit one below is
        // sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.etPhone), "13800000000");
        tap(add.findViewById(R.id.tvGetCode));
        until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code request posts the phone alone.
        assertEquals("phone=13800000000", form(backend.request("loan-ccp/send-mess")));
        tap(add.findViewById(R.id.btn_bangding));
        // The bind checks card number, then code, one toast at a time.
        assertEquals("请输入银行卡卡号", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.etCardNumber), "6222020000000000");
        type(add.findViewById(R.id.etBankAddress), "农商行城关支行");
        tap(add.findViewById(R.id.btn_bangding));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.et_mess), "1234");
        tap(add.findViewById(R.id.btn_bangding));
        await(backend, "loan-ccp/p-bank");
        // The exact body fixes field order, and the name and branch address arrive percent-encoded
        // as UTF-8.
        assertEquals("phone=13800000000&username=%E5%BC%A0%E4%B8%89&bank_card=6222020000000000"
                + "&bank_address=%E5%86%9C%E5%95%86%E8%A1%8C%E5%9F%8E%E5%85%B3%E6%94%AF%E8%A1%8C&verification_key=1234",
                form(backend.request("loan-ccp/p-bank")));
        // The bound card is confirmed, the form closes and the card list asks for the cards again.
        Backend.await(add::isFinishing);
        // The bind's answer message is the toast shown.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Cards are asked for twice: once when the list opens and once after the card is bound.
        assertEquals(2, backend.requests.stream().filter(r -> r.getPath().contains("cotton-farmers/banks")).count());
        noSpinnerLeft();
    }

    /** The applicant form filled from a saved applicant record, as the server's user answer carries it (J62: nothing opens it yet). */
    private static LoansUserActivity applicantForm(String nation) {
        // The nation is spliced in as given, so an empty string gives a record with no nation.
        LoansUserModel record = new Gson().fromJson("{\"user\":{\"cus_name\":\"张三\",\"mobile\":\"13800000000\",\"indiv_sex\":\"1\","
                + "\"indiv_ntn\":\"" + nation + "\",\"indiv_houh_reg_add\":\"石河子市\",\"cert_code\":\"650101199001011234\","
                + "\"county\":\"新疆维吾尔自治区\",\"city\":\"乌鲁木齐市\",\"place\":\"天山区\",\"post_addr\":\"幸福路1号\","
                + "\"indiv_mar_st\":\"10\",\"indiv_ann_incm\":\"60000\",\"id_card\":{\"cover_img\":\"\",\"back_img\":\"\"}}}",
                LoansUserModel.class);
        // USERTYPE 1 and the record as USERDATA are the extras the form is started with here.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoansUserActivity.class)
                .putExtra("USERTYPE", 1).putExtra("USERDATA", record);
        return Robolectric.buildActivity(LoansUserActivity.class, start).setup().get();
    }

    /** Taps the ID card side and picks a photo of it from the album. */
    private static void pickIdPhoto(LoansUserActivity form, int side) throws Exception {
        tap(form.findViewById(side));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPhotoAlbum));
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // The view id in the file name keeps the two sides' photos in separate files.
        File photo = new File(form.getCacheDir(), "id" + side + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A blank 100 by 68 PNG; the recognition answer is staged, so the picture's contents
            // never matter.
            Bitmap.createBitmap(100, 68, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album answers with the file's URI as the intent's data.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
    }

    /** A saved applicant record with no nation opens the form, which then asks for the nation. */
    @Test
    public void j62_applicantRecordWithoutNationAsksForIt() {
        LoansUserActivity form = applicantForm("");
        assertEquals("张三", text(form, R.id.et_loans_user_Name));
        // An empty nation in the record leaves the nation field empty.
        assertEquals("", text(form, R.id.tvNation));
        tap(form.findViewById(R.id.btn_updata_loans));
        // Saving then stops at the nation check.
        assertEquals("请选择民族", ShadowToast.getTextOfLatestToast());
    }

    /** A nation read from the ID card that is not on the list is picked from the list before the applicant is sent. */
    @Test
    public void j62_recognisedNationOffTheListIsPickedBeforeSending() throws Exception {
        // The recognition answer carries a nation that is not on the form's list.
        backend.data("loan-ccp/id-identity", "{\"name\":\"张三\",\"sex\":\"男\",\"nationality\":\"穿青人\",\"address\":\"石河子市\","
                + "\"num\":\"650101199001011234\"}").data("loan-ccp/p-user", "{\"msg\":\"ok\"}");
        LoansUserActivity form = applicantForm("汉族");
        pickIdPhoto(form, R.id.ivCertification1);
        await(backend, "loan-ccp/id-identity");
        // The recognised nation is shown with the nation suffix appended.
        assertEquals("穿青人族", text(form, R.id.tvNation));
        pickIdPhoto(form, R.id.ivCertification2);
        tap(form.findViewById(R.id.btn_updata_loans));
        assertEquals("请选择民族", ShadowToast.getTextOfLatestToast());
        // The refused save sent nothing to the server.
        assertEquals(null, backend.request("loan-ccp/p-user"));

        // The first entry of the nation picker is the one confirmed.
        pickFirst(form, R.id.layNation);
        assertEquals("汉族", text(form, R.id.tvNation));
        tap(form.findViewById(R.id.btn_updata_loans));
        await(backend, "loan-ccp/p-user");
        String sent = form(backend.request("loan-ccp/p-user"));
        // The save carries the picked nation and its code as whole multipart values.
        assertTrue(sent, sent.contains("\r\n\r\n汉族\r\n") && sent.contains("\r\n\r\nHA\r\n"));
    }

    private static void write(File file) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // Three arbitrary bytes; the tests check names and upload requests, not the picture.
            out.write(new byte[]{1, 2, 3});
        } catch (java.io.IOException e) {
            // A write failure fails the test at once.
            throw new AssertionError(e);
        }
    }

    @Test
    public void j63_myLoanApplications() {
        // One application with two steps, listed earliest first in the answer.
        backend.data("loan-ccp/re-loan-acc", "[{\"loan_pro\":\"棉农贷\",\"created_at\":\"2026-03-01\",\"cust_mgr_name\":\"李经理\","
                + "\"status\":{\"status\":1},\"view\":[{\"content\":\"已提交\",\"created_at\":\"2026-03-01 09:00\"},"
                + "{\"content\":\"审核中\",\"created_at\":\"2026-03-02 10:30\"}]}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouteManager.getInstance().toCapitalHelpActivity(main);
        CapitalHelpActivity home = next(main, CapitalHelpActivity.class);
        // The title's right-hand text opens the list of the user's applications.
        tap(home.findViewById(R.id.tv_title_right));
        CapitalHelpOrderActivity orders = next(home, CapitalHelpOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.swipe_target);
        until(() -> list.getChildCount() > 0);
        // The list request carries the token as its Authorization header.
        assertEquals("tok", backend.request("loan-ccp/re-loan-acc").getHeader("Authorization"));
        assertEquals("李经理", ((TextView) list.getChildAt(0).findViewById(R.id.tv_KHJL)).getText().toString());
        tap(list.getChildAt(0));

        MyLoandItemActivity steps = next(orders, MyLoandItemActivity.class);
        RecyclerView rows = steps.findViewById(R.id.swipe_target);
        // Waits for both step rows before reading them.
        until(() -> rows.getChildCount() > 1);
        // Steps are shown newest first, the reverse of the answer's order, and only the time of
        // day is shown.
        assertEquals("审核中", ((TextView) rows.getChildAt(0).findViewById(R.id.tvInfo)).getText().toString());
        assertEquals("10:30", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTime)).getText().toString());
        assertEquals("已提交", ((TextView) rows.getChildAt(1).findViewById(R.id.tvInfo)).getText().toString());
    }

    /** Opens the row's picker and confirms its first option. */
    private static void pickFirst(Activity a, int rowId) {
        // Opens the row's picker and confirms with its OK button, taking the first option.
        tap(a.findViewById(rowId));
        ShadowLooper.idleMainLooper();
        tap(a.findViewById(R.id.tvOK));
        ShadowLooper.idleMainLooper();
    }

    /** No caller: built, not routed. */
    @Test
    public void j64_oldMutualFundLoanApply() {
        // Four extras give the loan, free and directional amounts and the product id.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CapitalHelpApplyActivity.class)
                .putExtra("CAPITALHELP_LOAN_AMOUNT", "20000").putExtra("CAPITALHELP_FREE_AMOUNT", "8000")
                .putExtra("CAPITALHELP_DIRECTIONAL_AMOUNT", "12000").putExtra("CAPITALHELP_PRODUCT_ID", "P1");
        CapitalHelpApplyActivity apply = Robolectric.buildActivity(CapitalHelpApplyActivity.class, start).setup().get();
        EditText amount = apply.findViewById(R.id.et_capity_apply);
        // The amount hint starts from the free amount.
        assertEquals("最高可贷8000元", amount.getHint().toString());
        tap(apply.findViewById(R.id.rl_capital_right));
        // Switching to the right-hand type changes the hint to the directional amount.
        assertEquals("最高可贷12000元", amount.getHint().toString());
        type(amount, "3000");
        backend.data("loans/loan", "{\"username\":\"张三\",\"bank_card\":\"6222020200001234\",\"loan_rate\":\"0.05\","
                + "\"repayment_way\":[{\"id\":\"R1\",\"name\":\"到期还款\"}],\"loan_time\":[{\"month\":\"6\"}],"
                + "\"purpose\":[{\"id\":\"U2\",\"type_content\":\"买化肥\"}]}");
        tap(apply.findViewById(R.id.tv_capital_help_apply_for));
        await(backend, "loans/loan");
        // The first request posts the amount, the loan type and the product id.
        assertEquals("loan_amount=3000&loan_type=1&product_id=P1", form(backend.request("loans/loan")));
        // A full wait lets the answer start the course screen.
        Backend.await(() -> false);

        CapitalApplyCourseActivity course = next(apply, CapitalApplyCourseActivity.class);
        // The card number keeps its first and last four digits, with stars between.
        assertEquals("6222************1234", text(course, R.id.tv_card));
        tap(course.findViewById(R.id.tv_submit));
        // Submitting with no repayment way chosen is refused.
        assertEquals("请选择还款方式", ShadowToast.getTextOfLatestToast());
        backend.data("loans/get-interest", "{\"interest\":\"45\"}");
        pickFirst(course, R.id.ll_payment_method_select);
        pickFirst(course, R.id.ll_loan_time_select);
        // The total interest is asked for once the repayment way and term are chosen, and shown
        // when answered.
        until(() -> text(course, R.id.tv_loan_gross_interest).length() > 0);
        assertEquals("45", text(course, R.id.tv_loan_gross_interest));
        pickFirst(course, R.id.ll_purpose_select);
        backend.data("loans/apply", "{\"errmsg\":\"申请已提交\"}");
        // Purpose chosen, submitting sends the application.
        tap(course.findViewById(R.id.tv_submit));
        await(backend, "loans/apply");
        until(course::isFinishing);
        String sent = form(backend.request("loans/apply"));
        // The application carries the chosen term, type, purpose and repayment way.
        assertTrue(sent, sent.contains("loan_time=6") && sent.contains("loan_type=1") && sent.contains("purpose_id=U2")
                && sent.contains("repayment_way_id=R1"));
        // The answer's errmsg is shown as the toast.
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
    }
    /** Built, not routed: nothing starts the land-proof screen of the personal info. It opens with one proof on the server. */
    private NewLandActivity landProof() {
        // One proof already on the server, with id 5.
        ParcelModel parcel = new Gson().fromJson("{\"img\":[{\"id\":5,\"img\":\"http://img.example/l.png\"}]}", ParcelModel.class);
        // The proof list is passed under PARCELIMG.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewLandActivity.class).putExtra("PARCELIMG", parcel);
        return Robolectric.buildActivity(NewLandActivity.class, start).setup().get();
    }

    @Test
    public void landProofOnTheServerIsDeleted() {
        NewLandActivity land = landProof();
        RecyclerView tiles = land.findViewById(R.id.recyclerView);
        backend.data("loan-ccp/de-img", "{\"msg\":\"ok\"}");
        // Tile 0 is the stored proof; its delete icon opens a confirmation dialog.
        tap(row(tiles, 0).findViewById(R.id.ivDel));
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE); // 确定
        await(backend, "loan-ccp/de-img");
        // The delete request carries the token and the proof id as a query parameter.
        assertEquals("tok", backend.request("loan-ccp/de-img").getHeader("Authorization"));
        assertEquals("5", backend.request("loan-ccp/de-img").getRequestUrl().queryParameter("id"));
        // Only the add tile remains once the stored proof is removed.
        assertEquals(1, tiles.getAdapter().getItemCount()); // the add tile alone
        noSpinnerLeft();
    }

    @Test
    public void landProofPickedIsUploaded() {
        NewLandActivity land = landProof();
        shadowOf(land.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tile 1, after the stored proof, is the add tile.
        android.widget.ImageView add = row(land.findViewById(R.id.recyclerView), 1).findViewById(R.id.ivImage);
        // tap fails on a view that shows no picture, so the add image must be loaded first.
        until(() -> add.getDrawable() != null); // the add picture is loaded
        tap(add);
        Intent picker = shadowOf(land).getNextStartedActivityForResult().intent;
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "land.jpg");
        photo.getParentFile().mkdirs();
        write(photo); // the land certificate, picked from the album
        // The album picker answers with the photo's path under select_result.
        shadowOf(land).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
        backend.data("loan-ccp/contract", "{\"msg\":\"ok\"}");
        // Uploading sends the picked photo; the screen closes once it is answered.
        tap(land.findViewById(R.id.layUpImg));
        await(backend, "loan-ccp/contract");
        until(land::isFinishing);
        // The upload carries the file's name in its body.
        assertTrue(form(backend.request("loan-ccp/contract")).contains("land.jpg"));
        // The screen closes with RESULT_OK after the upload.
        assertEquals(Activity.RESULT_OK, shadowOf(land).getResultCode());
        noSpinnerLeft();
    }
}
