package com.tencent.bugly.beta;

import android.util.Log;

/**
 * Stand-in for Bugly's upgrade and hot-fix part (see com.tencent.bugly.Bugly): no patch server, so
 * there is never an upgrade or a patch.
 */
public class Beta {
    public static void installTinker(Object applicationLike) {
        Log.d("Beta", "installTinker");
    }

    /** No patch server: there is no patch to fetch. */
    public static void downloadPatch() {
        Log.d("Beta", "downloadPatch: no patch");
    }
}
