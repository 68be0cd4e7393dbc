/*
 * Reads the active network type and the Android ID through the application context that
 * NoloApplicationLike's agency supplies, and passes serial number requests straight to
 * DeviceUtils.
 */
package cn.evledex.mt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.evledex.manager.util.SystemInfoUtil;

import com.belvonix.lorlavex.common.utils.DeviceUtils;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;

/**
 * Device facts read through the running app's context.
 */
public class DeviceInfo2 {

    /**
     * Looked up again on every call rather than cached, so each method uses whatever application
     * the agency holds at that moment.
     */
    private static Context context() {
        return NoloApplicationLike.getAppAgency().getApplication();
    }

    /** The type of the active network ("WIFI", "MOBILE", ...), "NONE" when offline. */
    public static String getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both lead to "NONE"
        // instead of an exception.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    public static String getSerialNumber() {
        return DeviceUtils.getSerialNumber();
    }

    public static String getAndroidId() {
        return SystemInfoUtil.getDeviceId(context());
    }
}
