package com.quanoren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.quanoren.app.R;
import com.quanoren.app.ui.home.home.HomeTwoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The program starts: the splash, once its agreement is accepted, leads to MainActivity on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMainWithHomeTab() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash1Activity splash = Robolectric.buildActivity(Splash1Activity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tv_on).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                home = f;
            }
        }
        assertTrue(home instanceof HomeTwoFragment);
    }
}
