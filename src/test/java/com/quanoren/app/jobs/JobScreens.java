package com.quanoren.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.RecordedRequest;

/** Steps the job tests share: the My tab, the next screen started, a request's form body. */
final class JobScreens {

    private JobScreens() {
    }

    /** MainActivity on the My tab, after clicking the row with this id there. */
    static MainActivity myRow(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_home_my).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Builds the screen of this class that the activity started (earlier starts of other screens are skipped). */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                T a = Robolectric.buildActivity(cls, intent).setup().get();
                Backend.await(() -> false);
                return a;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    static String form(RecordedRequest r) {
        return r.getBody().clone().readUtf8();
    }
}
