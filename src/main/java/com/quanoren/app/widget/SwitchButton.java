/*
 * Custom switch view that keeps its state in mChecked. Taps, through performClick, and direct
 * setChecked calls share one path that redraws and notifies the listener. onDraw paints a
 * pill-shaped track coloured by the state, with a white knob at the left or right end.
 */
package com.quanoren.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quanoren.app.R;

/**
 * On/off switch drawn as a rounded track with a round knob; a tap toggles it while it is
 * clickable.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so a tap reaches performClick, where the toggle happens.
        setClickable(true);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Tells the listener only when the state really changes.
     */
    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state is toggled before super runs, so click listeners already see the new state.
        setChecked(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The corner radius is half the height, so the track's ends are semicircles; for a
        // 60px-high view r is 30.
        float r = h / 2;
        mRect.set(0, 0, getWidth(), h);
        mPaint.setColor(mChecked ? ContextCompat.getColor(getContext(), R.color.main_color) : Color.LTGRAY);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's centre sits r from the chosen end, and its radius is 2px smaller than r,
        // leaving a 2px ring of track around it.
        canvas.drawCircle(mChecked ? getWidth() - r : r, r, r - 2, mPaint);
    }
}
