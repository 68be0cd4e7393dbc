package cn.garnotra.app.iotsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.evledex.manager.util.SystemInfoUtil;
import cn.evledex.mt.util.AppConfig;

import com.belvonix.lorlavex.common.utils.DeviceUtils;

/**
 * Device identity for the IoT login, and the token and frame sequence number kept between runs.
 */
public class NetworkUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mf_sdk", Context.MODE_PRIVATE);
    }

    /** The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", or "" when there is none. */
    public static String getMac(Context context) {
        return DeviceUtils.getMacAddress(context);
    }

    /** The IMEI where the app may read it, else the Android ID. */
    public static String getDeviceIMEI(Context context) {
        String imei = AppConfig.getImei(context);
        return TextUtils.isEmpty(imei) ? SystemInfoUtil.getDeviceId(context) : imei;
    }

    /** The token of the last login (hex), or null before the first. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    /** The next frame sequence number (0..65535, then again from 0). */
    public static synchronized int getSeq(Context context) {
        int seq = (prefs(context).getInt("seq", 0) + 1) & 0xFFFF;
        prefs(context).edit().putInt("seq", seq).apply();
        return seq;
    }
}
