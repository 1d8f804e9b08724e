package com.quanoren.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Accepts non-negative decimals only (sign off, decimal on) and caps the digits after the point.
 */
public class InputValueFilter extends DigitsKeyListener {
    private static final String TAG = "InputValueFilter";

    //允许输入的小数位数，默认2
    private int digits = 2;

    public InputValueFilter() {
        super(false, true);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public InputValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null result means the parent accepted the input unchanged. Otherwise its result
        // replaces source.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        //输入框第一位不能输入点
        if (source.toString().equals(".") && dstart == 0) {
            // A dot typed at the start becomes "0.", so the value never begins with a point.
            return "0.";
        } else if (source.toString().equals(".")) {
            // a dot goes on to the decimal checks below
        } else if (dest.toString().equals("0")) {
            //0之后不能为数字
            return "";
        }

        // Everything after this point caps the fraction part at `digits`.
        int dlen = dest.length();
        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            // Counts the characters already after the dot plus the ones being inserted. For "1.2"
            // with a cap of 2, one more digit is accepted and a second is rejected.
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (dlen - (i + 1) + len > digits) ?
                        "" : new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                if ((dlen - dend) + (end - (i + 1)) > digits) {
                    return "";
                } else {
                    break;
                }
            }
        }
        // if the dot is after the inserted part,
        // nothing can break
        return new SpannableStringBuilder(source, start, end);
    }
}
