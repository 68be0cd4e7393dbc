/*
 * Turns received-byte counters into a rate text. Each getSpeedText call measures against the
 * sample stored by the previous call, so one instance should serve a single sampler.
 */
package com.belvonix.lorlavex.core.traffic;

import android.net.TrafficStats;

public class TrafficSpeedCalculator {

    private long lastTime = 0;
    private long lastBytes = 0;


    public String getSpeedText(int uid) {
        long rxBytes = getRxKilobytes(uid);
        long curTime = System.currentTimeMillis();
        long bytes = rxBytes - lastBytes;
        long times = curTime - lastTime;
        if (times == 0) {
            return "0 kb/s";
        }
        // The KB delta over elapsed milliseconds, scaled to per second. For example, 300 KB over
        // 1500 ms gives 300 * 1000 / 1500 = 200.
        long kbPerSecond = bytes * 1000 / times;
        lastTime = curTime;
        lastBytes = rxBytes;
        return String.valueOf(kbPerSecond) + " kb/s";
    }

    public long getRxKilobytes(int uid) {
        // The uid is used only to check whether stats are supported. The value returned is the
        // device-wide received total in KB.
        if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED) {
            return 0;
        }
        return TrafficStats.getTotalRxBytes() / 1024;
    }

}
