/*
 * A text view that acts as a countdown button: starting it disables the view and shows the
 * remaining seconds between optional prefix and suffix text, then restores the earlier text and
 * re-enables it at zero. A Runnable re-posts itself every second on mHandler and sends the
 * remaining seconds to that same Handler, which updates the text. Remaining time is always
 * recomputed from the absolute endTime, so detaching or losing focus only pauses the polling and
 * does not pause the clock.
 */
package com.quanoren.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.quanoren.library.R;

public class CountdownNoRecordTextView extends AppCompatTextView {

    private static final int INTERVAL = 1000;
    private String key = "CountdownTextView";
    private int mCountdownSecond = 60; // 倒计时时间,默认60秒
    /**
     * Last seconds value shown, exposed by getEndTime; it is not reset when the countdown ends, so
     * afterwards it normally still holds 1.
     */
    private int mEndTime; // 最终剩余的秒数
    private String textStart = "";
    private String textEnd = "";
    private String textContent = "";
    /**
     * Absolute deadline in milliseconds; 0 means idle, which onWindowFocusChanged uses to decide
     * whether to resume polling.
     */
    private long endTime; // 倒计时结束时间

    public CountdownNoRecordTextView(Context context) {
        super(context);
        init(null);
    }

    public CountdownNoRecordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CountdownNoRecordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null && getContext() != null) {
            // Attributes are read only when the view is inflated from XML; a missing start or end
            // attribute sets that text to null, which the tick handler checks for.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
            if (ta != null) {
                // The duration defaults to 60 seconds.
                mCountdownSecond = ta.getInt(R.styleable.CountdownTextView_countdownTime, 60);
                String tempKey = ta.getString(R.styleable.CountdownTextView_countdownTag);
                if (tempKey != null) {
                    key += tempKey;
                }
                textStart = ta.getString(R.styleable.CountdownTextView_countdownStart);
                textEnd = ta.getString(R.styleable.CountdownTextView_countdownEnd);
                ta.recycle();
            }
        }

        // Text to restore when the countdown finishes; start refreshes it, because the text may
        // change after inflation.
        textContent = getText().toString();
    }

    public void start() {
        // A running countdown keeps the view disabled, so repeated starts are ignored until it
        // ends.
        if (!isEnabled()) {
            return;
        }
        this.endTime = System.currentTimeMillis() + mCountdownSecond * 1000;
        textContent = getText().toString();
        mHandler.postDelayed(mRunnable, 0);
    }

    public void start(int seconds) {
        if (!isEnabled()) {
            return;
        }
        this.mCountdownSecond = seconds;
        this.endTime = System.currentTimeMillis() + mCountdownSecond * 1000;
        // The given seconds apply to this run only; the field goes back to 60, so a later start()
        // uses 60 even if XML set another duration.
        mCountdownSecond = 60;
        textContent = getText().toString();
        mHandler.postDelayed(mRunnable, 0);
    }

    public int getEndTime() {
        return mEndTime;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Integer division truncates: with 59,400 ms left this shows 59, and once less than a
            // full second remains the finish message is sent instead of another tick.
            int leftTime = (int) ((endTime - System.currentTimeMillis()) / 1000);
            if (leftTime <= 0) {
                mHandler.sendEmptyMessage(1);
            } else {
                // The next check is scheduled before reporting, so polling continues until a check
                // finds no time left.
                mHandler.postDelayed(this, INTERVAL);
                mHandler.sendMessage(mHandler.obtainMessage(2, leftTime));
            }
        }
    };

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    setEnabled(false);
                    if (msg.obj instanceof Integer) {
                        mEndTime = (Integer) msg.obj;
                        String text = String.valueOf(msg.obj);
                        if (textStart != null) {
                            text = textStart + text;
                        }
                        if (textEnd != null) {
                            text = text + textEnd;
                        }
                        setText(text);
                    }
                    break;
                }
                case 1: {
                    // Clearing endTime marks the countdown finished, so a later focus gain does
                    // not restart polling.
                    endTime = 0;
                    setEnabled(true);
                    setText(textContent);
                }
            }
            return false;
        }
    });

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Removing first keeps repeated focus changes from stacking runnables. The remaining time
        // is recomputed from endTime, so time spent without focus still counts. endTime > 0 means
        // a countdown is running or has not yet been reported as finished.
        mHandler.removeCallbacks(mRunnable);
        if (hasWindowFocus && endTime > 0) {
            mHandler.postDelayed(mRunnable, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // endTime is kept, so regaining window focus after reattaching resumes against the same
        // deadline.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDetachedFromWindow();
    }
}
