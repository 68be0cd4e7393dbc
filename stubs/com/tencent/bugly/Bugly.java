package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report and upgrade service (not served by any registry): it reports
 * nothing; it logs the start.
 */
public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        Log.d("Bugly", "init " + appId);
    }
}
