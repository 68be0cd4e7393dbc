/*
 * Samples download speed at a fixed rate and delivers it to a Handler. start builds a fresh Timer
 * and SpeedSampleTask; after delay milliseconds, and then every period, the task asks the
 * calculator for rate text and posts it as a Message. stop cancels both. setDelay and setPeriod
 * take effect only on the next start.
 */
package com.belvonix.lorlavex.core.traffic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficSpeedTimer {
    private Context context;
    private Handler handler;
    private SpeedSampleTask task;
    private Timer timer;
    private long delay = 1000;
    private long period = 1000;
    /**
     * Sentinel value: the task swaps it for 101010 as the message's what, so receiving handlers
     * match on 101010.
     */
    private int defaultWhat = -101011010;
    private TrafficSpeedCalculator speedCalculator;

    public TrafficSpeedTimer(Context context, TrafficSpeedCalculator speedCalculator, Handler handler) {
        this.context = context;
        this.speedCalculator = speedCalculator;
        this.handler = handler;
    }

    public TrafficSpeedTimer setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public TrafficSpeedTimer setPeriod(long period) {
        this.period = period;
        return this;
    }


    /**
     * Each call stops any running Timer and task, then creates a new Timer and task.
     */
    public void start() {
        stop();
        timer = new Timer();
        task = new SpeedSampleTask(context, speedCalculator, handler, defaultWhat);
        timer.schedule(task, delay, period);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, which is why start always builds a new
            // one.
            timer.cancel();
            timer = null;
        }
    }

    private static class SpeedSampleTask extends TimerTask {
        private Context context;
        private Handler handler;
        private TrafficSpeedCalculator speedCalculator;
        private int what;

        public SpeedSampleTask(Context context, TrafficSpeedCalculator speedCalculator, Handler handler, int what) {
            this.context = context;
            this.handler = handler;
            this.speedCalculator = speedCalculator;
            this.what = what;
        }

        @Override
        public void run() {
            // Runs on the Timer thread, and sendMessage passes the text to the handler's own
            // thread. Skips silently when the calculator or handler is null.
            if (this.speedCalculator != null && this.handler != null) {
                Message msg = handler.obtainMessage();
                if (what != -101011010) {
                    msg.what = what;
                } else {
                    msg.what = 101010;
                }
                // Reads the app's uid from the context on each tick; the calculator keeps the
                // previous sample between ticks.
                msg.obj = speedCalculator.getSpeedText(context.getApplicationInfo().uid);
                handler.sendMessage(msg);
            }
        }
    }
}
