/*
 * Gives out a main-thread scheduler built on a Handler for the main Looper. The default is built
 * inside a holder class, so it is only created if the init hook calls the Callable.
 */
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public final class AndroidSchedulers {

    private static final Scheduler mainThread = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override public Scheduler call() throws Exception {
            // MainHolder is loaded only when this runs, so a hook that never calls it means no
            // Handler is created.
            return MainHolder.scheduler;
        }
    });

    public static Scheduler mainThread() {
        // The lookup hook runs on every call, so a hook installed later still applies.
        return RxAndroidPlugins.onScheduler(mainThread);
    }

    private static final class MainHolder {
        static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
