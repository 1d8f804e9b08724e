package com.quanoren.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

/** Steps the job tests share: the My tab, the next screen started, waits, dialogs, texts and a request's form body. */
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
                ShadowLooper.idleMainLooper();
                return a;
            }
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /** next, then five seconds for the answers to the screen's first requests to arrive. */
    static <T extends Activity> T nextAnswered(Activity from, Class<T> cls) {
        T a = next(from, cls);
        Backend.await(() -> false);
        return a;
    }

    static String form(RecordedRequest r) {
        return r.getBody().clone().readUtf8();
    }

    /** The dialog's message ("" for a dialog without one, such as the loading dialog). */
    static String message(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Backend.await, for up to fifteen seconds (the answers come slowly on a busy machine). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 3 && !condition.getAsBoolean(); i++) {
            Backend.await(condition);
        }
    }

    static void click(Dialog dialog, int which) {
        Button b = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        b.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view of this class under the given one, itself included, or null. */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first row of the first list under the view. */
    static View firstRow(View root) {
        return find(root, RecyclerView.class).getLayoutManager().findViewByPosition(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
