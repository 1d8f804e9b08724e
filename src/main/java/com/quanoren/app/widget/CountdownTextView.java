/*
 * Shared seconds countdown, reached through getInstance, that ticks on a java.util.Timer and
 * reports hours, minutes and seconds through a CountdownCallBack. init must run before start,
 * since it creates the timer map and the TimerTask. Each second the task decrements mSeconds on
 * the timer thread and messages mHandler, which formats the value on its own thread and calls the
 * callback. The callback must be set before the first tick.
 */
package com.quanoren.app.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("AppCompatCustomView")
public class CountdownTextView {

    private static CountdownTextView instance;

    public static CountdownTextView getInstance() {
        if (instance == null) {
            instance = new CountdownTextView();
        }
        return instance;
    }
    public CountdownTextView() {
    }

    long mSeconds;
    String mStrFormat;
    final int what_count_down_tick = 0x0001;
    TimerTask mTimerTask;
    /**
     * One Timer per position key passed to start; init replaces it with an empty map.
     */
    Map<Integer, Timer> mTimerMap;

    /**
     * A cancelled TimerTask cannot be scheduled again, so init is needed before the next start.
     */
    public void removeAll() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimerMap != null) {
            for (Map.Entry<Integer, Timer> entry : mTimerMap.entrySet()) {
                Timer timer = entry.getValue();
                timer.cancel();
            }
            mTimerMap.clear();
        }
    }

    public void init(String strFormat, long seconds) {
        mTimerMap = new HashMap<>();
        if (!TextUtils.isEmpty(strFormat)) {
            mStrFormat = strFormat;
        }
        mSeconds = seconds;

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // At zero the task keeps running but stops sending; the tick that brings mSeconds
                // to 0 still sends, so zero is reported once.
                if (mSeconds > 0) {
                    mSeconds--;
                    mHandler.sendEmptyMessage(what_count_down_tick);
                }
            }
        };
    }

    public void start(int position) {
        // Only the first start for a position creates and schedules a Timer; later calls with that
        // key do nothing.
        if (mTimerMap.get(position) == null) {
            Timer mTimer = new Timer();
            mTimerMap.put(position, mTimer);
            mTimerMap.get(position).schedule(mTimerTask, 0, 1000);
        }
    }

    public void setCountdownCallBack(CountdownCallBack countdownCallBack) {
        this.callBack = countdownCallBack;
    }

    public interface CountdownCallBack {
        void countdown(String days, String hours, String minutes, String seconds);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case what_count_down_tick:
                    if (mSeconds <= 0) {
                        callBack.countdown("0", "00", "00", "00");
                    } else {
                        second2TimeSecond(mSeconds);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    CountdownCallBack callBack;

    /**
     * Example: 3725 seconds gives hour 1, minute 2, second 5, reported as "0", "01", "02", "05";
     * hours are not folded into days, so 90000 seconds reports "25" hours.
     */
    private void second2TimeSecond(long second) {
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        long second1 = second % 60;

        String hourStr;
        String minuteStr;
        String secondStr;
        // Values under 10 get a leading zero, so 0 becomes "00" and 7 becomes "07".
        if (hour < 10) {
            hourStr = "0";
            if (hour == 0)
                hourStr += "0";
            else
                hourStr += String.valueOf(hour);
        } else {
            hourStr = String.valueOf(hour);
        }
        if (minute < 10) {
            minuteStr = "0";
            if (minute == 0)
                minuteStr += "0";
            else
                minuteStr += String.valueOf(minute);
        } else {
            minuteStr = String.valueOf(minute);
        }
        if (second1 < 10) {
            secondStr = "0";
            if (second1 == 0)
                secondStr += "0";
            else
                secondStr += String.valueOf(second1);
        } else {
            secondStr = String.valueOf(second1);
        }
        callBack.countdown("0", hourStr, minuteStr, secondStr);
    }
}
