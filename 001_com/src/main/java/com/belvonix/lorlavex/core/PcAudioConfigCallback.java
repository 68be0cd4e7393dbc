/*
 * Logs the result of writing the PC audio config request: a non-null exception means the write
 * failed. The constructor argument is ignored.
 */
package com.belvonix.lorlavex.core;

import android.util.Log;

import com.koushikdutta.async.callback.CompletedCallback;

class PcAudioConfigCallback implements CompletedCallback {

     PcAudioConfigCallback(ConnectDelayedTask connectDelayedTask) {
    }

    @Override
    public void onCompleted(Exception ex) {
        if (ex != null) {
            Log.d("ConnectService", "writeAll出错");
            return;
        }
        Log.d("ConnectService", "onConnectCompleted 发送了：请求PC audio 配置成功");
    }
}
