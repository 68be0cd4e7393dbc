/*
 * Gates Android logging behind the public, mutable DEBUG flag, which starts false, so each level
 * method writes under the one fixed tag only after some code sets DEBUG to true.
 */
package ralvaren.controller.sdk;

import android.util.Log;

public class CLogN {
    public static final String TAG = "Controller-SDK";
    public static boolean DEBUG = false;

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG,msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG,msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG,msg);
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG,msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG,msg);
        }
    }
}
