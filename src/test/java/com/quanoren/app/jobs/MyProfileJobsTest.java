/*
 * Drives the profile, identity, farm-data, bank-card, account-book, collection and promotion
 * screens end to end under Robolectric, against a Backend that is given canned answers per path
 * and records every request made to it. A test usually logs in by saving a UserModel parsed from
 * USER, builds MainActivity and opens the My tab, then follows each started intent with next,
 * which builds the started activity from that very intent so its extras arrive. The fields
 * backend, built, main and my are shared by the helpers, and tearDown destroys every built screen
 * newest first before stopping the backend. Assertions check both what the screens show and the
 * form bodies and headers the backend received.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.tab;
import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.form;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.JgbzProductModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.tpy.TPYHomeActivity;
import com.quanoren.app.ui.home.tpy.TPYRemindActivity;
import com.quanoren.app.ui.home.tpy.TPYtuiguangActivity;
import com.quanoren.app.ui.home.tpy.fragment.TPYXiazaiFragment;
import com.quanoren.app.ui.jiagebaozhang.two.BaoMingActivity;
import com.quanoren.app.ui.my.account.AccountBookActivity;
import com.quanoren.app.ui.my.account.AccountBookFragment;
import com.quanoren.app.ui.my.baidu.IDCardActivity;
import com.quanoren.app.ui.my.bankcard.BankCardAddActivity;
import com.quanoren.app.ui.my.bankcard.BankCardListActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.my.FaceLivenessExpActivity;
import com.quanoren.app.ui.my.my.IdentityActivity;
import com.quanoren.app.ui.my.my.PromoteActivity;
import com.quanoren.app.ui.my.my.SelectAuthBodyActivity;
import com.quanoren.app.ui.my.my.myUpdataTwo.MyTwoFragment;
import com.quanoren.app.ui.my.myinfo.MyInfoActivity;
import com.quanoren.app.ui.my.myinfo.MyInfoMoreActivity;
import com.quanoren.app.ui.my.myinfo.basice.UserInfoActivity;
import com.quanoren.app.ui.my.myinfo.ownership.OwnershipActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoAddActivity;
import com.quanoren.app.ui.my.myloans.CommercilAuthDialog;
import com.quanoren.app.ui.my.myloans.CommercilTenantAuthActivity;
import com.quanoren.app.ui.my.setting.SettingActivity;
import com.quanoren.app.ui.my.setting.address.AddressActivity;
import com.quanoren.app.ui.my.setting.address.AddressAddActivity;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.news.MyCollectActivity;
import com.quanoren.app.ui.news.NewsDetailActivity;
import com.quanoren.app.ui.news.fragment.NewsCollectListFragment;
import com.quanoren.app.ui.shop.fragment.ShopCollectFragment;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import org.greenrobot.eventbus.EventBus;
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
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/** Profile, identity and farm data reached from the My tab (J12-J23). */
@RunWith(RobolectricTestRunner.class)
public class MyProfileJobsTest {

    /**
     * User JSON template: %d fills is_identity (0 uncertified, 1 certified) and %s splices extra
     * fields in before cotton_plants, so openMy(1, ",\"new_plant_code\":{\"code1\":31}") yields
     * ...,"is_identity":1,"new_plant_code":{"code1":31},"cotton_plants":{}}. The access_token tok8
     * is what tests later expect in Authorization headers, and id_code is what the identity screen
     * masks.
     */
    private static final String USER = "{\"id\":7,\"username\":\"张三\",\"mobile_phone\":\"13800000000\","
            + "\"id_code\":\"650102199001011234\",\"access_token\":\"tok8\",\"is_identity\":%d%s,\"cotton_plants\":{}}";

    /**
     * One Backend per test instance, started in setUp and stopped in tearDown; tests stub answers
     * with data or body and read back what was sent with request(path) or the requests list.
     */
    private final Backend backend = new Backend();
    /**
     * Every controller that build made, in creation order; tearDown walks it backwards, and the
     * turn tests pick screens out of it by index, with index 0 being the MainActivity that openMy
     * builds first.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    /**
     * Set only by openMy; open and the My-tab tests rely on it, so openMy must run before either.
     */
    private MainActivity main;
    /**
     * Root view of the MyTwoFragment found by the last openMy call; stays at its previous value if
     * no such fragment is present.
     */
    private View my;

    /**
     * Starts the backend before each test so screens built in the test find it answering.
     */
    @Before
    public void setUp() throws Exception {
        backend.start();
    }

    /**
     * Screens are torn down before backend.stop so no screen is still alive when its server goes
     * away.
     */
    @After
    public void tearDown() throws Exception {
        Backend.quiet();
        // destroyed screens leave the event bus, so they do not answer the next test's events
        for (int i = built.size() - 1; i >= 0; i--) {
            // Controllers were built with setup(), so each is resumed and needs pause, stop and
            // destroy in that order; newest first means a screen started from another goes before
            // the one that started it.
            built.get(i).pause().stop().destroy();
        }
        // Sticky events outlive subscribers, so without this a sticky event posted in one test
        // would be delivered to a screen registering in the next.
        EventBus.getDefault().removeAllStickyEvents();
        backend.stop();
    }

    /**
     * setup() runs the activity through create, start and resume; the controller is kept so
     * tearDown and the turn tests can reach it. A null intent is accepted, which the tests use to
     * build screens directly rather than through a tap.
     */
    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        built.add(controller);
        return controller.get();
    }

    /** Logs in as the login code does, opens MainActivity and taps the My tab; returns the tab's view. */
    private View openMy(int isIdentity) {
        // An empty extra keeps the formatted USER JSON well formed.
        return openMy(isIdentity, "");
    }

    /** As openMy(isIdentity), the user JSON given these extra fields (",\"key\":value..."). */
    private View openMy(int isIdentity, String extra) {
        // Saving the parsed user is what makes the screens see a logged-in, optionally certified
        // user before MainActivity is built.
        UserManager.getInstance().save(new Gson().fromJson(String.format(USER, isIdentity, extra), UserModel.class), false);
        main = build(MainActivity.class, null);
        tap(main.findViewById(R.id.rl_home_my));
        // getNextStartedActivity consumes one intent per call, so this empty loop drains
        // everything started during startup and the tab tap; later next(main, ...) calls then see
        // only intents the test itself caused.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        // If several MyTwoFragment instances are held, the last one listed wins; if none is, my
        // keeps the view found by an earlier call.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTwoFragment) {
                my = f.getView();
            }
        }
        return my;
    }

    /** Taps a view on the My tab and builds the activity that it starts. */
    private <T extends Activity> T open(int id, Class<T> expected) {
        // Only valid after openMy, since it taps inside my and reads intents started from main.
        tap(my.findViewById(id));
        return next(main, expected);
    }

    private <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the intent, so a second next on the same screen asserts on the following start,
        // not this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras on, which is how the
        // price-protection product, auth_type and similar values reach the screens.
        T activity = build(expected, intent);
        // Lets work the new screen posted during startup run before the caller inspects it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** In the shown address dialog, once its first level (answered at this path) is listed, picks the first entry; the path then answers no deeper level. */
    private void pickOnlyLevel(String path) {
        // Searches the latest dialog's window depth first for its first ListView; the wait that
        // follows covers the list being filled from the first stubbed answer.
        ListView list = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        Backend.await(() -> list.getCount() > 0);
        // Re-stubbing must come before the tap: the pick asks the same path for the next level,
        // and an empty array makes that the last one. For example get-new-area answering [{id 31,
        // 第一师}] lists one entry, and after the tap the follow-up request gets [] so 第一师 becomes
        // the picked address.
        backend.data(path, "[]");
        ShadowLooper.idleMainLooper();
        // getChildAt(0) is the first row on screen, which with a one-entry list is the only entry.
        tap(list.getChildAt(0));
    }

    /**
     * Preorder, depth first: a group that itself matches is returned before its children are
     * searched; returns null when nothing in the tree matches.
     */
    private static <V extends View> V find(ViewGroup group, Class<V> cls) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (cls.isInstance(child)) {
                return cls.cast(child);
            }
            V found = child instanceof ViewGroup ? find((ViewGroup) child, cls) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the field as a person does, whose touch gives the field the focus. */
    private static void type(Activity a, int id, String value) {
        // Focusing each field before typing means that typing into the next field takes focus from
        // the previous one; j18 relies on this, as leaving the card number is what starts the bank
        // lookup.
        TextView field = a.findViewById(id);
        field.requestFocus();
        JobScreens.type(field, value);
    }

    /** Waits until the request to this path was made and its answer has had time to arrive. */
    private void settle(String path) {
        // The array is a mutable counter a lambda may change. The second test only runs once the
        // request is seen, so the wait ends on the eleventh check after it appears, giving the
        // answer ten further rounds to be handled.
        int[] turns = {0};
        Backend.await(() -> backend.request(path) != null && ++turns[0] > 10);
    }

    /** The first fragment of this class that the activity holds. */
    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        // Only fragments added directly to the activity's support manager are searched, in the
        // manager's order; returns null when none matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Presses the view long, as a person does once it is in sight. */
    private static void press(View view) {
        // requestRectangleOnScreen with immediate true asks the parent chain, a scrolling list for
        // example, to bring the whole view into sight before the long press.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        // Fails rather than long-pressing a row that is off screen or hidden, which a real finger
        // could not reach.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(new Rect()));
        view.performLongClick();
        // Lets the long-click handler's dialog be shown before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** From the price-protection sign-up (as its agreement screen starts it), opens the bank cards. */
    private BankCardListActivity openBankCards() {
        // Certified user, so the sign-up screen does not ask for certification first.
        openMy(1);
        // One stubbed card; with the add-card row the list then has two items, which the wait
        // below counts on.
        backend.data("cotton-farmers/banks", "[{\"bankName\":\"农业银行\",\"bank_card\":\"6228480011112222\"}]");
        // The sign-up screen is started through its own static starter with a product of price 30
        // per 亩 and code P1, as its agreement screen would, rather than by tapping through.
        BaoMingActivity.startActivity(main, new Gson().fromJson("{\"price\":\"30\",\"price_txt\":\"亩\",\"pcode\":\"P1\"}", JgbzProductModel.class));
        BaoMingActivity signUp = next(main, BaoMingActivity.class);
        tap(signUp.findViewById(R.id.ll_baozhang_bank));
        BankCardListActivity cards = next(signUp, BankCardListActivity.class);
        // Two items means the one stubbed card plus the add-card row that j18 taps at index 1.
        Backend.await(() -> ((RecyclerView) cards.findViewById(R.id.swipe_target)).getAdapter().getItemCount() == 2);
        return cards;
    }

    /**
     * The screen that `from` started last (the OCR camera or the face detector) gets this photo picked in its chooser,
     * or, for null, is backed out of; returns the screen.
     */
    private <T extends Activity> T pick(Activity from, Class<T> expected, File photo) {
        // The camera and face screens start a chooser as soon as they open; asserting
        // ACTION_CHOOSER makes sure the result goes to that request and not another start.
        T screen = next(from, expected);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A null photo becomes RESULT_CANCELED with no data, the same as backing out of the
        // chooser; otherwise RESULT_OK carries the file's Uri.
        shadowOf(screen).receiveResult(chooser, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                photo == null ? null : new Intent().setData(Uri.fromFile(photo)));
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** As pick, then hands the camera's answer back to `from`, as Android does when it closes. */
    private void shoot(Activity from, File photo) {
        // Peeked, not consumed, before pick consumes it: receiveResult needs the original starting
        // intent so the answer reaches the request that opened the camera.
        Intent started = shadowOf(from).peekNextStartedActivity();
        CameraActivity camera = pick(from, CameraActivity.class, photo);
        // The camera must have finished itself after the chooser answered, cancelled or not, or
        // there would be no result to pass back.
        assertTrue(camera.isFinishing());
        // Replays whatever result code and data the camera set, so a cancelled camera hands back a
        // cancel as well.
        shadowOf(from).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a blank 40 by 20 PNG into the app cache under this name, replacing any earlier file,
     * so a file Uri can be handed to a chooser result.
     */
    private File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /**
     * Counts by substring, so any recorded request whose path contains the given text is included.
     */
    private int count(String path) {
        int n = 0;
        for (RecordedRequest r : backend.requests) {
            n += r.getPath().contains(path) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void j12_realNameCertification() throws Exception {
        // Uncertified user, so the authentication row leads to certification;
        // j12_certifiedUserSeesIdentity shows the certified branch.
        openMy(0);
        // user-app/detail answers a certified copy of the user; refreshing from it is what turns
        // is_identity to 1 further down.
        backend.data("upload-id-card", "{\"imageUrl\":\"http://img.example/id.png\"}")
                .data("user-app/detail", String.format(USER, 1, ""));
        CertificationActivity cert = open(R.id.ll_two_authentication, CertificationActivity.class);
        tap(cert.findViewById(R.id.rl_certific_btn));
        // The first camera is asked for the card's front side.
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_FRONT,
                shadowOf(cert).peekNextStartedActivity().getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        // backing out of the camera changes nothing; the next tap opens it again
        shoot(cert, null);
        // Zero uploads shows the cancelled shot sent nothing to the server.
        assertEquals(0, count("upload-id-card"));
        tap(cert.findViewById(R.id.rl_certific_btn));

        // the front photo; the device reads the card's words off it
        OCR.deliverIDCard("张三", "男", "汉", "650102199001011234", "乌鲁木齐市", "19900101");
        shoot(cert, photo("front.png"));
        // The back-side camera is started only after the front upload is answered, so the test
        // waits for the next start.
        Backend.await(() -> shadowOf(cert).peekNextStartedActivity() != null);
        assertEquals(CameraActivity.CONTENT_TYPE_ID_CARD_BACK,
                shadowOf(cert).peekNextStartedActivity().getStringExtra(CameraActivity.KEY_CONTENT_TYPE));
        shoot(cert, photo("back.png"));
        Backend.await(() -> shadowOf(cert).peekNextStartedActivity() != null);
        // Exactly two uploads, front and back, since the cancelled attempt made none.
        assertEquals(2, count("upload-id-card"));
        assertTrue(form(backend.request("upload-id-card")).contains("name=\"id_reverse\""));

        // After the back side, the certification screen starts face detection, which gets face.png
        // from its chooser.
        FaceLivenessExpActivity face = pick(cert, FaceLivenessExpActivity.class, photo("face.png"));
        Backend.await(face::isFinishing);
        assertEquals("tok8", backend.request("upload-face-img").getHeader("Authorization"));
        assertTrue(form(backend.request("upload-face-img")).startsWith("img_base64="));
        // The percent-encoded name, gender and nation are the UTF-8 forms of 张三, 男 and 汉 passed to
        // deliverIDCard, and id_code is the number the card reading returned.
        assertEquals("name=%E5%BC%A0%E4%B8%89&gender=%E7%94%B7&nation=%E6%B1%89&id_code=650102199001011234",
                form(backend.request("user-info/real-name-auth")));
        assertEquals(1, UserManager.getInstance().getUserModel().getIs_identity());
        assertEquals("实名验证通过", ShadowToast.getTextOfLatestToast());
        assertTrue(cert.isFinishing());
        // The My tab, still alive behind the certification screen, shows the new status without
        // being rebuilt.
        assertEquals("已认证", ((TextView) my.findViewById(R.id.tv_auth_status)).getText().toString());
    }

    @Test
    public void j12_certifiedUserSeesIdentity() {
        openMy(1);
        IdentityActivity identity = open(R.id.ll_two_authentication, IdentityActivity.class);
        // For a certified user the same row leads to the identity screen instead.
        assertEquals("已实名", text(identity, R.id.tvIdentityState));
        assertEquals("张三", text(identity, R.id.tvIdentityName));
        // The 18-digit id_code keeps its first four and last four digits and shows the middle ten
        // as stars.
        assertEquals("6501**********1234", text(identity, R.id.tvIdentityIDNumber));
    }

    @Test
    public void j13_changeAvatar() throws Exception {
        openMy(1);
        // The upload's answer carries the new avatar URL in message, which ends up as the user's
        // avatar.
        backend.data("upload-avatar", "{\"message\":\"http://img.example/a.png\"}");
        Application app = RuntimeEnvironment.getApplication();
        // With the camera allowed, tapping the avatar opens the photo-source dialog instead of the
        // refusal toast checked in j13_rules_refusedCameraAndFailedUploadAreShown.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(JobScreens.belowStatusBar(my.findViewById(R.id.iv_user_head)));
        tap(my.findViewById(R.id.iv_user_head));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPhotoAlbum));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(app.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // obtainByMobile is requested after the upload's answer is handled, so seeing it means the
        // avatar has been stored.
        Backend.await(() -> backend.request("obtainByMobile") != null);

        assertEquals("tok8", backend.request("upload-avatar").getHeader("Authorization"));
        assertEquals("http://img.example/a.png", UserManager.getInstance().getUserModel().getAvatar());
    }

    /** Picks a photo from the album for the avatar, camera allowed, and turns the phone while it uploads. */
    private void pickAvatarAndTurn() throws Exception {
        // The photo result is delivered, and the upload thus started, before the screen is turned.
        pickFromAlbum(main, my.findViewById(R.id.iv_user_head));
        // Index 0 is MainActivity because openMy builds it first in every test using this helper;
        // recreate stands for turning the phone while the upload is in flight.
        built.get(0).recreate();
    }

    /** Taps the avatar, camera allowed, chooses the album and picks a photo there; the screen gets it back. */
    private static void pickFromAlbum(Activity screen, View avatar) throws Exception {
        // Static and parameterised by screen, so the same steps serve the My tab and the
        // personal-info screen.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(avatar);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPhotoAlbum));
        File photo = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Consumes the album pick intent and answers it with the file Uri, as the gallery would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The answer to the upload reaches the My tab of the screen that the turn closed. */
    @Test
    public void j13_avatarAnsweredAfterTheScreenClosed() throws Exception {
        openMy(1);
        backend.data("upload-avatar", "{\"message\":\"http://img.example/a.png\"}");
        pickAvatarAndTurn();
        Backend.await(() -> backend.request("obtainByMobile") != null);
        assertEquals("http://img.example/a.png", UserManager.getInstance().getUserModel().getAvatar());
    }

    @Test
    public void j13_rules_failedAvatarAnsweredAfterTheScreenClosed() throws Exception {
        openMy(1);
        // body stubs the whole response, here a failure envelope with success false, code 500 and
        // a message.
        backend.body("upload-avatar", "{\"success\":false,\"code\":\"500\",\"message\":\"头像上传失败\"}");
        pickAvatarAndTurn();
        Backend.await(() -> backend.request("upload-avatar") != null);
        // USER carries no avatar, so a failed upload leaves it null.
        assertNull(UserManager.getInstance().getUserModel().getAvatar());
    }

    @Test
    public void j13_rules_refusedCameraAndFailedUploadAreShown() throws Exception {
        openMy(1);
        // The camera permission has not been granted yet, so tapping the avatar is refused with a
        // toast.
        tap(my.findViewById(R.id.iv_user_head));
        assertEquals("拒绝了权限,如需权限请到设置里开启。", ShadowToast.getTextOfLatestToast());

        backend.body("upload-avatar", "{\"success\":false,\"code\":\"500\",\"message\":\"头像上传失败\"}");
        // pickFromAlbum grants the permission, so this second attempt gets through to the upload,
        // which is stubbed to fail.
        pickFromAlbum(main, my.findViewById(R.id.iv_user_head));
        // The failure's message is shown as a toast once its answer arrives.
        Backend.await(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getUserModel().getAvatar());
    }

    @Test
    public void j14_maintainPlantingInfo() {
        openMy(1);
        // One area level, id 31 named 第一师, and a plot count of 4 for the screen to show.
        backend.data("get-new-area", "[{\"id\":31,\"name\":\"第一师\"}]").data("plot-count", "{\"count\":\"4\"}");
        PlantingInfoActivity planting = open(R.id.ll_my_two_planting, PlantingInfoActivity.class);
        tap(planting.findViewById(R.id.tvAddress));
        pickOnlyLevel("get-new-area");
        // The plot count shown is the stubbed 4, and the picked area name fills the address.
        Backend.await(() -> "4".equals(text(planting, R.id.tvPlotNumber)));
        assertEquals("第一师", text(planting, R.id.tvAddress));

        type(planting, R.id.etCropName, "新陆早");
        type(planting, R.id.etArea, "120");
        type(planting, R.id.etAverage, "400");
        // update-plant answers a user object.
        backend.data("update-plant", String.format(USER, 1, ""));
        // The title bar's right-hand action saves the form.
        tap(planting.findViewById(R.id.tv_title_right));
        Backend.await(planting::isFinishing);

        String sent = backend.request("user-info/update-plant").getBody().readUtf8();
        assertTrue(sent, sent.contains("crop_name=%E6%96%B0%E9%99%86%E6%97%A9") && sent.contains("cotton_area=120")
                && sent.contains("average=400") && sent.contains("new_plant_code=%7B%22code1%22%3A31%7D"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j14_rules_notCertifiedIsSentToCertify_noAddressIsRefused() {
        // Uncertified, so the planting row asks first and its positive button leads to
        // certification.
        openMy(0);
        tap(my.findViewById(R.id.ll_my_two_planting));
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        JobScreens.click(gate, DialogInterface.BUTTON_POSITIVE);
        next(main, CertificationActivity.class);

        // Built directly with no intent, so no area has been picked when saving.
        Activity planting = build(PlantingInfoActivity.class, null);
        type(planting, R.id.etCropName, "新陆早");
        tap(planting.findViewById(R.id.tv_title_right));
        assertEquals("请选择种植地址", ShadowToast.getTextOfLatestToast());
        // The refusal stops the save before any request is sent.
        assertNull(backend.request("update-plant"));
    }

    @Test
    public void j15_manageLandParcels() {
        // A user whose planting code has both levels, code1 31 and code2 32.
        openMy(1, ",\"new_plant_code\":{\"code1\":31,\"code2\":32}");
        backend.data("plot-list", "[{\"id\":5,\"vulgo\":\"东地\",\"land_num\":\"A1\",\"acreage\":\"12\"}]");
        LandParcelInfoActivity parcels = open(R.id.ll_my_two_block, LandParcelInfoActivity.class);
        RecyclerView.Adapter<?> rows = ((RecyclerView) parcels.findViewById(R.id.swipe_target)).getAdapter();
        Backend.await(() -> rows.getItemCount() == 1);
        // The parcel list is asked for with code1 as area_type and code2 as division.
        assertTrue(backend.request("plot-list").getRequestUrl().toString().contains("area_type=31&division=32"));

        tap(parcels.findViewById(R.id.layAddLandParcel));
        LandParcelInfoAddActivity add = next(parcels, LandParcelInfoAddActivity.class);
        type(add, R.id.etNumber, "B2");
        type(add, R.id.etName, "西地");
        type(add, R.id.etArea, "8.5");
        backend.data("get-core-arealists", "[{\"id\":41,\"name\":\"一连\"}]");
        tap(add.findViewById(R.id.etAddress));
        // The parcel's own location is picked from a separate area list, answered with one entry,
        // id 41.
        pickOnlyLevel("get-core-arealists");
        Backend.await(() -> !text(add, R.id.etAddress).isEmpty());
        type(add, R.id.etLongitude, "79.9");
        type(add, R.id.etDimensionality, "37.1"); // a parcel in the south of Xinjiang
        backend.data("add-plot", "{}");
        tap(add.findViewById(R.id.tv_title_right));
        Backend.await(add::isFinishing);

        String sent = backend.request("add-plot").getBody().readUtf8();
        assertTrue(sent, sent.contains("area_type=3") && sent.contains("division=41") && sent.contains("land_num=B2")
                && sent.contains("longitude=79.9&latitude=37.1"));
        // showedToast checks every toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("地块信息增加成功"));
    }

    @Test
    public void j15_rules_noPlantingCodeAsksForIt_longitudeOutOfRange() {
        // No new_plant_code in the user, so the parcel screen asks for the planting info first.
        openMy(1);
        LandParcelInfoActivity parcels = open(R.id.ll_my_two_block, LandParcelInfoActivity.class);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        JobScreens.click(ask, DialogInterface.BUTTON_POSITIVE);
        next(parcels, PlantingInfoActivity.class);
        // Choosing to fill in the planting info also closes the parcel list.
        assertTrue(parcels.isFinishing());

        // Built directly to test the add form's checks without going through the list.
        Activity add = build(LandParcelInfoAddActivity.class, null);
        type(add, R.id.etNumber, "B2");
        type(add, R.id.etName, "西地");
        type(add, R.id.etArea, "8");
        backend.data("get-core-arealists", "[{\"id\":41,\"name\":\"一连\"}]");
        tap(add.findViewById(R.id.etAddress));
        pickOnlyLevel("get-core-arealists");
        // 79.9 is accepted in j15_manageLandParcels, while 140.0 is refused before any request.
        type(add, R.id.etLongitude, "140.0");
        tap(add.findViewById(R.id.tv_title_right));
        assertEquals("经度超出有效范围", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j16_manageDeliveryAddresses() {
        openMy(1);
        // Two addresses, the first marked default with is_default 1.
        backend.data("cotton-farmers/address", "[{\"id\":\"1\",\"consignee\":\"李四\",\"phone\":\"13900000000\","
                + "\"place_data\":\"第一师\",\"address\":\"幸福路1号\",\"is_default\":1},{\"id\":\"2\",\"consignee\":\"王五\"}]");
        AddressNewActivity addresses = open(R.id.ll_my_two_receiving, AddressNewActivity.class);
        // Only one row: the default address is shown at the head of the screen, not in the list.
        Backend.await(() -> ((RecyclerView) addresses.findViewById(R.id.rv_address)).getAdapter().getItemCount() == 1);
        // the default address heads the screen, the others are the rows
        ViewGroup screen = (ViewGroup) addresses.findViewById(R.id.rv_address).getParent();
        TextView head = null;
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.tv_address_content) {
                head = (TextView) screen.getChildAt(i);
            }
        }
        // The head joins place_data and address with nothing between them.
        assertEquals("第一师幸福路1号", head.getText().toString());

        tap(addresses.findViewById(R.id.tv_title_right));
        AddressAddActivity add = next(addresses, AddressAddActivity.class);
        type(add, R.id.etName, "赵六");
        type(add, R.id.etPhone, "13700000000");
        type(add, R.id.etAddress, "团结路2号");
        backend.data("get-new-area", "[{\"id\":65,\"name\":\"新疆\"}]");
        tap(add.findViewById(R.id.layAddress));
        // The delivery-address form uses the same area list as the planting info.
        pickOnlyLevel("get-new-area");
        Backend.await(() -> "新疆".equals(text(add, R.id.tvAddress)));
        // Ticking the default box is what sends is_default=1.
        tap(add.findViewById(R.id.cb_def));
        backend.data("add-address", "{}");
        tap(add.findViewById(R.id.laySave));
        Backend.await(add::isFinishing);

        String sent = backend.request("add-address").getBody().readUtf8();
        assertTrue(sent, sent.contains("mobile_phone=13700000000") && sent.contains("is_default=1")
                && sent.contains("%22code1%22%3A%2265%22"));
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
    }

    /** Built, not routed: the older settings screen's address list; the first row is deleted, then the one that was below it. */
    @Test
    public void j16_legacyAddressesDeletedOneAfterTheOther() {
        // Logs in without MainActivity, since the older settings screen is built directly.
        UserManager.getInstance().save(new Gson().fromJson(String.format(USER, 1, ""), UserModel.class), false);
        backend.data("cotton-farmers/address", "[{\"id\":\"1\",\"consignee\":\"李四\",\"phone\":\"13900000001\"},"
                + "{\"id\":\"2\",\"consignee\":\"王五\",\"phone\":\"13900000002\"},{\"id\":\"3\",\"consignee\":\"赵六\",\"phone\":\"13900000003\"}]");
        Activity settings = build(SettingActivity.class, null);
        tap(settings.findViewById(R.id.layAddress));
        AddressActivity addresses = next(settings, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.swipe_target);
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        backend.data("delete-address", "{}");
        // Two rounds: three rows drop to two, then to one.
        for (int left = 2; left >= 1; left--) {
            tap(row(list, 0).findViewById(R.id.tvDel));
            // On this dialog the negative button is the confirming one.
            JobScreens.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE); // 确定
            // Copied into a fresh local because the lambda needs an effectively final value.
            int rows = left;
            Backend.await(() -> list.getAdapter().getItemCount() == rows);
        }
        // The second deletion removed id 2, the row that moved to the top after id 1 was deleted,
        // which leaves 赵六 as the only row.
        assertEquals("address_id=2", form(backend.request("delete-address")));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("赵六", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void j16_rules_wrongPhoneIsRefused_emptyListOpensAdd() {
        openMy(1);
        // An empty list makes the address screen start the add screen by itself once its answer
        // arrives.
        backend.data("cotton-farmers/address", "[]");
        AddressNewActivity addresses = open(R.id.ll_my_two_receiving, AddressNewActivity.class);
        // Waits for that start, since it follows the list's answer, not the tap.
        Backend.await(() -> shadowOf(addresses).peekNextStartedActivity() != null);
        AddressAddActivity add = next(addresses, AddressAddActivity.class);
        type(add, R.id.etName, "赵六");
        // Five digits do not pass as a contact number, so the save is refused with a toast.
        type(add, R.id.etPhone, "12345");
        tap(add.findViewById(R.id.laySave));
        assertEquals("请填写正确的联系电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j17_ownershipProofsFromPersonalInfo() throws Exception {
        openMy(1);
        backend.data("owner-image", "[{\"id\":3,\"img_url\":\"http://img.example/o.png\",\"is_network\":1}]");
        // Personal info is reached through the route manager rather than a tap on the My tab.
        RouteManager.getInstance().toMyInfoActivity(main);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.layOwnership));
        OwnershipActivity ownership = next(info, OwnershipActivity.class);
        RecyclerView grid = ownership.findViewById(R.id.recyclerView);
        // Two tiles: the one stored proof plus the add tile at index 1.
        Backend.await(() -> grid.getAdapter().getItemCount() == 2);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the add tile, with camera and storage allowed, opens the file picker.
        tap(row(grid, 1).findViewById(R.id.ivImage));
        Intent picker = shadowOf(ownership).getNextStartedActivity();
        File proof = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.txt");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            out.write("proof".getBytes());
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(proof.getPath());
        // The picker answers with the chosen file paths under select_result; the grid grows at
        // once to three tiles without a server round trip.
        shadowOf(ownership).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        assertEquals(3, grid.getAdapter().getItemCount());

        backend.data("upload-files", "[]");
        tap(ownership.findViewById(R.id.tv_title_right));
        Backend.await(ownership::isFinishing);
        String sent = backend.request("upload-files").getBody().readUtf8();
        // Proofs go up as a multipart form, each file under the images[] field.
        assertTrue(sent, sent.contains("name=\"images[]\";filename="));
        assertEquals("tok8", backend.request("upload-files").getHeader("Authorization"));
    }

    @Test
    public void j17_registrationInfoSendsThePickedPlantingAddress() {
        openMy(1);
        RouteManager.getInstance().toMyInfoActivity(main);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        // Stubbed before opening the registration form so its planting-address picker has one
        // level.
        backend.data("get-new-area", "[{\"id\":31,\"name\":\"第一师\"}]");
        tap(info.findViewById(R.id.layBasicInfo));
        UserInfoActivity registration = next(info, UserInfoActivity.class);
        tap(registration.findViewById(R.id.et_userinfo_zzdz));
        pickOnlyLevel("get-new-area");
        Backend.await(() -> "第一师".equals(text(registration, R.id.et_userinfo_zzdz)));
        type(registration, R.id.et_userinfo_zzmj, "120");
        backend.data("new-invite-code", "{\"errmsg\":\"提交成功\"}");
        tap(registration.findViewById(R.id.tv_userinfo_submit));
        Backend.await(registration::isFinishing);

        String sent = form(backend.request("cotton-farmers/new-invite-code"));
        // The registration form sends the picked area as a multipart new_plant_code part, with
        // code1 as the quoted string "31".
        assertTrue(sent, sent.contains("name=\"new_plant_code\"") && sent.contains("\"code1\":\"31\""));
    }

    /** The phone is turned while the personal info's new avatar uploads: the answer reaches the screen that was closed. */
    @Test
    public void j17_avatarAnsweredAfterPersonalInfoClosed() throws Exception {
        openMy(1);
        RouteManager.getInstance().toMyInfoActivity(main);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        backend.data("upload-avatar", "{\"message\":\"http://img.example/a.png\"}");
        // Uses the personal-info screen's own avatar row, so the album result goes to that screen.
        pickFromAlbum(info, info.findViewById(R.id.layAvatar));
        // The newest controller is the personal-info screen opened just above; recreating it turns
        // the phone mid-upload.
        built.get(built.size() - 1).recreate();
        Backend.await(() -> backend.request("obtainByMobile") != null);
        assertEquals("http://img.example/a.png", UserManager.getInstance().getUserModel().getAvatar());
    }

    @Test
    public void j17_ownershipListFailsShowsOneAddTile() {
        openMy(1);
        // The proof list fails with a message.
        backend.body("owner-image", "{\"success\":false,\"code\":\"500\",\"message\":\"服务繁忙\"}");
        RouteManager.getInstance().toMyInfoActivity(main);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.layOwnership));
        OwnershipActivity ownership = next(info, OwnershipActivity.class);
        // Only settle here, since a failed list gives no rows to wait for.
        settle("owner-image");
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = ownership.findViewById(R.id.recyclerView);
        // On a failed list only the add tile is left.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void j17_rules_noProofIsRefused_wrongIdNumberIsRefused() {
        openMy(1);
        // An empty proof list leaves only the add tile, so saving has nothing to upload.
        backend.data("owner-image", "[]");
        RouteManager.getInstance().toMyInfoActivity(main);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.layOwnership));
        OwnershipActivity ownership = next(info, OwnershipActivity.class);
        settle("owner-image");
        tap(ownership.findViewById(R.id.tv_title_right));
        assertEquals("请上传您的土地权属证明", ShadowToast.getTextOfLatestToast());

        // the registration info: its planting address is picked, as during registration
        backend.data("get-new-area", "[{\"id\":31,\"name\":\"第一师\"}]");
        // The personal-info screen is still alive under the ownership screen and is tapped again
        // directly.
        tap(info.findViewById(R.id.layBasicInfo));
        UserInfoActivity registration = next(info, UserInfoActivity.class);
        tap(registration.findViewById(R.id.et_userinfo_zzdz));
        pickOnlyLevel("get-new-area");
        Backend.await(() -> "第一师".equals(text(registration, R.id.et_userinfo_zzdz)));
        assertEquals("第一师", text(registration, R.id.et_userinfo_zzdz));

        // The planting-info row of personal info leads to more info, whose real-name row opens the
        // card form.
        tap(info.findViewById(R.id.layPlantingInfo));
        MyInfoMoreActivity more = next(info, MyInfoMoreActivity.class);
        tap(more.findViewById(R.id.layRealNameAuthentication));
        IDCardActivity idCard = next(more, IDCardActivity.class);
        // The card form is prefilled with the logged-in user's name.
        assertEquals("张三", text(idCard, R.id.etName));
        // Fourteen digits are refused as an ID number.
        type(idCard, R.id.etIDNumber, "65010219900101");
        tap(idCard.findViewById(R.id.tv_title_right));
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the form open with nothing started.
        assertNull(shadowOf(idCard).getNextStartedActivity());
    }

    @Test
    public void j18_bankCards_addOne() {
        BankCardListActivity cards = openBankCards();
        // One province with one city under sondata, filling the address picker.
        backend.data("get-corebank-area", "[{\"name\":\"新疆\",\"sondata\":[{\"name\":\"石河子\"}]}]");
        // Row 1 is the add-card row that follows the one stubbed card.
        tap(row(cards.findViewById(R.id.swipe_target), 1).findViewById(R.id.layAddBankCard));
        BankCardAddActivity added = next(cards, BankCardAddActivity.class);
        // The holder's name is prefilled from the logged-in user.
        assertEquals("张三", text(added, R.id.tvName));
        backend.data("bank-attribution", "{\"bank_name\":\"农业银行\"}");
        type(added, R.id.etCardNumber, "6228480033334444");
        type(added, R.id.etPhone, "13700000000"); // leaving the card number looks its bank up, which fills the bank row
        type(added, R.id.etDetailsAddress, "北一路");
        // The bank name comes from the bank-attribution answer, not from typing.
        Backend.await(() -> "农业银行".equals(text(added, R.id.etCardName)));
        settle("get-corebank-area"); // its answer fills the picker
        tap(added.findViewById(R.id.layAddress));
        tap(added.findViewById(R.id.tvOK));
        // Confirming the picker without moving it takes the first province and city and joins them
        // with nothing between.
        assertEquals("新疆石河子", text(added, R.id.tvAddress));
        backend.data("validate-bank", "{\"key\":\"K1\"}").data("update-bank", "{}");
        tap(added.findViewById(R.id.tv_BD)); // binding asks for the code sent to the card's phone first
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.codeView) != null);
        assertTrue(form(backend.request("validate-bank")).contains("mobile_phone=13700000000"));
        // Binding is not sent until a code is entered.
        assertNull(backend.request("update-bank"));
        // Typing the six-digit code into the code view's field is what completes the binding.
        JobScreens.type(find((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.codeView), android.widget.EditText.class), "123456");
        Backend.await(added::isFinishing);

        String sent = backend.request("update-bank").getBody().readUtf8();
        assertTrue(sent, sent.contains("bank_card=6228480033334444") && sent.contains("bank_province=%E6%96%B0%E7%96%86")
                && sent.contains("verification_key=K1&verification_code=123456") && sent.contains("bank_name=%E5%86%9C%E4%B8%9A%E9%93%B6%E8%A1%8C"));
        assertTrue(ShadowToast.showedToast("绑定银行卡成功"));
    }

    @Test
    public void j18_bankCards_deleteOne_failureShowsMessage() {
        BankCardListActivity cards = openBankCards();
        RecyclerView list = cards.findViewById(R.id.swipe_target);
        // The first unbind attempt is stubbed to fail.
        backend.body("un-bind-bank", "{\"success\":false,\"code\":\"500\",\"message\":\"解绑失败\"}");
        // A long press on the first card row asks whether to unbind it.
        press(row(list, 0));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        JobScreens.click(ask, DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
        // The unbind request names the pressed card's number.
        assertTrue(backend.request("un-bind-bank").getBody().readUtf8().contains("6228480011112222"));
        // A failed unbind leaves both rows, card and add row, in place.
        assertEquals(2, list.getAdapter().getItemCount());

        backend.data("un-bind-bank", "{}");
        press(row(list, 0));
        JobScreens.click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Once unbinding succeeds, only the add-card row is left.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void j19_chooseBusinessRole() {
        openMy(1);
        // No roles yet, so every role card can be chosen.
        backend.data("get-user-identity", "[]");
        SelectAuthBodyActivity roles = open(R.id.rl_my_two_zhuti, SelectAuthBodyActivity.class);
        // Waits for the role list to be asked for before tapping a card.
        Backend.await(() -> backend.request("get-user-identity") != null);
        tap(roles.findViewById(R.id.carview_jingxiaoshang));
        Intent auth = shadowOf(roles).getNextStartedActivity();
        assertEquals(CommercilTenantAuthActivity.class.getName(), auth.getComponent().getClassName());
        // The dealer card passes auth_type 2 to the merchant authentication screen.
        assertEquals(2, auth.getIntExtra("auth_type", 0));
    }

    @Test
    public void j19_rules_authenticatedMerchantLocksTheCards_notCertifiedIsAskedFirst() {
        openMy(1);
        // Identity 3 with status 2 is stored by the screen as the merchant status, and it locks
        // the role cards.
        backend.data("get-user-identity", "[{\"identity\":\"3\",\"status\":\"2\",\"linkid\":\"0\"}]");
        SelectAuthBodyActivity roles = open(R.id.rl_my_two_zhuti, SelectAuthBodyActivity.class);
        Backend.await(() -> !roles.findViewById(R.id.carview_shanghu).isClickable());
        assertEquals(View.VISIBLE, roles.findViewById(R.id.iv_shanghu_auth).getVisibility());
        assertTrue(!roles.findViewById(R.id.carview_changjia).isClickable());
        // The stored merchant status is the status from the answer, 2.
        assertEquals(2, UserManager.getInstance().getUserModel().getCottonPlantModels().getShanghu_status());

        // A second login as uncertified builds a second MainActivity, and the my and main fields
        // now point at it.
        openMy(0);
        tap(my.findViewById(R.id.rl_my_two_zhuti));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        JobScreens.click(ask, DialogInterface.BUTTON_POSITIVE);
        // Uncertified users are asked to certify before choosing a role.
        next(main, CertificationActivity.class);
    }

    @Test
    public void j19_rules_businessAuthLinkAsksStoreWithoutCreditToAuthenticate() {
        openMy(1);
        // This store endpoint uses its own envelope, code 0 with data, so it is stubbed with body.
        backend.body("/api/ndshop/getstoreinfo", "{\"code\":0,\"data\":{\"p_name\":\"丰收农资店\",\"xy_pass\":0}}");
        tap(my.findViewById(R.id.tv_cotton_status));
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof CommercilAuthDialog);
        assertEquals("丰收农资店", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString());
        // With xy_pass 0 the store is shown in a dialog and no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // With xy_pass 1 the same tap goes on to role selection.
        backend.body("/api/ndshop/getstoreinfo", "{\"code\":0,\"data\":{\"xy_pass\":1}}");
        tap(my.findViewById(R.id.tv_cotton_status));
        // The start follows the store answer, so the test waits for it.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, SelectAuthBodyActivity.class);
    }

    @Test
    public void j20_myAccountBook() {
        openMy(1);
        // revenue 1 is income and 2 is spending, which the rows show as +500.00 and -80.00.
        backend.data("cotton-farmers/transaction", "[{\"remark\":\"售棉款\",\"pay_amount\":\"500.00\",\"revenue\":1},"
                + "{\"remark\":\"买化肥\",\"pay_amount\":\"80.00\",\"revenue\":2}]");
        AccountBookActivity book = open(R.id.rl_my_two_zhangben, AccountBookActivity.class);
        Backend.await(() -> backend.request("transaction") != null);
        // The first tab asks for revenue=0, page 1.
        assertTrue(backend.request("transaction").getRequestUrl().toString().endsWith("revenue=0&page=1"));
        RecyclerView rows = fragment(book, AccountBookFragment.class).getView().findViewById(R.id.swipe_target);
        Backend.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("+500.00", ((TextView) row(rows, 0).findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("-80.00", ((TextView) row(rows, 1).findViewById(R.id.tvPrice)).getText().toString());
        // Rows take their own height rather than stretching to fill the list: the second row is
        // under half the list's height.
        assertTrue(row(rows, 1).getHeight() < rows.getHeight() / 2);

        // Tab index 2 asks for revenue=2.
        tab(book.findViewById(R.id.tabLayout), 2);
        Backend.await(() -> backend.request("transaction").getRequestUrl().toString().endsWith("revenue=2&page=1"));
    }

    /** Turning the phone on the account book keeps each tab's kind: the 收入 tab still asks for income. */
    @Test
    public void j20_myAccountBookTurned() {
        openMy(1);
        open(R.id.rl_my_two_zhangben, AccountBookActivity.class);
        Backend.await(() -> backend.request("transaction") != null);
        // Recreating returns the controller, whose get() is the new account-book activity after
        // the turn.
        AccountBookActivity turned = (AccountBookActivity) built.get(built.size() - 1).recreate().get();
        ShadowLooper.idleMainLooper();
        // Tab index 1 must still ask for revenue=1 after the turn.
        tab(turned.findViewById(R.id.tabLayout), 1);
        Backend.await(() -> backend.request("transaction").getRequestUrl().toString().endsWith("revenue=1&page=1"));
        assertTrue(backend.request("transaction").getRequestUrl().toString().endsWith("revenue=1&page=1"));
    }

    @Test
    public void j21_myCollection() {
        openMy(1);
        // The shop favourites use their own envelope, code 0 with msg and data.
        backend.body("/api/index/favorlist", "{\"code\":0,\"msg\":\"\",\"data\":[{\"goods_id\":\"88\",\"title\":\"尿素\",\"type\":1}]}");
        backend.data("information/collect-list", "[{\"id\":12,\"title\":\"棉价上涨\",\"news_type\":0}]");
        MyCollectActivity collect = open(R.id.rl_my_two_shoucang, MyCollectActivity.class);
        RecyclerView goods = fragment(collect, ShopCollectFragment.class).getView().findViewById(R.id.swipe_target);
        RecyclerView news = fragment(collect, NewsCollectListFragment.class).getView().findViewById(R.id.swipe_target);
        Backend.await(() -> goods.getAdapter().getItemCount() == 1 && news.getAdapter().getItemCount() == 1);
        // The regular expression keeps only the token form value, which must be the user's access
        // token.
        assertEquals("tok8", backend.request("/api/index/favorlist").getBody().readUtf8().replaceAll(".*token=([^&]*).*", "$1"));

        tap(row(goods, 0));
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The goods row passes goods_id as the good_id string extra.
        assertEquals("88", detail.getStringExtra("good_id"));

        // Tab 1 shows the news favourites before a news row is tapped.
        tab(collect.findViewById(R.id.tabLayout), 1);
        tap(row(news, 0));
        Intent article = shadowOf(collect).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The news row passes its id as the int extra news_id.
        assertEquals(12, article.getIntExtra("news_id", 0));
    }

    @Test
    public void j22_promoteTheApp() {
        // Stubbed before openMy because the My tab asks insExtension as it opens; settle then lets
        // that answer be handled.
        backend.data("insExtension", "{\"flag\":\"1\",\"chineseName\":\"棉农服务社\",\"jumpUrl\":\"http://promo.example/d\"}");
        openMy(1);
        settle("insExtension");
        PromoteActivity promote = open(R.id.cardview_promote, PromoteActivity.class);
        assertEquals("棉农服务社", text(promote, R.id.tv_ins_name));
        assertEquals("张三", text(promote, R.id.tv_user_name));
        // The poster background must have been loaded into the image.
        assertNotNull(((ImageView) promote.findViewById(R.id.iv_bg)).getDrawable());
        shadowOf(promote.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The existing comment states why the save fails here, so 保存失败 is the expected toast.
        tap(promote.findViewById(R.id.iv_save)); // the poster goes to the gallery, which the test's device lacks
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j22_rules_promoteCardHiddenWhenFlagZero() {
        // flag 0 hides the promotion card on the My tab.
        backend.data("insExtension", "{\"flag\":\"0\"}");
        openMy(1);
        Backend.await(() -> my.findViewById(R.id.cardview_promote).getVisibility() == View.GONE);
        assertEquals(View.GONE, my.findViewById(R.id.cardview_promote).getVisibility());
    }

    @Test
    public void j22_myPromotionFigures() {
        openMy(1);
        backend.data("promotionStatistics", "{\"orderNum\":\"5\",\"paidTotal\":\"3\",\"unPaidTotal\":\"2\",\"bzOrderList\":[]}");
        TPYtuiguangActivity stats = open(R.id.rl_my_two_tuiguang, TPYtuiguangActivity.class);
        // orderNum and paidTotal fill the order and paid counts.
        Backend.await(() -> "5".equals(text(stats, R.id.tv_order_count)));
        assertEquals("3", text(stats, R.id.tv_has_pay_count));
        // The paid list is asked for with status=1 and the user's mobile number.
        assertTrue(backend.request("promotionStatistics").getBody().readUtf8().startsWith("status=1&phoneNumber=13800000000"));

        // The unpaid tab asks again with status=0.
        tap(stats.findViewById(R.id.ll_no_pay));
        Backend.await(() -> backend.request("promotionStatistics").getBody().readUtf8().startsWith("status=0"));
    }

    /** A recycled order row: the unpaid order without products shows none of the paid order's. */
    @Test
    public void j22_promotionOrderWithoutProductsShowsNone() {
        openMy(1);
        // pInfo is a JSON array held in a string, here one product.
        backend.data("promotionStatistics", "{\"bzOrderList\":[{\"odnumber\":\"A1\",\"pInfo\":\"[{\\\"pname\\\":\\\"棉种\\\"}]\"}]}");
        TPYtuiguangActivity stats = open(R.id.rl_my_two_tuiguang, TPYtuiguangActivity.class);
        RecyclerView list = stats.findViewById(R.id.swipe_target);
        Backend.await(() -> list.getChildCount() > 0);
        // One product gives one child in the row's product area.
        assertEquals(1, ((ViewGroup) row(list, 0).findViewById(R.id.ll_products)).getChildCount());

        backend.data("promotionStatistics", "{\"bzOrderList\":[{\"odnumber\":\"B2\",\"pInfo\":\"[]\"}]}");
        tap(stats.findViewById(R.id.ll_no_pay));
        // Waits for the row to show the new order B2 before checking its products.
        Backend.await(() -> "B2".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString()));
        // The reused row must drop the first order's product, leaving no children.
        assertEquals(0, ((ViewGroup) row(list, 0).findViewById(R.id.ll_products)).getChildCount());
    }

    @Test
    public void j22_remindAPromotedUser() {
        openMy(1);
        // flag 1 lets the tap open the promoter home.
        backend.data("commissioner", "{\"flag\":1,\"twoCodeUrl\":\"http://promo.example/c\"}");
        backend.data("promotionUserAll", "{\"downList\":[{\"uid\":\"9\",\"userName\":\"小王\",\"userPhone\":\"13900000009\"}]}");
        tap(my.findViewById(R.id.rl_my_two_tpy));
        // The home is started after the commissioner answer, so the test waits for it.
        Backend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        TPYHomeActivity home = next(main, TPYHomeActivity.class);
        ViewPager pages = home.findViewById(R.id.viewPager);
        // The pages' adapter is set only after loading, and the tabs need it.
        Backend.await(() -> pages.getAdapter() != null);
        // Tab 1 holds the downloads list that the next line reads.
        tab(home.findViewById(R.id.tabLayout), 1);
        RecyclerView downloads = fragment(home, TPYXiazaiFragment.class).getView().findViewById(R.id.swipe_target);
        tap(row(downloads, 0));
        TPYRemindActivity remind = next(home, TPYRemindActivity.class);
        assertEquals("小王", text(remind, R.id.tvRemindName));
        // The remind screen shows the promoted user's name and a fixed prompt.
        assertEquals("提醒TA下载APP", text(remind, R.id.tvRemindContent));

        backend.data("promotion/remind", "{}");
        tap(remind.findViewById(R.id.tvRemind));
        Backend.await(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reminder sends the promoted user's uid, remindType 0 and the logged-in user's name,
        // URL-encoded.
        assertEquals("userId=9&remindType=0&commerName=%E5%BC%A0%E4%B8%89", backend.request("promotion/remind").getBody().readUtf8());
    }

    @Test
    public void j23_cottonGame() {
        openMy(1);
        // The game row opens a web page without any server request first.
        tap(my.findViewById(R.id.rl_my_two_game));
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        // The game URL carries the user's mobile number as its query.
        assertTrue(game.getStringExtra(WebViewActivity.WEB_URL).endsWith("/cottonwar?mobile_phone=13800000000"));
    }
}
