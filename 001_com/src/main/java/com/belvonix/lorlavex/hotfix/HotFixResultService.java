/*
 * Android service that accepts no bindings, since onBind always returns a null binder.
 */
package com.belvonix.lorlavex.hotfix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Handle HotFix result
 */
public class HotFixResultService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
