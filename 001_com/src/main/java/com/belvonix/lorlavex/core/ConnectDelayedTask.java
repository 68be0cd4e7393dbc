/*
 * Runs on the application's thread pool after a connection: it requests the game list, sends the
 * PC audio config request with a logging callback, then pushes the user height, in that order.
 */
package com.belvonix.lorlavex.core;

import android.util.Log;

class ConnectDelayedTask implements Runnable {
    final ConnectTask task;

    ConnectDelayedTask(ConnectTask connectTask) {
        task = connectTask;
    }

    @Override
    public void run() {

        Log.d("ConnectService", "run: postDelayed start");
        task.connectService.requestGameList2(task.conn);

        task.connectService.sendAudioConfigRequest(task.conn, new PcAudioConfigCallback(this));

        Log.d("ConnectService", "run: doPushUserHight");
        task.connectService.pushUserHeight(null);

        Log.d("ConnectService", "run: postDelayed end");
    }
}
