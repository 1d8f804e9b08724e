/*
 * Counts down once per second from the starting value, on a Handler bound to the Looper of the
 * thread that builds it. Each run posts itself again and sends the current value as a message, and
 * the Handler's callback stores that value for getEndTime.
 */
package com.quanoren.app.utils;

import android.os.Handler;
import android.os.Message;

/**
 *  剩余时间减一
 */
public class CountDownUtil implements Runnable {

    private int endTime;
    private int returnEndTime;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if(msg.obj instanceof Integer){
                        returnEndTime = (int)msg.obj;
                    }
                    break;

                default:
                    break;


            }
            return false;
        }
    });


    public static CountDownUtil newInstance(int endTim) {
       return new CountDownUtil(endTim);
    }

    private CountDownUtil(int endTim) {
         this.endTime = endTim;
        mHandler.postDelayed(this, 0);
    }

    @Override
    public void run() {
       // This is a post-decrement, so restTime holds the value before the step. Starting from 3,
       // runs deliver 3, 2 and 1 one second apart, and then the value 0 stops the reposting.
       int restTime = endTime--;
       if(restTime > 0){
           mHandler.postDelayed(this,1000);
           mHandler.sendMessage(mHandler.obtainMessage(0,restTime));
       }

    }

    public int getEndTime(){
       return returnEndTime;
    }
}
