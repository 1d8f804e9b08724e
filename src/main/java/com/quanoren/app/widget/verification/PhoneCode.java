/*
 * Collects a fixed-length numeric code. A row of framed boxes sits under a borderless EditText
 * with transparent text and no cursor, so taps and keys land on the field while the boxes show its
 * digits. Each text change copies one character into each box. Once the field holds exactly as
 * many characters as there are boxes, the watcher passes the whole string to the listener, and the
 * length filter keeps the field from holding more. clear() empties the field, and the same watcher
 * then blanks the boxes.
 */
package com.quanoren.app.widget.verification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Input for a 4-digit SMS code (PhoneCodeSix: 6 digits): one box per digit, typed into a hidden
 * field on top. When the last digit is in, the listener gets the whole code.
 */
public class PhoneCode extends RelativeLayout {

    public interface PhoneCodeListener {
        void code(String code);
    }

    private final TextView[] mBoxes;
    private final EditText mInput;
    private PhoneCodeListener mListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    /**
     * length sets both the box count and the field's character limit. Sizes are dp scaled by
     * density: at density 3 a box is 144 px tall with 18 px side margins.
     */
    protected PhoneCode(Context context, AttributeSet attrs, int length) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        mBoxes = new TextView[length];
        for (int i = 0; i < length; i++) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(Math.round(density), Color.GRAY);
            frame.setCornerRadius(4 * density);
            mBoxes[i] = new TextView(context);
            mBoxes[i].setBackground(frame);
            mBoxes[i].setGravity(Gravity.CENTER);
            mBoxes[i].setTextSize(22);
            mBoxes[i].setTextColor(Color.BLACK);
            // Width 0 with weight 1 shares the row equally between the boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Math.round(48 * density), 1);
            params.setMargins(Math.round(6 * density), 0, Math.round(6 * density), 0);
            row.addView(mBoxes[i], params);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mInput = new EditText(context);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        mInput.setBackground(null);
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setCursorVisible(false);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every box is rewritten, not only the changed one, so deletions and pasted text
                // show correctly; e.g. "12" with four boxes gives 1, 2 and two blanks.
                for (int i = 0; i < mBoxes.length; i++) {
                    mBoxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // Fires each time the field becomes full, so a code retyped after clear() is
                // reported again.
                if (s.length() == mBoxes.length && mListener != null) {
                    mListener.code(s.toString());
                }
            }
        });
        // Added after the row, so it lies on top and gets the taps; its 48 dp height matches the
        // boxes.
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(48 * density)));
    }

    public void setOnPhoneCodeListener(PhoneCodeListener listener) {
        mListener = listener;
    }

    /**
     * Empties every box so the code can be typed again.
     */
    public void clear() {
        mInput.setText("");
    }

    public void showSoftInput() {
        mInput.requestFocus();
        // Posted, because the keyboard only opens for a field that is already in a window.
        mInput.post(() -> ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT));
    }
}
