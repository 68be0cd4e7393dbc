package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Launcher icon badge through the broadcast Samsung's launcher listens to.
 */
public class BadgeUtil {

    /** Shows count on the app's icon (0 removes the badge); notificationId is not used by this launcher. */
    public static void setBadgeCount(Context context, int count, int notificationId) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
