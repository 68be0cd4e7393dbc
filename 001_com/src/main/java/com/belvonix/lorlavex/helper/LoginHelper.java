package com.belvonix.lorlavex.helper;

import android.content.Context;
import android.content.Intent;

/**
 * After a login: the login and registration screens still open close themselves on this broadcast.
 */
public class LoginHelper {
    public static void onLogin(Context context) {
        context.sendBroadcast(new Intent("RECEIVER_ACTION_FINISH_LOGINACTIVITY"));
    }
}
