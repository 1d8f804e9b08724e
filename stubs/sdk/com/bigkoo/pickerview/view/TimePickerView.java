// Stand-in for Android-PickerView: small working replacement written from the app's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Columns for the parts of a date that type[] switches on (year, month, day, hour, minute, second). */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar date, start, end;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener, boolean outSideCancelable,
                          boolean[] type, String[] labels, Calendar date, Calendar start, Calendar end) {
        super(context, layoutRes, customListener, outSideCancelable);
        this.listener = listener;
        this.date = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        this.start = start;
        this.end = end;
        int[] min = {start != null ? start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {end != null ? end.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (type != null && !type[i]) continue;
            final String label = labels != null && labels[i] != null ? labels[i] : "";
            pickers[i] = addColumn();
            pickers[i].setMinValue(min[i]);
            pickers[i].setMaxValue(max[i]);
            pickers[i].setFormatter(value -> value + label);
            pickers[i].setValue(value(this.date, i));
        }
    }

    private static int value(Calendar calendar, int i) {
        return calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
    }

    /** Shown columns replace those parts of the set date; the day is cut to the month's length and the result kept in range. */
    @Override
    public void returnData() {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) v[i] = pickers[i] != null ? pickers[i].getValue() : value(date, i);
        Calendar result = Calendar.getInstance();
        result.clear();
        result.set(v[0], v[1] - 1, 1, v[3], v[4], v[5]);
        result.set(Calendar.DAY_OF_MONTH, Math.min(v[2], result.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (start != null && result.before(start)) result = start;
        if (end != null && result.after(end)) result = end;
        if (listener != null) listener.onTimeSelect(result.getTime(), null);
    }
}
