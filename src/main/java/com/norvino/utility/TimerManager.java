/*
 * Counts down from a total by a fixed step on a java.util.Timer thread, reporting each remaining
 * value and then the end through a Callback. startTimer schedules the task, stopTimer cancels it,
 * and resetStartTimer restarts from a new total. The callbacks run on the timer thread, not the UI
 * thread.
 */
package com.norvino.utility;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private int mTotalTime;
    private int mStartTime;
    private int mIntervalTime;
    private int leftTime;
    private Timer mTimer = null;
    private Callback mCallback;

    public interface Callback{
        void onTimerChange(int time);
        void onTimerFinish();
    }

    public TimerManager(TimerManager.Callback callback, int mTotalTime, int mStartTime, int mIntervalTime){
        mCallback = callback;
        this.mTotalTime = mTotalTime;
        this.mStartTime = mStartTime;
        this.mIntervalTime = mIntervalTime;
        leftTime = mTotalTime;
    }

    public void startTimer(){
        mTimer = new Timer();
        // The first run comes after mStartTime ms, then one every mIntervalTime ms. The interval
        // is also the amount subtracted from leftTime: a total of 3000 with interval 1000 reports
        // 3000, 2000 and 1000, then finishes on the fourth run.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(leftTime <= 0){
                    mCallback.onTimerFinish();
                    stopTimer();
                }else{
                    mCallback.onTimerChange(leftTime);
                    leftTime -= mIntervalTime;
                }
            }
        }, mStartTime, mIntervalTime);
    }

    public void stopTimer(){
        if(mTimer == null){
            return;
        }
        mTimer.cancel();
        mTimer = null;
    }

    public void resetStartTimer(int time){
        if(mTimer != null){
            stopTimer();
        }
        // Only the total changes; mStartTime and mIntervalTime carry over to the new start.
        mTotalTime = time;
        leftTime = time;
        startTimer();
    }

}
