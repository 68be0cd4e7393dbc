/*
 * Captures a service and socket, and when run hands the follow-up work to the thread pool as a
 * ConnectDelayedTask, returning at once.
 */
package com.belvonix.lorlavex.core;

import com.koushikdutta.async.AsyncSocket;

class ConnectTask implements Runnable {
    final ConnectService connectService;
    final AsyncSocket conn;

     ConnectTask(ConnectService connectService, AsyncSocket conn) {
        this.connectService = connectService;
        this.conn = conn;
    }

    @Override
    public void run() {
        connectService.app.mThreadPool.submit(new ConnectDelayedTask(this));
    }
}
