/*
 * Launches the app's screens in Robolectric and follows the intents each one starts. The agreement
 * dialog is accepted by tapping tv_on, which clears the way from Splash1Activity to MainActivity,
 * and the visible fragment tells which tab is shown. Two tests run against a Backend stub that is
 * started per test, stopped in finally, and given canned data for named endpoints. They wait until
 * the app requests that data, then use shown to assert that each tap target is visible with a
 * size. The last test seeds the ad image and link in PrefsUtils and then drives the older
 * SplashActivity.
 */
package com.quanoren.app.ui;

import static com.quanoren.app.jobs.JobScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.my.my.MySettingActivity;
import com.quanoren.app.ui.home.home.HomeTwoFragment;
import com.quanoren.library.utils.PrefsUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The program starts: the splash, once its agreement is accepted, leads to MainActivity on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainWithHomeTab() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash1Activity splash = Robolectric.buildActivity(Splash1Activity.class, launch).setup().get();
        // This advances the paused main looper's clock by three seconds so delayed posts up to
        // then run. After that, the agreement dialog is expected to be the latest dialog.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(agreement.findViewById(R.id.tv_on));
        ShadowLooper.idleMainLooper();

        // getNextStartedActivity pops the oldest recorded intent, so each call returns a different
        // one.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // If several fragments are visible, the last one found is kept.
        Fragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                home = f;
            }
        }
        assertTrue(home instanceof HomeTwoFragment);
    }

    /** The views a person taps on the screens of the start are laid out with a size. */
    @Test
    public void startScreensShowTheirTapTargets() throws IOException {
        Backend backend = new Backend().start();
        try {
            // The ad's image URL is built from the quanoren.host property, and return_url is left
            // empty.
            backend.data("start-img/index", "{\"image_path\":\"" + System.getProperty("quanoren.host")
                    + "ad.png\",\"return_url\":\"\"}");
            // the first start fetches the ad, the next one shows it
            Splash1Activity first = splash();
            // Robolectric does not run a started service by itself, so the test creates ADService
            // and gives it the intent with start id 1.
            Intent fetch = shadowOf(first).getNextStartedService();
            Robolectric.buildService(ADService.class, fetch).create().startCommand(0, 1);
            // The test waits until the backend has seen the ad request before launching the second
            // splash.
            Backend.await(() -> backend.request("start-img/index") != null);
            Splash1Activity splash = splash();
            shown(splash.getWindow().getDecorView(), R.id.iv_splash_advertising, R.id.cv_splash_skip);
            tap(splash.findViewById(R.id.cv_splash_skip));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The test pops started intents in order until it reaches MainActivity's, skipping any
            // other screen the splash opened first.
            while (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                next = shadowOf(splash).getNextStartedActivity();
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper();

            View home = tab(main);
            // A RecyclerView only binds rows near the screen. The list is scrolled by 300 px up to
            // 20 times until tv_nongzi's row exists.
            for (int i = 0; i < 20 && home.findViewById(R.id.tv_nongzi) == null; i++) {
                ((RecyclerView) home.findViewById(R.id.swipe_target)).scrollBy(0, 300);
                ShadowLooper.idleMainLooper();
            }
            shown(home, R.id.tv_nongzi, R.id.tv_zijin_zlzs, R.id.tv_rushe, R.id.tv_zhongzhixian, R.id.tv_jiagexian,
                    R.id.tv_qihuo, R.id.tv_xianhuo, R.id.tv_fanli);

            // the My tab is for a signed-in farmer, here a ginnery's manager
            backend.data("get-user-identity", "[{\"identity\":\"6\",\"linkid\":\"1\",\"status\":\"2\"}]");
            // Saving with notify false signs in without posting a LoginEvent. The stored user is
            // built from minimal JSON.
            UserManager.getInstance().save(new Gson().fromJson("{\"access_token\":\"tok\",\"id\":7,\"is_identity\":1,"
                    + "\"cotton_plants\":{}}", UserModel.class), false);
            tap(main.findViewById(R.id.rl_home_my));
            // The tab's views are checked only after the identity request has reached the backend.
            Backend.await(() -> backend.request("get-user-identity") != null);
            View my = tab(main);
            shown(my, R.id.tv_setting, R.id.ll_two_authentication, R.id.ll_my_two_planting, R.id.rl_my_two_rushe,
                    R.id.rl_my_two_priceins, R.id.rl_my_two_myins, R.id.rl_my_two_rebate, R.id.rl_my_two_order,
                    R.id.rl_my_two_mianhuajiaoshou, R.id.rl_my_two_zhuti, R.id.rl_my_two_redpack, R.id.rl_my_two_tpy,
                    R.id.rl_my_two_baobiao, R.id.rl_my_two_yahuachang);

            tap(my.findViewById(R.id.tv_setting));
            MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            shown(settings.getWindow().getDecorView(), R.id.tv_setting_fuwu, R.id.tv_setting_yinsi, R.id.tv_setting_about,
                    R.id.tv_setting_updata, R.id.tv_setting_help, R.id.tv_setting_quit, R.id.tv_safety, R.id.tv_ygbd, R.id.tv_smgl);
        } finally {
            // The backend is stopped in finally, so a failed assertion does not leave it running.
            backend.stop();
        }
    }

    /** On the older splash, a tap on the cached ad opens the ad's link that ADService cached with it. */
    @Test
    public void olderSplashAdTapOpensItsLink() throws IOException {
        Backend backend = new Backend().start();
        try {
            // The key names are the ones SplashActivity reads, spelled as they stand.
            PrefsUtils.write(RuntimeEnvironment.getApplication(), "ad_splash_image", System.getProperty("quanoren.host") + "ad.png");
            PrefsUtils.write(RuntimeEnvironment.getApplication(), "ad_aplash_url", "http://farm.example/ad");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ImageView ad = splash.findViewById(R.id.iv_splash_advertising);
            // The ad image loads asynchronously, so the tap waits until the view holds a drawable.
            Backend.await(() -> ad.getDrawable() != null);
            tap(ad);
            Intent open = shadowOf(splash).getNextStartedActivity();
            // The tap must open the cached link as an ACTION_VIEW intent whose data is that URL.
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("http://farm.example/ad", open.getDataString());
        } finally {
            backend.stop();
        }
    }

    /** A launch of the splash with its agreement accepted. */
    private static Splash1Activity splash() {
        // These are the same launch and agreement steps as in the first test. The splash is
        // returned after tv_on has been tapped and the looper run.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash1Activity splash = Robolectric.buildActivity(Splash1Activity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_on));
        ShadowLooper.idleMainLooper();
        return splash;
    }

    /** The view of the tab MainActivity shows. */
    private static View tab(MainActivity main) {
        // This returns the first visible fragment's view, whereas the first test keeps the last
        // visible one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** Each view is there, shown and laid out with a width and a height. */
    private static void shown(View root, int... ids) {
        for (int id : ids) {
            // The resource entry name goes into each failure message, so a failure names the view
            // that is missing.
            String name = root.getResources().getResourceEntryName(id);
            View v = root.findViewById(id);
            assertNotNull(name, v);
            assertTrue(name + " is not shown", v.isShown());
            // A view that is gone or was never measured has zero width or height and fails here.
            assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        }
    }
}
