// Stand-in for the rollinglayout library's RollingLayout, written from this app's calls.
package com.jkb.rollinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Shows one adapter row at a time and rolls up to the next row after each pause. */
public class RollingLayout extends FrameLayout {
    private final List<RollingLayoutAction.OnRollingChangedListener> listeners = new ArrayList<>();
    private Adapter adapter;
    private int pauseTime = 3000;
    private int index;
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                showItem(index + 1);
                postDelayed(this, pauseTime);
            }
        }
    };

    public RollingLayout(Context context) {
        super(context);
    }

    public RollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRollingPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeCallbacks(roll);
        showItem(0);
    }

    public void addOnRollingChangedListener(RollingLayoutAction.OnRollingChangedListener listener) {
        listeners.add(listener);
    }

    public void startRolling() {
        removeCallbacks(roll);
        postDelayed(roll, pauseTime);
    }

    private void showItem(int position) {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        index = position % adapter.getCount();
        View item = adapter.getView(index, null, this);
        addView(item);
        if (position > 0) {
            TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
            in.setDuration(500);
            item.startAnimation(in);
        }
        for (RollingLayoutAction.OnRollingChangedListener listener : listeners) {
            listener.onRollingChanged(item, index, index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
