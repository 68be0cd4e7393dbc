/*
 * Returns true only when the calling process, or this app itself, holds the named permission at
 * the moment of the check.
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        int flag = context.checkCallingOrSelfPermission(permission);
        return flag == PackageManager.PERMISSION_GRANTED;
    }
}
