/*
 * Decides at launch which screen the app opens, hands that choice to ARouter, then closes itself.
 * The three flags from AppFlags are checked in a fixed order: an "only" in the third or channel
 * flag wins first, then a "yes" in the main, third and channel flags, in that order. When the
 * router reports that the target arrived, this activity finishes.
 */
package com.belvonix.lorlavex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public class URLReceiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("URLReceiveActivity", "onCreate: ");
        // requestWindowFeature has to run before any content is set; this activity sets none and
        // only routes.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String path = "";
        String mainFlag = AppFlags.getMainFlag(this);
        String channelFlag = AppFlags.getChannelFlag(this);
        String thirdFlag = AppFlags.getThirdFlag(this);
        // Example: mainFlag "yes" with thirdFlag "only" still picks the unity path, because both
        // "only" checks come before the "yes" checks.
        if ("only".equals(thirdFlag)){
            path = "/vrmode/unityActivity";
        } else if ("only".equals(channelFlag)) {
            path = "/flow/flowActivity";
        } else if ("yes".equals(mainFlag)) {
            path = "/app/LaunchActivity";
        } else if ("yes".equals(thirdFlag)) {
            path = "/vrmode/unityActivity";
        } else if ("yes".equals(channelFlag)) {
            path = "/flow/flowActivity";
        }
        // No matching flag leaves path empty, so no navigation is attempted and the screen closes.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        // Passing this activity as the context lets the router start the target from it; the
        // callbacks below then decide when this screen closes.
        ARouter.getInstance().build(path).navigation(this, new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                Log.d("URLReceiveActivity", "onFound: ");
            }
            @Override
            public void onLost(Postcard postcard) {
                Log.d("URLReceiveActivity", "onLost: ");
                // No route: the store's splash opens instead and this screen closes.
                Intent intent = new Intent("com.belvonix.lorlavex.common.splash");
                startActivity(intent);
                finish();
            }
            @Override
            public void onArrival(Postcard postcard) {
                Log.d("URLReceiveActivity", "onArrival: ");
                finish();
            }
            @Override
            public void onInterrupt(Postcard postcard) {
                // onFound and onInterrupt only log, so an interrupted navigation leaves this
                // screen open.
                Log.d("URLReceiveActivity", "onInterrupt: ");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("URLReceiveActivity", "onDestroy: ");
    }
}
