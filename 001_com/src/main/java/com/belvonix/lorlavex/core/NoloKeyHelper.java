package com.belvonix.lorlavex.core;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.config.BroadcastConfig;

/**
 * Tells whether this headset is a NOLO X1, by its channel or its maker.
 */
public class NoloKeyHelper {

    public static boolean isNoloX1(NoloApplicationLike app, String manufacturer) {
        return "NOLO_X1".equals(app.qudao) || BroadcastConfig.noloX1Model.equals(manufacturer);
    }
}
