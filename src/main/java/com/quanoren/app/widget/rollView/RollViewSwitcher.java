package com.quanoren.app.widget.rollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

/**
 * Rolls two copies of a content layout upwards every few seconds. Before each view comes in, the
 * listener fills it for the running index (0, 1, 2, ... without end; callers wrap it).
 */
public class RollViewSwitcher extends ViewSwitcher {

    public interface SwitchNextViewListener {
        void switchTONextView(View nextView, int index);
    }

    private static final long INTERVAL = 3000;

    private SwitchNextViewListener mListener;
    private int mIndex;

    private final Runnable mRollRunnable = new Runnable() {
        @Override
        public void run() {
            mIndex++;
            fill(getNextView());
            showNext();
            postDelayed(this, INTERVAL);
        }
    };

    public RollViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setSwitcheNextViewListener(SwitchNextViewListener listener) {
        mListener = listener;
    }

    /**
     * Uses this layout for the rolling views, shows index 0 and starts rolling.
     */
    public void setContentLayout(final int layoutRes) {
        stopAutoPlay();
        removeAllViews();
        setFactory(() -> LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
        mIndex = 0;
        fill(getCurrentView());
        postDelayed(mRollRunnable, INTERVAL);
    }

    public void stopAutoPlay() {
        removeCallbacks(mRollRunnable);
    }

    private void fill(View view) {
        if (mListener != null) {
            mListener.switchTONextView(view, mIndex);
        }
    }
}
