/*
 * Logs only whether an asynchronous write finished with an exception, and keeps the PivotEngine
 * given to its constructor.
 */
package com.belvonix.lorlavex.unityjar.engine;

import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;

class SendLogCallback implements CompletedCallback {

    final PivotEngine engine;

    SendLogCallback(PivotEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onCompleted(Exception e) {
        if (e != null) {
            Log.e("PivotEngine", "writeAll出错");
        } else {
            Log.d("PivotEngine", "发送了：");
        }
    }
}
