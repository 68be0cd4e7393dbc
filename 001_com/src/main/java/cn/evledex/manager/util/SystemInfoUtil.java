package cn.evledex.manager.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class SystemInfoUtil {

    /** The Android ID, which identifies this device (per signing key from Android 8). */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
