/*
 * Runs a one-second count-up timer inside a bound service and reports each tick to a registered
 * listener. Binding starts the timer from the "countTime" intent extra. The client then gets the
 * service through TimeBinder and must register its UpdateData with setUpdatePb before the first
 * tick, which fires one second later. Each run of the runnable adds one to the count and posts
 * itself again until the count reaches endTime. Unbinding removes any pending tick.
 */
package com.hyphenate.easeui.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class CodeTimerService extends Service {

    private long countTime = 0;

    /**
     * Upper limit in seconds, 86400, which is one day; when the count reaches it, the timer ends
     * with stopTime.
     */
    private long endTime = 24 * 60 * 60;

    protected Handler mCustomCountDownTimer = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        countTime = intent.getLongExtra("countTime", 0);
        // A zero or absent extra leaves the timer unstarted, and upDataTime only changes the count
        // without ever posting a tick.
        if (countTime!=0){
            mCustomCountDownTimer.postDelayed(runnable, 1000);
        }
        return new TimeBinder();
    }

    //TimeBinder是自定义的Binder的子类，内部相当于中介，
    //目的：通过getService拿到本Service，再调用setUpdatePb()设置自己的回调
    public class TimeBinder extends Binder {
        public CodeTimerService getService() {
            return CodeTimerService.this;
        }

        public void upDataTime(long countTime) {
            CodeTimerService.this.upDataTime(countTime);
        }
    }

    private void upDataTime(long countTime) {
        this.countTime = countTime;
    }


    /**
     * 进度条更新的回调
     */
    private UpdateData updateData;

    public void setUpdatePb(UpdateData updateData) {
        this.updateData = updateData;
    }

    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countTime += 1;
            // Starting from 86398, the next ticks give 86399, which calls update and reposts, and
            // then 86400, which calls stopTime. A count already above endTime matches neither
            // branch, so ticking stops without any callback.
            if (endTime > countTime) {
                updateData.update(countTime);
                mCustomCountDownTimer.postDelayed(runnable, 1000);
            } else if (endTime == countTime) {
                mCustomCountDownTimer.removeCallbacks(this);
                updateData.stopTime();
            }

        }
    };

    //每秒回调一次当前计时，计时到达结束时间后回调stopTime
    public interface UpdateData {
        void update(long countTime);

        void stopTime();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mCustomCountDownTimer.removeCallbacks(runnable);
        Log.i("TAG", "InitialService -> onUnbind, Thread: " + Thread.currentThread().getName());
        return super.onUnbind(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("TAG", "InitialService -> onDestroy, Thread: " + Thread.currentThread().getName());
    }
}
