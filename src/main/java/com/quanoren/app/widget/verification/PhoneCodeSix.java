/*
 * Passes 6 as the length, giving six boxes and a six-character limit.
 */
package com.quanoren.app.widget.verification;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 6-digit variant of PhoneCode.
 */
public class PhoneCodeSix extends PhoneCode {

    public PhoneCodeSix(Context context, AttributeSet attrs) {
        super(context, attrs, 6);
    }
}
