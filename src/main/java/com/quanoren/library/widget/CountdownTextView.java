/*
 * Adds no behaviour: its three constructors hand their arguments straight to
 * CountdownNoRecordTextView, giving the same view under this package name.
 */
package com.quanoren.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoren.app.widget.CountdownNoRecordTextView;

/**
 * The SMS countdown button; the countdown itself lives in CountdownNoRecordTextView.
 */
public class CountdownTextView extends CountdownNoRecordTextView {

    public CountdownTextView(Context context) {
        super(context);
    }

    /**
     * The two-argument form is the one layout inflation calls.
     */
    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
