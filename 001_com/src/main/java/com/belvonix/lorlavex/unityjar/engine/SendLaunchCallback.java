/*
 * On a successful write it tells the application to start the delayed launcher activity, start the
 * UDP broadcast and close data, in that order, through PivotEngine.app.
 */
package com.belvonix.lorlavex.unityjar.engine;

import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;

class SendLaunchCallback implements CompletedCallback {

    final PivotEngine engine;

    SendLaunchCallback(PivotEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onCompleted(Exception e) {
        if (e != null) {
            Log.e("PivotEngine", "writeAll出错");
        } else {
            // PivotEngine.app is set only after PivotEngine.getInstance has run, so that must
            // happen before any write completes.
            PivotEngine.app.starLauncherDelayedActivity();
            PivotEngine.app.startUdpBroadCast();
            PivotEngine.app.closeNoloData();
            Log.d("PivotEngine", "发送了：");
        }
    }
}
