/*
 * Boots the app through the Tinker library with every patch type enabled, then hands lifecycle
 * calls to the NoloApplicationLike delegate that TinkerLoader loads.
 */
package com.belvonix.lorlavex.core;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class BelvoNixApp extends TinkerApplication {

    public BelvoNixApp() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.belvonix.lorlavex.core.base.NoloApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
