package com.qihoo360.replugin;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Stand-in for the RePlugin host library (plug-in framework, not served by any registry): keeps the
 * host's configuration; it loads no plug-ins.
 */
public class RePlugin {
    public static class App {
        static Application application;
        static RePluginConfig config;

        public static void attachBaseContext(Application app, RePluginConfig pluginConfig) {
            application = app;
            config = pluginConfig;
        }

        /** The host's onCreate. */
        public static void a() {
        }

        /** The host's onLowMemory. */
        public static void b() {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }
    }

    /** No plug-in can be installed in this host. */
    public static com.qihoo360.replugin.model.PluginInfo install(String path) {
        return null;
    }

    public static boolean uninstall(String pluginName) {
        return false;
    }

    public static boolean isPluginInstalled(String pluginName) {
        return false;
    }

    public static boolean isPluginRunning(String pluginName) {
        return false;
    }

    public static boolean preload(com.qihoo360.replugin.model.PluginInfo info) {
        return false;
    }

    public static android.content.Intent createIntent(String pluginName, String className) {
        return new android.content.Intent().setComponent(new android.content.ComponentName(pluginName, className));
    }

    /** Plug-in activities cannot be started: none is installed. */
    public static boolean startActivity(android.content.Context context, android.content.Intent intent) {
        return false;
    }

    /** No plug-in is installed, so there is no package, resources or context to hand out. */
    public static android.content.pm.PackageInfo fetchPackageInfo(String pluginName) {
        return null;
    }

    public static android.content.res.Resources fetchResources(String pluginName) {
        return null;
    }

    public static android.content.Context fetchContext(String pluginName) {
        return null;
    }
}
