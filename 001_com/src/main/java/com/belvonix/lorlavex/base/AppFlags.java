package com.belvonix.lorlavex.base;

import android.content.Context;

import com.belvonix.lorlavex.common.utils.AppUtil;

/**
 * Build flags of this package, read from the manifest meta-data: "yes" turns a part on, "only" makes it
 * the single entry of the app.
 */
public class AppFlags {
    public static String getMainFlag(Context context) {
        return AppUtil.getMetaData(context, "MAIN_FLAG");
    }

    public static String getChannelFlag(Context context) {
        return AppUtil.getMetaData(context, "CHANNEL_FLAG");
    }

    public static String getThirdFlag(Context context) {
        return AppUtil.getMetaData(context, "THIRD_FLAG");
    }
}
