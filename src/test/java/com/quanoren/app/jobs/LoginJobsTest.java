/*
 * Drives the app's login, registration and account-security screens end to end under Robolectric,
 * against a local Backend that records every request and answers with canned JSON per endpoint
 * path. Each test sets the answers it needs, opens screens through show and next, taps and types
 * through the JobScreens helpers, and waits with Backend.await for asynchronous answers. It then
 * asserts on form bodies, Authorization headers, toasts and the activity started next. Helpers
 * chain into each other: loginEntry and settings start from MainActivity, safety goes through
 * settings, and phoneHome goes through safety. Per-test state lives in the UserManager singleton,
 * the backend and the shown list, so setUp and tearDown reset all three.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.form;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.myinfo.MyInfoActivity;
import com.quanoren.app.ui.my.myinfo.basice.UserInfoActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHelpActivity;
import com.quanoren.app.ui.my.setting.AboutActivity;
import com.quanoren.app.ui.my.setting.LookProtocol;
import com.quanoren.app.ui.my.setting.SettingActivity;
import com.quanoren.app.ui.home.insurance_yuangong.BinDingUserActivity;
import com.quanoren.app.ui.my.my.FaceLivenessExpActivity;
import com.quanoren.app.ui.my.my.MySettingActivity;
import com.quanoren.app.ui.my.my.SafetyActivity;
import com.quanoren.app.ui.my.my.accountmanager.AccountSelectHintActivity;
import com.quanoren.app.ui.my.my.accountmanager.AccountSelectHomeActivity;
import com.quanoren.app.ui.my.my.accountmanager.AccountSelectInputActivity;
import com.quanoren.app.ui.my.my.accountmanager.AccountSelectResultActivity;
import com.quanoren.app.ui.my.my.accountmanager.ChangeNoticeOneActivity;
import com.quanoren.app.ui.my.my.accountmanager.ChangeNoticeTwoActivity;
import com.quanoren.app.ui.my.my.accountmanager.ChangePhoneHomeActivity;
import com.quanoren.app.ui.my.my.accountmanager.ChangePhoneInputActivity;
import com.quanoren.app.ui.my.my.accountmanager.ChangeStepNoticeActivity;
import com.quanoren.app.ui.my.my.accountmanager.LogoutAccountHintActivity;
import com.quanoren.app.ui.my.my.accountmanager.LogoutAccountNoticeActivity;
import com.quanoren.app.ui.login.AuthorizationActivity;
import com.quanoren.app.ui.login.AuthorizationDataActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.login.login.OneKeyLoginActivity;
import com.quanoren.app.ui.login.login.PasswrodActivity;
import com.quanoren.app.ui.login.login.SetPassWordActivity;
import com.quanoren.app.ui.login.login.VerificationActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** Log in, register and account security (jobs J1-J11). */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Eleven digits starting with 1, so it passes the login entry's check, unlike the ten-digit
     * number starting with 2 that loginEntryChecksThePhoneNumber expects to be refused.
     */
    private static final String PHONE = "13812345678";
    /**
     * Serves both as the user-app/detail answer and as the model that logIn saves; the safety
     * screen shows its mobile_phone, and its id_code is the one the identity tests accept.
     */
    private static final String USER = "{\"mobile_phone\":\"" + PHONE + "\",\"id_code\":\"650102199001011239\",\"cotton_plants\":{}}";
    /**
     * Created anew in every setUp, so canned answers and recorded requests never carry from one
     * test to the next.
     */
    private Backend backend;
    /**
     * Every controller built by show, in build order; tearDown destroys them all, and j10_logOut
     * takes index 0 as the MainActivity that settings() builds first.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so requests sent during a screen's setup already
        // reach it.
        backend = new Backend().start();
        // UserManager is a process-wide singleton, so a login saved by an earlier test would
        // otherwise still be active here.
        UserManager.getInstance().logout();
        // The key is "IS_LOADED" followed by the app's version code (version code 5 gives
        // IS_LOADED5), so it is read from the running application rather than written as a
        // constant.
        PrefsUtils.write(RuntimeEnvironment.getApplication(),
                "IS_LOADED" + SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()), true);
    }

    @After
    public void tearDown() throws Exception {
        // Lets the answers still on their way arrive, then closes the screens, so nothing of this test reaches the next.
        Backend.quiet();
        // Screens are driven through pause, stop and destroy in the order they were built.
        for (ActivityController<?> controller : shown) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        // Stopped only after every screen is destroyed, so the server is still answering while the
        // screens shut down.
        backend.stop();
    }

    /**
     * Drains what MainActivity posted to the main looper during setup, so the caller's first tap
     * meets a settled screen.
     */
    private MainActivity main() {
        MainActivity main = show(MainActivity.class, null);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Logs in without the login screens. The detail answer is set first, and the saved token "tok"
     * is what later asserts expect in Authorization headers.
     */
    private void logIn() {
        backend.data("user-app/detail", USER);
        UserModel user = new Gson().fromJson(USER, UserModel.class);
        user.setAccess_token("tok");
        UserManager.getInstance().save(user, false);
    }

    /**
     * setup() takes the activity through create, start, resume and visible. Recording the
     * controller here is what lets tearDown close every screen, including those built through
     * next.
     */
    private <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        shown.add(controller);
        return controller.setup().get();
    }

    /** Builds the activity that the given one started last. */
    private <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started intent can be
        // built only once. Callers that only check a start without building it use this call
        // directly.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast, with both class names, when the screen started a different activity than the
        // test expects.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent is passed on, so its extras (mobile_phone, TYPE and the like) reach
        // the built screen.
        T activity = show(expected, intent);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Logged out: the My tab sends to the login entry, where the phone number is sent. */
    private LoginDefaultActivity loginEntry(String status) {
        // The status value decides where the entry goes. In these tests "1" leads to the code
        // screen and registration, "2" to the code screen and code login, and "3" to the password
        // screen.
        backend.data("user-app/user-status", "{\"status\":" + status + "}")
                .data("login/captcha", "{\"key\":\"k1\"}")
                .data("user-app/validate-code", "{}")
                .data("user-app/detail", USER);
        MainActivity main = main();
        // Logged out, tapping the My tab starts the login entry instead of showing the tab.
        tap(main.findViewById(R.id.rl_home_my));
        LoginDefaultActivity login = next(main, LoginDefaultActivity.class);
        type(login, R.id.et_login_phone, PHONE);
        click(login, R.id.tv_login_btn);
        // The entry starts its next screen only after the user-status answer arrives. peek leaves
        // that intent queued so the caller's next() can still build it.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Logged in: My tab, then its settings row. */
    private MySettingActivity settings() {
        // Must run before main(), so MainActivity is built already logged in and its My tab offers
        // the settings row.
        logIn();
        MainActivity main = main();
        tap(main.findViewById(R.id.rl_home_my));
        // The row lives in MainActivity's My tab, so MySettingActivity is started from main, and
        // next reads it from there.
        tap(main.findViewById(R.id.tv_setting));
        return next(main, MySettingActivity.class);
    }

    /**
     * loginStatus feeds user-status, which decides the login-password row: "3" shows it as set and
     * "2" as not set in the j6 tests. wx is the getwx answer.
     */
    private SafetyActivity safety(String loginStatus, String wx) {
        backend.data("user-app/user-status", "{\"status\":" + loginStatus + "}").data("user-app/getwx", wx);
        MySettingActivity settings = settings();
        tap(settings.findViewById(R.id.tv_safety));
        SafetyActivity safety = next(settings, SafetyActivity.class);
        TextView restPass = safety.findViewById(R.id.tv_safety_rest_pass);
        // The row text and the WeChat state come from separate answers, so the wait covers both
        // the getwx request and the filled login-password row.
        Backend.await(() -> backend.request("user-app/getwx") != null && restPass.getText().length() > 0);
        return safety;
    }

    /** Types the code on the verification screen once its code request has had time to be answered. */
    private void verify(VerificationActivity code) {
        // A recorded captcha request does not yet mean its key k1 has reached the screen.
        Backend.await(() -> backend.request("login/captcha") != null);
        // Captured once as an effectively final local so the lambda below can compare against it
        // while Backend.await polls.
        long until = System.currentTimeMillis() + 300;
        Backend.await(() -> System.currentTimeMillis() > until);
        // Typing before the key arrives is refused with a request to resend, as
        // failedAnswersShowTheServersMessage shows. After the wait, the four keys make the
        // verification_code=1234 that the form asserts expect.
        typeKeys(code, R.id.phone_ver, "1234");
    }

    /**
     * Taps happen in argument order, so click(screen, R.id.tv_agree, R.id.tv_next) ticks the
     * agreement before moving on.
     */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            tap(activity.findViewById(id));
        }
    }

    private static void type(Activity activity, int id, String text) {
        JobScreens.type(activity.findViewById(id), text);
    }

    /** The code screen's countdown reads the wall clock: instrumented, it reads the clock the main looper runs on. */
    @Test
    @Config(instrumentedPackages = "com.quanoren.app.widget.CountdownNoRecordTextView")
    public void j1_registerWithSmsCode() {
        // The token "tok1" from this answer is expected later both in UserManager and in the
        // detail request's header.
        backend.data("user-app/register", "{\"access_token\":\"tok1\"}");
        LoginDefaultActivity login = loginEntry("1");
        VerificationActivity code = next(login, VerificationActivity.class);
        // Waits for the first code request, so the later count of two captcha requests includes
        // it.
        Backend.await(() -> backend.request("login/captcha") != null);
        click(code, R.id.tv_Server);
        // Reading the started intent removes it, so the two link screens do not stand in front of
        // SetPassWordActivity when next() is called at the end.
        assertEquals("服务协议", shadowOf(code).getNextStartedActivity().getStringExtra(WebViewActivity.TITLE));
        click(code, R.id.tv_Secrecy);
        assertEquals("隐私政策", shadowOf(code).getNextStartedActivity().getStringExtra(WebViewActivity.TITLE));
        // The SMS never came: once the countdown has run out, 获取验证码 asks for a new code.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The looper's clock has moved 60 seconds, and the instrumented countdown reads that
        // clock, so the button text is back to its request label.
        assertEquals("获取验证码", ((TextView) code.findViewById(R.id.tvGetCode)).getText().toString());
        click(code, R.id.tvGetCode);
        // Counts by path suffix. One request from opening the screen plus one from the tap gives
        // exactly 2.
        Backend.await(() -> backend.requests.stream().filter(r -> r.getPath().endsWith("login/captcha")).count() == 2);
        assertEquals(2, backend.requests.stream().filter(r -> r.getPath().endsWith("login/captcha")).count());
        // The first await inside verify passes at once because both captcha requests are already
        // recorded.
        verify(code);
        Backend.await(() -> UserManager.getInstance().isLogin());
        // A registration asks for the code with is_login=0, while code login and account
        // cancelling send is_login=1.
        assertEquals("mobile_phone=" + PHONE + "&is_login=0", form(backend.request("login/captcha")));
        // Unlike the other calls, the key goes to validate-code as a query parameter rather than
        // in a form body.
        assertEquals("k1", backend.request("user-app/validate-code").getRequestUrl().queryParameter("verification_key"));
        assertEquals("mobile_phone=" + PHONE + "&verification_key=k1&verification_code=1234", form(backend.request("user-app/register")));
        assertEquals("tok1", UserManager.getInstance().getUserModel().getAccess_token());
        // The detail request made after registering carries the new token as the bare
        // Authorization value, with no scheme in front.
        assertEquals("tok1", backend.request("user-app/detail").getHeader("Authorization"));
        next(code, SetPassWordActivity.class);
        // Registration closes both the code screen and the login entry underneath it.
        assertTrue(code.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void j1_codeLoginForAccountWithoutPasswordThenSetsOne() {
        // Status "2" below sends the entry to code login; login/login answers with "tok4", and
        // add-password then sets the missing password.
        backend.data("login/login", "{\"access_token\":\"tok4\"}").data("user-app/add-password", "{}");
        VerificationActivity code = next(loginEntry("2"), VerificationActivity.class);
        verify(code);
        Backend.await(() -> UserManager.getInstance().isLogin());
        assertEquals("mobile_phone=" + PHONE + "&is_login=1", form(backend.request("login/captcha")));
        assertEquals("mobile_phone=" + PHONE + "&verification_key=k1&verification_code=1234", form(backend.request("login/login")));
        SetPassWordActivity set = next(code, SetPassWordActivity.class);
        // Five characters are refused by a toast before any request is sent; the confirmation
        // field is still empty at that point.
        type(set, R.id.et_password_pass, "abc12");
        click(set, R.id.tv_password_btn);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_password_pass, "abc123");
        type(set, R.id.et_password_pass_affirm, "abc123");
        click(set, R.id.tv_password_btn);
        // The screen finishes only after the add-password answer, so this wait also guarantees the
        // request is recorded.
        Backend.await(() -> set.isFinishing());
        // The header carries the token from this test's code login, not the "tok" that logIn would
        // save.
        assertEquals("tok4", backend.request("user-app/add-password").getHeader("Authorization"));
        assertEquals("mobile_phone=" + PHONE + "&password=abc123", form(backend.request("user-app/add-password")));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginEntryChecksThePhoneNumber() {
        MainActivity main = main();
        // The order tab also sends a logged-out user to the login entry.
        tap(main.findViewById(R.id.rl_home_order));
        LoginDefaultActivity login = next(main, LoginDefaultActivity.class);
        // An empty number is checked first, with its own toast.
        click(login, R.id.tv_login_btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2 are refused by the local format check.
        type(login, R.id.et_login_phone, "2381234567");
        click(login, R.id.tv_login_btn);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        // Neither refused number reaches the server: no user-status request was recorded.
        assertNull(backend.request("user-app/user-status"));
    }

    @Test
    public void failedAnswersShowTheServersMessage() {
        // body is given whole failure answers (success false, code, message), while data is given
        // only payloads in these tests.
        backend.body("user-app/login", "{\"success\":false,\"code\":\"500\",\"message\":\"密码错误\"}");
        PasswrodActivity password = next(loginEntry("3"), PasswrodActivity.class);
        // An empty password is refused locally, before the failing login answer comes into play.
        click(password, R.id.tv_password_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.et_password_pass, "wrong1");
        click(password, R.id.tv_password_btn);
        // The toast text is the message field of the server's failure answer.
        Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login keeps the password screen open and saves no user.
        assertFalse(password.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        // A code typed before any code was handed out asks for a new one.
        backend.body("login/captcha", "{\"success\":false,\"code\":\"500\",\"message\":\"发送过于频繁\"}");
        // This row on the password screen opens code login, whose captcha request now fails.
        click(password, R.id.tv_password_code);
        VerificationActivity code = next(password, VerificationActivity.class);
        Backend.await(() -> "发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        // With no key handed out, typing a code only produces the resend toast, and login/login is
        // never sent.
        typeKeys(code, R.id.phone_ver, "1234");
        assertEquals("请重新发送验证码", ShadowToast.getTextOfLatestToast());
        assertNull(backend.request("login/login"));
    }

    /** Built, not routed: nothing starts the one-key screen; its carrier SDK is a stand-in that gives no token. */
    @Test
    public void j4_oneKeyLoginFallsBackToOtherLogin() {
        // Built directly from a null intent, because no screen in this flow starts it.
        OneKeyLoginActivity oneKey = show(OneKeyLoginActivity.class, null);
        ShadowLooper.idleMainLooper();
        assertEquals("一键登录失败切换到其他登录方式", ShadowToast.getTextOfLatestToast());
        // The dialog shown while the one-key attempt runs is closed again, and the screen stays
        // open for another way of logging in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(oneKey.isFinishing());
    }

    /** Built, not routed: nothing starts the authorisation screen. */
    @Test
    public void j5_syncIdentityWithInsuranceDataCentre() {
        logIn();
        backend.data("user-app/synchronize", "{\"errmsg\":\"同步成功\"}");
        // The screen reads its token and number from these extras rather than from UserManager.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizationActivity.class)
                .putExtra("access_token", "tok").putExtra("PHONE", PHONE);
        AuthorizationActivity confirm = show(AuthorizationActivity.class, intent);
        click(confirm, R.id.button2);
        AuthorizationDataActivity data = next(confirm, AuthorizationDataActivity.class);
        // The next screen pre-fills the phone field from the PHONE extra it was handed.
        assertEquals(PHONE, ((EditText) data.findViewById(R.id.et_mobile)).getText().toString());
        type(data, R.id.et_Name, "张三");
        // This number differs from the accepted one only in its last character and is refused
        // locally with a toast.
        type(data, R.id.et_idcard, "650102199001011230");
        click(data, R.id.btn_jieru);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        type(data, R.id.et_idcard, "650102199001011239");
        click(data, R.id.btn_jieru);
        // A successful synchronize answer shows an AlertDialog, which the wait uses as the sign
        // that the answer arrived.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        RecordedRequest sync = backend.request("user-app/synchronize");
        assertEquals("tok", sync.getHeader("Authorization"));
        // The name is sent as UTF-8 percent-encoding in the form body, after the phone and ID
        // fields.
        assertEquals("mobile_phone=" + PHONE + "&id_code=650102199001011239&name=%E5%BC%A0%E4%B8%89", form(sync));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the success dialog moves on to MyInfoActivity.
        JobScreens.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MyInfoActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j5_thirdFailedSyncLeadsToTheRegistrationInfo() {
        logIn();
        backend.body("user-app/synchronize", "{\"success\":false,\"code\":\"500\",\"message\":\"信息不符\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizationDataActivity.class).putExtra("PHONE", PHONE);
        AuthorizationDataActivity data = show(AuthorizationDataActivity.class, intent);
        type(data, R.id.et_Name, "张三");
        type(data, R.id.et_idcard, "650102199001011239");
        // Three failing attempts. The first two dialogs keep the positive button visible, and it
        // is tapped to retry. On the third (i == 3) that button is GONE and the negative one is
        // tapped.
        for (int i = 1; i <= 3; i++) {
            // Copied into an effectively final local so the lambda can compare the request count
            // for this round.
            int failures = i;
            click(data, R.id.btn_jieru);
            // Waiting for the count to reach exactly i, plus a showing dialog, keeps each round's
            // dialog from being mistaken for the previous one.
            Backend.await(() -> backend.requests.stream().filter(r -> r.getPath().endsWith("synchronize")).count() == failures
                    && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
            JobScreens.click(dialog, i == 3 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
        // After the third failure the screen sends the user to UserInfoActivity and finishes
        // itself.
        Intent next = shadowOf(data).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(data.isFinishing());
    }

    @Test
    public void j2_logInWithPassword() {
        backend.data("user-app/login", "{\"access_token\":\"tok2\"}");
        // Status "3" means the account has a password, so the entry starts the password screen.
        PasswrodActivity password = next(loginEntry("3"), PasswrodActivity.class);
        type(password, R.id.et_password_pass, "abc123");
        click(password, R.id.tv_password_btn);
        Backend.await(() -> UserManager.getInstance().isLogin());
        assertEquals("mobile_phone=" + PHONE + "&password=abc123", form(backend.request("user-app/login")));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tok2", UserManager.getInstance().getUserModel().getAccess_token());
        // A successful login closes the password screen after saving the token.
        assertTrue(password.isFinishing());
    }

    @Test
    public void j3_resetForgottenLoginPassword() {
        backend.data("user-app/forget-password", "{\"access_token\":\"tok3\"}");
        PasswrodActivity password = next(loginEntry("3"), PasswrodActivity.class);
        // This row starts the code screen for a password reset.
        click(password, R.id.tv_password_no);
        VerificationActivity code = next(password, VerificationActivity.class);
        verify(code);
        Backend.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        // Asking for a reset code sends only the phone number: neither is_login value appears
        // here.
        assertEquals("mobile_phone=" + PHONE, form(backend.request("login/captcha")));
        SetPassWordActivity set = next(code, SetPassWordActivity.class);
        type(set, R.id.et_password_pass, "newpass1");
        type(set, R.id.et_password_pass_affirm, "newpass1");
        click(set, R.id.tv_password_btn);
        Backend.await(() -> UserManager.getInstance().isLogin());
        // The reset request bundles the key, the typed code and the new password, and its answer
        // logs the user in with "tok3".
        assertEquals("mobile_phone=" + PHONE + "&verification_key=k1&verification_code=1234&password=newpass1",
                form(backend.request("user-app/forget-password")));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("tok3", UserManager.getInstance().getUserModel().getAccess_token());
    }

    @Test
    public void j3_setTransactionPasswordNeedsSixDigitsThenMarksItSet() {
        backend.data("login/captcha", "{\"key\":\"k1\"}").data("user-app/validate-code", "{}")
                .data("user-app/add-pay-password", "{}");
        // Answers are set before safety() builds the screens; getwx answers "{}", with no binding.
        SafetyActivity safety = safety("3", "{}");
        TextView trans = safety.findViewById(R.id.tv_transaction_password);
        assertEquals("未设置", trans.getText().toString());
        click(safety, R.id.tv_transaction_password);
        VerificationActivity code = next(safety, VerificationActivity.class);
        verify(code);
        Backend.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        SetPassWordActivity set = next(code, SetPassWordActivity.class);
        // Five digits fail the six-digit rule, which gives a different toast than the login
        // password's minimum-length rule.
        type(set, R.id.et_password_pass, "12345");
        click(set, R.id.tv_password_btn);
        assertEquals("密码为6位数字", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_password_pass, "123456");
        // The second field differs in its last digit, which triggers the mismatch check.
        type(set, R.id.et_password_pass_affirm, "123455");
        click(set, R.id.tv_password_btn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_password_pass_affirm, "123456");
        click(set, R.id.tv_password_btn);
        Backend.await(() -> set.isFinishing());
        // The pay-password form is sent without the phone number, and the key and code come from
        // the earlier verification.
        assertEquals("pay_password=123456&verification_key=k1&verification_code=1234", form(backend.request("user-app/add-pay-password")));
        assertEquals("tok", backend.request("user-app/add-pay-password").getHeader("Authorization"));
        assertEquals("设置交易密码成功", ShadowToast.getTextOfLatestToast());
        // The row on the still-open security screen shows the new state without being rebuilt.
        assertEquals("已设置", trans.getText().toString());
    }

    @Test
    public void j6_accountSecurityShowsStateAndUnbindsWeChat() {
        backend.data("user-app/cancel-otherlogin", "{}");
        // wxbind "1" with a nickname makes the WeChat row show that nickname.
        SafetyActivity safety = safety("3", "{\"wxbind\":\"1\",\"wx_nickname\":\"Nick\"}");
        assertEquals(PHONE, ((TextView) safety.findViewById(R.id.tv_safety_user)).getText().toString());
        assertEquals("已设置", ((TextView) safety.findViewById(R.id.tv_safety_rest_pass)).getText().toString());
        TextView wx = safety.findViewById(R.id.tv_bind_wx);
        // The nickname arrives with the getwx answer, which may land after safety() returns, hence
        // the separate wait.
        Backend.await(() -> wx.getText().length() > 0);
        assertEquals("Nick", wx.getText().toString());
        click(safety, R.id.tv_bind_wx);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button confirms the unbinding; afterwards the row text
        // empties and cancel-otherlogin is sent with type=1.
        JobScreens.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        Backend.await(() -> wx.getText().length() == 0);
        assertEquals("type=1", form(backend.request("user-app/cancel-otherlogin")));
        assertEquals("tok", backend.request("user-app/cancel-otherlogin").getHeader("Authorization"));
        tap(wx); // unbound, the row offers the binding again
    }

    @Test
    public void j6_loginPasswordRowOpensResetForTheUsersPhone() {
        // Status "2" marks an account without a login password.
        SafetyActivity safety = safety("2", "{}");
        assertEquals("未设置", ((TextView) safety.findViewById(R.id.tv_safety_rest_pass)).getText().toString());
        click(safety, R.id.tv_safety_rest_pass);
        Intent intent = shadowOf(safety).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), intent.getComponent().getClassName());
        // The TYPE extra 4 and the phone extra are what the code screen receives for a
        // login-password reset from this row.
        assertEquals(4, intent.getIntExtra("TYPE", 0));
        assertEquals(PHONE, intent.getStringExtra("mobile_phone"));
    }

    /**
     * Shared start for the phone-change and cancel tests: security screen, then the phone row.
     */
    private ChangePhoneHomeActivity phoneHome() {
        SafetyActivity safety = safety("3", "{}");
        click(safety, R.id.tv_safety_user);
        return next(safety, ChangePhoneHomeActivity.class);
    }

    @Test
    public void j7_changeBoundPhone() {
        String newPhone = "13900001111";
        backend.data("login/captcha", "{\"key\":\"k1\"}").data("user-app/validate-code", "{}")
                .data("cotton-farmers/modphone", "{}");
        ChangePhoneHomeActivity home = phoneHome();
        // phoneHome left user-status at 3. Switching to 1 here makes the check of the new number
        // let the change go on, whereas status 3 refuses it in the next test.
        backend.data("user-app/user-status", "{\"status\":1}");
        click(home, R.id.btn_change_phone);
        ChangePhoneInputActivity input = next(home, ChangePhoneInputActivity.class);
        type(input, R.id.et_input_phone, newPhone);
        click(input, R.id.btn_change_phone);
        // The input screen moves on only after the user-status answer for the new number.
        Backend.await(() -> shadowOf(input).peekNextStartedActivity() != null);
        ChangeStepNoticeActivity steps = next(input, ChangeStepNoticeActivity.class);
        click(steps, R.id.btn_next);
        ChangeNoticeOneActivity one = next(steps, ChangeNoticeOneActivity.class);
        // Each notice needs its agreement ticked before next does anything, so the order matters.
        click(one, R.id.tv_agree, R.id.tv_next);
        ChangeNoticeTwoActivity two = next(one, ChangeNoticeTwoActivity.class);
        click(two, R.id.tv_agree, R.id.tv_next);
        VerificationActivity code = next(two, VerificationActivity.class);
        verify(code);
        Backend.await(() -> shadowOf(code).peekNextStartedActivity() != null);
        // The code is sent to the new number, with is_login=0.
        assertEquals("mobile_phone=" + newPhone + "&is_login=0", form(backend.request("login/captcha")));
        // The change request carries only the new phone, authorised with the logged-in token.
        assertEquals("phone=" + newPhone, form(backend.request("cotton-farmers/modphone")));
        assertEquals("tok", backend.request("cotton-farmers/modphone").getHeader("Authorization"));
        // After the change the code screen returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j7_numberAlreadyRegisteredIsRefused() {
        ChangePhoneHomeActivity home = phoneHome();
        backend.data("user-app/user-status", "{\"status\":3}");
        click(home, R.id.btn_change_phone);
        ChangePhoneInputActivity input = next(home, ChangePhoneInputActivity.class);
        // Seven digits are refused locally, with no request.
        type(input, R.id.et_input_phone, "1390000");
        click(input, R.id.btn_change_phone);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(input, R.id.et_input_phone, "13900001111");
        click(input, R.id.btn_change_phone);
        // With status 3 the server-side check reports the number as taken, and no next screen is
        // started.
        Backend.await(() -> "该用户已经存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该用户已经存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void j8_cancelAccount() {
        backend.data("login/captcha", "{\"key\":\"k1\"}").data("user-app/validate-code", "{}")
                .data("cotton-farmers/cancel-account", "{\"msg\":\"注销成功\"}");
        ChangePhoneHomeActivity home = phoneHome();
        // JobScreens.text reads the button label.
        assertEquals("注销账户", JobScreens.text(home, R.id.btn_logout_account));
        click(home, R.id.btn_logout_account);
        LogoutAccountNoticeActivity notice = next(home, LogoutAccountNoticeActivity.class);
        // JobScreens.titled checks the notice screen's title.
        JobScreens.titled(notice, "注销账户");
        // Without the agreement ticked, confirming starts nothing.
        click(notice, R.id.tv_logout_account_sure);
        assertNull(shadowOf(notice).getNextStartedActivity());
        click(notice, R.id.tv_agree, R.id.tv_logout_account_sure);
        LogoutAccountHintActivity hint = next(notice, LogoutAccountHintActivity.class);
        click(hint, R.id.tv_agree, R.id.tv_next);
        VerificationActivity code = next(hint, VerificationActivity.class);
        verify(code);
        // Cancelling the account ends the login, so this wait is the sign that the cancel answer
        // arrived.
        Backend.await(() -> !UserManager.getInstance().isLogin());
        // Account cancelling asks for the code with is_login=1, like code login.
        assertEquals("mobile_phone=" + PHONE + "&is_login=1", form(backend.request("login/captcha")));
        assertEquals("tok", backend.request("cotton-farmers/cancel-account").getHeader("Authorization"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // After cancelling, the code screen starts MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j9_lookUpAccountsOnMyId() throws Exception {
        // Two accounts, so the result list below should hold exactly two rows.
        backend.data("cotton-farmers/get-account-byidcode", "[{\"mobile_phone\":\"13800000001\"},{\"mobile_phone\":\"13800000002\"}]");
        MySettingActivity settings = settings();
        click(settings, R.id.tv_smgl);
        AccountSelectHomeActivity home = next(settings, AccountSelectHomeActivity.class);
        click(home, R.id.rl_select);
        AccountSelectHintActivity hint = next(home, AccountSelectHintActivity.class);
        // Granted on the application before the query tap that leads to the input screen.
        shadowOf(hint.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("查询", JobScreens.text(hint, R.id.btn_select));
        click(hint, R.id.btn_select);
        AccountSelectInputActivity input = next(hint, AccountSelectInputActivity.class);
        assertEquals("查询", JobScreens.text(input, R.id.btn_select));
        click(input, R.id.btn_select);
        // With both fields empty, the toast repeats the name field's hint text.
        assertEquals(((EditText) input.findViewById(R.id.et_name)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(input, R.id.et_name, "张三");
        type(input, R.id.et_idcode, "650102199001011239");
        click(input, R.id.btn_select);
        // The input screen moves on only after the lookup answer.
        Backend.await(() -> shadowOf(input).peekNextStartedActivity() != null);
        assertEquals("tok", backend.request("cotton-farmers/get-account-byidcode").getHeader("Authorization"));
        // Fields are sent as name then idcode, with the name percent-encoded.
        assertEquals("name=%E5%BC%A0%E4%B8%89&idcode=650102199001011239", form(backend.request("cotton-farmers/get-account-byidcode")));
        // the face detector: the person picks a photo of their face
        FaceLivenessExpActivity face = next(input, FaceLivenessExpActivity.class);
        // A 40x20 PNG written to the cache directory serves as the photo the person picks.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the face screen a RESULT_OK answer with the photo's file URI for the activity it
        // started, which it then uploads.
        shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The face screen finishes once its upload is answered; the upload sends the image as
        // base64 in the img_base64 field.
        Backend.await(face::isFinishing);
        assertEquals("tok", backend.request("upload-face-img").getHeader("Authorization"));
        assertTrue(form(backend.request("upload-face-img")).startsWith("img_base64="));
        AccountSelectResultActivity result = next(face, AccountSelectResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Scrolling and idling makes the layout manager lay out row 1; findViewByPosition returns
        // null for rows not laid out.
        list.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        assertEquals("13800000002", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void j10_logOut() {
        MySettingActivity settings = settings();
        click(settings, R.id.tv_setting_quit);
        // The positive button of the logout dialog confirms it.
        JobScreens.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
        // the My tab shows again, without the logged-in user's certification state
        ActivityController<?> main = shown.get(0);
        // Pause then resume runs MainActivity's resume path again, as when returning from
        // settings.
        main.pause().resume();
        // Logged out, the certification state view is not shown.
        assertFalse(main.get().findViewById(R.id.tv_auth_status).isShown());
    }

    /** Built, not routed: nothing starts the older settings screen. */
    @Test
    public void j10_legacySettingsLogOut() {
        logIn();
        // Built directly because nothing in the flow starts this screen.
        SettingActivity settings = show(SettingActivity.class, null);
        click(settings, R.id.layProtocol);
        assertEquals(LookProtocol.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The logout row is visible only because logIn ran first.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tvLogout).getVisibility());
        // Set after the screen is built but before the tap that sends the request.
        backend.data("user-app/logout", "{}");
        click(settings, R.id.tvLogout);
        // The screen finishes only after the logout answer, so the request is recorded by then.
        Backend.await(settings::isFinishing);
        assertEquals("tok", backend.request("user-app/logout").getHeader("Authorization"));
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void j10_rules_legacySettingsLogOutRefusedKeepsTheUser() {
        logIn();
        SettingActivity settings = show(SettingActivity.class, null);
        // A failure answer for the logout request.
        backend.body("user-app/logout", "{\"success\":false,\"code\":\"500\",\"message\":\"系统繁忙\"}");
        click(settings, R.id.tvLogout);
        // The toast is the screen's own failure text, not the server's message, unlike the login
        // failure above.
        Backend.await(() -> "退出登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("退出登录失败", ShadowToast.getTextOfLatestToast());
        // A refused logout keeps both the saved user and the screen.
        assertTrue(UserManager.getInstance().isLogin());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void j11_settingsPages() {
        backend.data("cotton-farmers/push-workslink", "{\"errmsg\":\"绑定成功\"}");
        MySettingActivity settings = settings();
        click(settings, R.id.tv_setting_about);
        // Each row starts its screen. Reading each intent removes it, so the next check sees only
        // the next row's start.
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.tv_setting_help);
        assertEquals(RebateHelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        click(settings, R.id.tv_setting_fuwu);
        assertEquals(WebViewActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // With no versions answer set for this test, the update check reports the app as current.
        click(settings, R.id.tv_setting_updata);
        Backend.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.tv_ygbd);
        BinDingUserActivity bind = next(settings, BinDingUserActivity.class);
        type(bind, R.id.et_username, "emp01");
        type(bind, R.id.et_password, "pw");
        // The binding screen sends the two fields and finishes when the answer arrives.
        click(bind, R.id.cv_submit);
        Backend.await(() -> bind.isFinishing());
        assertEquals("insuser=emp01&inspsword=pw", form(backend.request("cotton-farmers/push-workslink")));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding leaves result code 101 on the screen.
        assertEquals(101, shadowOf(bind).getResultCode());
        // Returns that code and intent to settings through the start-for-result intent, as Android
        // would after the bind screen closes.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, 101, shadowOf(bind).getResultIntent());
        // Once the result is received, the row reports the bound account in a toast instead of
        // opening the binding screen again; nothing is started.
        click(settings, R.id.tv_ygbd);
        assertEquals("已绑定，绑定账号：emp01", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void j11_newerVersionOffersTheDownload() {
        MySettingActivity settings = settings();
        // Waits for the versions request that settings() causes by itself, so the answer set next
        // is the one the tap's check reads.
        Backend.await(() -> backend.request("versions") != null);
        // code 999 is above the installed version, so the check offers the update.
        backend.data("versions", "{\"code\":999,\"name\":\"2.0\",\"size\":\"20M\",\"content\":\"new\",\"downloadUrl\":\"http://dl.example/a.apk\"}");
        click(settings, R.id.tv_setting_updata);
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts an activity whose data is the downloadUrl from the answer.
        JobScreens.click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(settings).getNextStartedActivity();
        assertEquals("http://dl.example/a.apk", browser.getDataString());
    }
}
