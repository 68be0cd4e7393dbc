/*
 * Lazily creates one shared CloudAgentSocket that keeps the Context it was first given. Later
 * getInstance calls return that object and ignore their argument. The constructor allocates a 10
 * KB ByteBuffer and discards it, then stores the context.
 */
package com.belvonix.lorlavex.core.command;

import android.content.Context;

import com.belvonix.lorlavex.core.BelvoNixApp;

import java.nio.ByteBuffer;
import com.belvonix.lorlavex.core.log.NoloLogger;

public class CloudAgentSocket {
    private Context context;
    private static CloudAgentSocket instance;
    private CloudAgentSocket(Context context) {
        ByteBuffer.allocate(1024 * 10);
        init(context);
    }
    public static CloudAgentSocket getInstance(Context context){
        if(instance==null) {
            instance = new CloudAgentSocket(context);
        }
        return instance;
    }
    private void init(Context context) {
        this.context = context;
        NoloLogger.debug("CloudAgentSocket", "onCreate: ");
        // The cast requires the application object to be a BelvoNixApp; otherwise construction
        // fails with a ClassCastException.
        BelvoNixApp app = (BelvoNixApp) this.context.getApplicationContext();
    }

}
