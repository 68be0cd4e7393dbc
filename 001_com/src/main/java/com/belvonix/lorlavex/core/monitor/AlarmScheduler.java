/*
 * Starts a service of a given class and action now and then repeatedly via AlarmManager, or
 * cancels that alarm. Both methods build the same PendingIntent (request code 0, same class and
 * action), so cancelAlarm only stops an alarm set with matching arguments.
 */
package com.belvonix.lorlavex.core.monitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 闹钟定时服务类
 */

public class AlarmScheduler {
    /**
     * 取消定时服务
     */
    public static void cancelAlarm(Context context, Class<?> cls, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, cls);
        serviceIntent.setAction(action);
        PendingIntent piSchedule = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(piSchedule);
    }

    /**
     * 重复定时服务
     */
    public static void startRepeatingAlarm(Context context, int time, Class<?> cls, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, cls);
        serviceIntent.setAction(action);
        PendingIntent piSchedule = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // With time 60000 the service starts immediately, then about once a minute, waking the
        // device if it is asleep.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), time, piSchedule);
    }
}
