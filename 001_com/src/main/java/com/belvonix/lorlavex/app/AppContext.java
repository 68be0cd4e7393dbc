package com.belvonix.lorlavex.app;

import android.content.Context;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;

/**
 * The application context, for code that has no context of its own.
 */
public class AppContext {
    public static Context get() {
        return NoloApplicationLike.getAppAgency().getApplication();
    }
}
