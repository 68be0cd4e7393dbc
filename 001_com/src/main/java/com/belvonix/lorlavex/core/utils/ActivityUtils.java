package com.belvonix.lorlavex.core.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /** The top activity of the front task as "ComponentInfo{package/class}", "" when there is none. */
    public static String getTopActivity(Context context) {
        ComponentName top = getTopComponent(context);
        return top == null ? "" : top.toString();
    }

    /** The class name of the top activity of the front task, "" when there is none. */
    public static String getTopActivityName(Context context) {
        ComponentName top = getTopComponent(context);
        return top == null ? "" : top.getClassName();
    }

    private static ComponentName getTopComponent(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0).topActivity;
    }
}
