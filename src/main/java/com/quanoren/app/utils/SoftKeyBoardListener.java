/*
 * Keeps the last visible height of the window and, on each layout pass, compares it with the
 * current one to report keyboard show or hide with the pixel change. A baseline is taken on the
 * first pass, and changes of 200 px or less leave it as it is.
 */
package com.quanoren.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible height: a drop of more than 200 px means the soft keyboard came
 * up, a rise of as much means it went away.
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private int visibleHeight;
    /**
     * Stays null until setListener is called; events before that still move the baseline but reach
     * no one.
     */
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        // Registering in the constructor starts watching at once; dimess must be called to remove
        // this instance from the tree observer.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = r.height();
        // Zero marks that no layout has been seen yet, so the first height only becomes the
        // baseline.
        if (visibleHeight == 0) {
            visibleHeight = height;
        } else if (visibleHeight - height > 200) {
            if (listener != null) {
                // From a baseline of 1800 to 1000 the drop is 800, so keyBoardShow(800) fires and
                // 1000 becomes the new baseline.
                listener.keyBoardShow(visibleHeight - height);
            }
            visibleHeight = height;
        } else if (height - visibleHeight > 200) {
            if (listener != null) {
                listener.keyBoardHide(height - visibleHeight);
            }
            visibleHeight = height;
        }
    }

    /**
     * Sets the listener on the instance passed in, which need not be the one the call is made on.
     */
    public void setListener(SoftKeyBoardListener softKeyBoardListener, OnSoftKeyBoardChangeListener listener) {
        softKeyBoardListener.listener = listener;
    }

    /**
     * Stops watching.
     */
    public void dimess(SoftKeyBoardListener softKeyBoardListener) {
        softKeyBoardListener.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(softKeyBoardListener);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
