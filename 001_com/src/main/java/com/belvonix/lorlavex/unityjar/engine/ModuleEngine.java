/*
 * Reports the device's UI shell name and version from system properties, and the application's
 * channel value, through a lazily created singleton.
 */
package com.belvonix.lorlavex.unityjar.engine;

import android.content.Context;
import android.util.Log;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.utils.SystemPropertyHelper;

public class ModuleEngine {
    private static final String TAG = "ModuleEngine";
    private static ModuleEngine invokeSingleTon;
    private static NoloApplicationLike app;

    private ModuleEngine(Context context) {
        init(context);
    }

    /**
     * The context only triggers init and is not stored; the first call creates the instance.
     */
    public static ModuleEngine getInstance(Context context) {
        if (invokeSingleTon == null) {
            invokeSingleTon = new ModuleEngine(context);
        }
        return invokeSingleTon;
    }

    private static void init(Context context) {
        app = NoloApplicationLike.getAppAgency();
    }

    public String getNOLOUIVersion() {
        String uiName = SystemPropertyHelper.getProperty("ro.product.system.name", "DEMO-SHELL");
        // With neither property set, this returns "DEMO-SHELL 1.00.0".
        String uiVersion = SystemPropertyHelper.getProperty("ro.build.version.vr.release", "1.00.0");
        Log.d(TAG, "getNOLOUIVersion: " + uiName);
        Log.d(TAG, "getNOLOUIVersion: " + uiVersion);
        String version = uiName + " " + uiVersion;

        return version;
    }

    public String getQudao() {
        // Reads the field from the application object captured by init.
        return app.qudao;
    }
}
