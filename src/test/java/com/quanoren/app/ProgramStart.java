/*
 * Builds the launch activity with a MAIN/LAUNCHER intent, then runs the main looper so that splash
 * timers and back-end answers can land. Each screen is printed by walking its decor view, which
 * skips invisible subtrees. If an agreement dialog is showing, it clicks that dialog's accept
 * view. It then follows the first activity that each shown screen started, for at most five hops.
 * In native graphics mode it draws the last screen into a bitmap.
 */
package com.quanoren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.ui.Splash1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Not a test: the start command (tools/start.sh) runs it. It launches Splash1Activity as Android would, accepts the
 * agreement as a person does, starts each activity that the shown one starts in turn, and prints every screen with
 * its visible texts (and, where native graphics load, a PNG of the last one in target/).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives create, start, resume and visible, so the decor view exists before
        // anything is printed.
        Activity shown = Robolectric.buildActivity(Splash1Activity.class, intent).setup().get();
        settle();
        // Runs main-looper tasks scheduled within the next three seconds, so delayed posts such as
        // a splash hand-off run before the screen is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        print(shown);
        // getLatestDialog can return a dialog that was dismissed earlier, so the click happens
        // only when it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("dialog", dialog.getWindow().getDecorView());
            System.out.println("-- accepting the agreement");
            dialog.findViewById(R.id.tv_on).performClick();
        }
        // getNextStartedActivity consumes one queued intent of the current screen. The cap of five
        // ends the walk even if screens keep starting others.
        for (int i = 0; i < 5 && (intent = shadowOf(shown).getNextStartedActivity()) != null; i++) {
            // The intent must name an explicit component, and asSubclass throws if the class is
            // not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            print(shown);
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = shown.getWindow().getDecorView();
            // createBitmap rejects a width or height of zero, which a decor view reports if it was
            // never laid out, so each side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-- screenshot: target/start.png");
        }
    }

    /** Lets the back-end's answers arrive (two seconds). */
    private static void settle() throws InterruptedException {
        // Each round handles what the main looper has due, then sleeps, so answers posted from
        // OkHttp threads are handled in a later round.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        print("screen " + activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        texts(root);
    }

    private static void texts(View view) {
        // Returning here prunes the whole subtree, because children of a hidden parent cannot be
        // seen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and typed text are printed;
        // empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
