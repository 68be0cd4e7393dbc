/*
 * Wraps a java.util.Timer that repeatedly calls a settable ScanCallback after an initial delay. An
 * exception from the callback is logged and cancels the whole timer. After cancel, timer is null,
 * so a later schedule builds a task but never runs it.
 */
package com.belvonix.lorlavex.core.dispatch;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ScanTimer {

    private Timer timer = new Timer();
    private TimerTask task;
    private ScanCallback callback;

    /**
     * 定时执行方法
     *
     * @param delay  延迟
     * @param period 周期
     */
    public void schedule(long delay, long period) {
        // Each call makes a new task; one scheduled earlier keeps running on the same timer until
        // cancel.
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The callback is read on the timer thread at every tick, so setCallback can
                    // swap or clear it between runs; null skips the tick.
                    if (callback != null) {
                        callback.onScan();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ScannerTimer", "------run:------ ", e);
                    // Cancelling from inside run stops all later ticks of this and any other task
                    // on the timer.
                    ScanTimer.this.cancel();
                }
            }
        };
        if (timer != null) {
            timer.schedule(task, delay, period);
        }
    }

    /**
     * 取消定时器
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        task = null;
        timer = null;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public interface ScanCallback {
        void onScan();
    }
}
