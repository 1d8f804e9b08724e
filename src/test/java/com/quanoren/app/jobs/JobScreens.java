package com.quanoren.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Steps the job tests share: a person's tap and typing, the My tab, the next screen started, waits, dialogs, texts and
 * a request's form body.
 */
public final class JobScreens {

    private JobScreens() {
    }

    /**
     * Taps the view as a person does: scrolls it into sight, fails unless it is shown, has a visible area in its window
     * and carries a word (its text or hint, or a descendant's) or a picture, then clicks it (a row of a list or grid
     * through the list's item click). A framework view that takes no click passes the touch on to the nearest one that does.
     */
    public static void tap(View view) {
        inSight(view);
        while (!view.isClickable() && view.getClass().getName().startsWith("android.") && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the field as a person does, once the field is in sight with its hint or a word. */
    public static void type(TextView field, String text) {
        inSight(field);
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** The person taps the code boxes and types the digits on the keyboard, which the screen opens for the field behind them. */
    public static void typeKeys(Activity screen, int boxes, String digits) {
        tap(screen.findViewById(boxes));
        for (char digit : digits.toCharArray()) {
            int key = KeyEvent.KEYCODE_0 + digit - '0';
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the view into sight and checks that a person can see and recognise it. */
    private static void inSight(View view) {
        String name = view.getId() > 0 && (view.getId() >>> 24) != 0 ? view.getResources().getResourceEntryName(view.getId())
                : view.getClass().getSimpleName() + " " + view.getId();
        Rect visible = new Rect();
        // what comes in meanwhile (an answer, a loaded picture) can move the view again: the person scrolls once more
        for (int i = 0; i < 3 && (i == 0 || !view.getGlobalVisibleRect(visible) || visible.isEmpty()); i++) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            ShadowLooper.idleMainLooper();
        }
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (!view.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError(name + " has no visible area in its window");
        }
        if (!recognisable(view)) {
            throw new AssertionError(name + " shows no word and no picture");
        }
    }

    /** The view or a shown descendant carries a word or a picture. */
    private static boolean recognisable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            if (t.getText().length() > 0 || (t.getHint() != null && t.getHint().length() > 0)) {
                return true;
            }
            for (Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return view.getBackground() != null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (recognisable(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** MainActivity on the My tab, after clicking the row with this id there. */
    static MainActivity myRow(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        tap(main.findViewById(R.id.rl_home_my));
        tap(main.findViewById(id));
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
        tap(b);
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

    /** Pulls the list down from its top with a finger, as a person asks for a refresh. */
    public static void pullDown(View layout) {
        drag(layout, new float[] {10, 60, 400, 400});
    }

    /** Pushes the list up from its bottom with a finger, as a person asks for more rows. */
    public static void pullUp(View layout) {
        drag(layout, new float[] {500, 450, 100, 100});
    }

    /** A finger put down, moved twice and lifted at these heights, down the middle of the layout. */
    private static void drag(View layout, float[] ys) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, actions[i], x, ys[i], 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** The list's row at this position, once the list is scrolled to it as a person would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        return holder.itemView;
    }

    /**
     * Taps the tab at this index of the tab strip, then lets the pager slide to its page: the page comes in frame by
     * frame as the screen is drawn, and Robolectric draws none by itself.
     */
    public static void tab(View tabLayout, int index) {
        tap(((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(index));
        View screen = tabLayout.getRootView();
        Canvas canvas = new Canvas();
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The view's top on the screen lies at or below the status bar, which the screens laid out under it leave clear. */
    static boolean belowStatusBar(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        int bar = BaseActivity.getStatusBarHeight(view.getContext());
        return bar > 0 && at[1] >= bar;
    }

    /** The first row of the first list under the view. */
    static View firstRow(View root) {
        return row(find(root, RecyclerView.class), 0);
    }

    /** The screen shows this title and, in sight, its back arrow. */
    static void titled(Activity screen, String title) {
        if (!title.equals(text(screen, R.id.tv_title_content))) {
            throw new AssertionError("title " + text(screen, R.id.tv_title_content) + ", not " + title);
        }
        ImageView back = screen.findViewById(R.id.iv_title_left);
        if (!back.isShown() || back.getDrawable() == null) {
            throw new AssertionError("no back arrow in sight");
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
