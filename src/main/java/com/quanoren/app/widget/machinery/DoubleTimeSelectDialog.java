/*
 * Builds its whole layout in code: a row with the start and end fields, one DatePicker, and a
 * confirm button. mEditingEnd decides which Calendar, mStart or mEnd, receives the picker's
 * changes. showDates refreshes both fields after every change and greys the one not being edited.
 * confirm() rejects an end before the start and otherwise passes both dates to the listener.
 */
package com.quanoren.app.widget.machinery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a start and an end date ("yyyy-MM-dd") with one date picker: tap the start or the end
 * field to choose which one the picker sets. No date before beginDeadTime can be chosen, and no
 * date after today unless future dates are allowed. Stamps are in seconds, at the start of the day.
 */
public class DoubleTimeSelectDialog extends Dialog {

    public interface OnDateSelectFinished {
        void onSelectFinished(String startTime, long startStamp, String endTime, long endStamp);
    }

    /**
     * One formatter serves display, parsing and the returned strings, so all three share the
     * yyyy-MM-dd form.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final Calendar mStart;
    private final Calendar mEnd;
    private final TextView mStartView;
    private final TextView mEndView;
    private final DatePicker mPicker;
    private boolean mEditingEnd;
    private OnDateSelectFinished mListener;

    public DoubleTimeSelectDialog(Context context, String beginDeadTime, String defaultBegin, String defaultEnd, boolean allowFuture) {
        super(context);
        setTitle("选择时间");
        mStart = parse(defaultBegin);
        mEnd = parse(defaultEnd);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mStartView = field(context, row);
        TextView to = new TextView(context);
        to.setText(" 至 ");
        row.addView(to);
        mEndView = field(context, row);
        root.addView(row);

        mPicker = new DatePicker(context);
        // beginDeadTime is parsed like the defaults, so a missing or bad value makes today the
        // earliest selectable date.
        mPicker.setMinDate(parse(beginDeadTime).getTimeInMillis());
        if (!allowFuture) {
            // The maximum is the current moment, which still allows today but not tomorrow.
            mPicker.setMaxDate(System.currentTimeMillis());
        }
        mPicker.init(mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH), mStart.get(Calendar.DAY_OF_MONTH),
                (view, year, month, day) -> {
                    (mEditingEnd ? mEnd : mStart).set(year, month, day);
                    showDates();
                });
        root.addView(mPicker);

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        setContentView(root);

        mStartView.setOnClickListener(v -> edit(false));
        mEndView.setOnClickListener(v -> edit(true));
        showDates();
    }

    public void setOnDateSelectFinished(OnDateSelectFinished listener) {
        mListener = listener;
    }

    /**
     * Puts the dialog back to setting the start date, as on its first showing.
     */
    public void recoverButtonState() {
        edit(false);
    }

    private TextView field(Context context, LinearLayout row) {
        TextView view = new TextView(context);
        view.setTextSize(16);
        // Converts 10dp to pixels; at density 2 this is 20px of padding on each side.
        int pad = Math.round(10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        row.addView(view);
        return view;
    }

    private void edit(boolean end) {
        // mEditingEnd is set first because updateDate may fire the picker's listener, which must
        // write into the field now being edited rather than the previous one.
        mEditingEnd = end;
        Calendar date = end ? mEnd : mStart;
        mPicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        showDates();
    }

    private void showDates() {
        mStartView.setText(mFormat.format(mStart.getTime()));
        mEndView.setText(mFormat.format(mEnd.getTime()));
        mStartView.setTextColor(mEditingEnd ? Color.GRAY : Color.BLACK);
        mEndView.setTextColor(mEditingEnd ? Color.BLACK : Color.GRAY);
    }

    private void confirm() {
        // Equal dates pass, so the start and end may be the same day.
        if (mEnd.before(mStart)) {
            Toast.makeText(getContext(), "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
        if (mListener != null) {
            // Dividing the millisecond times by 1000 gives epoch seconds of each day's local
            // midnight, the time that parse set.
            mListener.onSelectFinished(mFormat.format(mStart.getTime()), mStart.getTimeInMillis() / 1000,
                    mFormat.format(mEnd.getTime()), mEnd.getTimeInMillis() / 1000);
        }
    }

    /**
     * The day the text names, at 00:00; today when the text is missing or not a date.
     */
    private Calendar parse(String text) {
        Calendar date = Calendar.getInstance();
        try {
            // Null text is replaced by today's formatted date, so parsing drops the clock time and
            // leaves 00:00 of today.
            date.setTime(mFormat.parse(text != null ? text : mFormat.format(date.getTime())));
        } catch (ParseException e) {
            // Unparseable text falls back to parse(null), which yields today at 00:00.
            date = parse(null);
        }
        return date;
    }
}
