/*
 * Routes Android scheduler creation and lookup through two optional hooks that can be replaced at
 * runtime. initMainThreadScheduler runs once, when a scheduler is first built, and onScheduler
 * runs on each lookup. Each hook field is read once into a local, so one call always uses a single
 * hook. Exceptions thrown by a hook or a Callable come back unchecked through
 * Exceptions.propagate, and a null scheduler is rejected with a NullPointerException.
 */
package io.reactivex.android.plugins;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

public final class RxAndroidPlugins {

    /**
     * Gets the Callable itself rather than its result, so a hook can return its own scheduler
     * without ever calling it.
     */
    private static volatile Function<Callable<Scheduler>, Scheduler> initHook;
    private static volatile Function<Scheduler, Scheduler> onSchedulerHook;

    public static Scheduler onScheduler(Scheduler scheduler) {
        if(scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The local copy keeps the null check and the call on the same hook if another thread
        // swaps the field in between.
        Function<Scheduler, Scheduler> f = onSchedulerHook;
        if(f == null) {
            return scheduler;
        }
        return applyHook(f, scheduler);
    }

    public static Scheduler initMainThreadScheduler(Callable<Scheduler> scheduler) {
        if(scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Callable<Scheduler>, Scheduler> f = initHook;
        if(f == null) {
            return callScheduler(scheduler);
        }
        return callWithHook(f, scheduler);
    }

    static Scheduler callScheduler(Callable<Scheduler> scheduler) {
        try {
            Scheduler schedulerValue = scheduler.call();
            if(schedulerValue == null) {
                // This NullPointerException is caught just below and passed through propagate,
                // which throws runtime exceptions as they are.
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return schedulerValue;
        } catch(Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler callWithHook(Function<Callable<Scheduler>, Scheduler> f,
                                    Callable<Scheduler> scheduler) {
        Scheduler schedulerValue = applyHook(f, scheduler);

        // applyHook does not check for null, so the hook's result is checked here.
        if(schedulerValue == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }

        return schedulerValue;
    }

    static <T, R> R applyHook(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch(Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
}
