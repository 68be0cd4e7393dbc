/*
 * Inflates a named layout from a plugin's own resources with the plugin's context. inflateLayout
 * turns the name into "layout/<name>", getResourceId qualifies that with the plugin's package name
 * and resolves it, and inflation only happens for a positive id.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

class PluginLayoutInflater {

    // Looks up "type/name" in the plugin's resources; returns 0 when the plugin or its resources are unavailable
    static int getResourceId(String pluginName, String resName) {
        int ret = 0;
        PackageInfo pInfo = RePlugin.fetchPackageInfo(pluginName);
        if (pInfo != null) {
            Resources pluginRes = RePlugin.fetchResources(pluginName);
            if (pluginRes != null) {
                // The name is fully qualified, e.g. "<package>:layout/main", so getIdentifier
                // takes package and type from it rather than the default arguments.
                ret = pluginRes.getIdentifier(pInfo.packageName + ":" + resName, null, "com.qihoo360.replugin.sample.demo3");
            }
        }
        return ret;
    }

    public static <T extends View> T inflateLayout(String pluginName, String layoutName, ViewGroup parent) {
        Context pluginContext = RePlugin.fetchContext(pluginName);
        String resourceName = "layout" + "/" + layoutName;
        int layoutId = getResourceId(pluginName, resourceName);
        if (layoutId > 0) {
            // With a non-null parent, inflate attaches the layout and returns the parent itself,
            // not the layout root.
            View layout = LayoutInflater.from(pluginContext).inflate(layoutId, parent);
            return (T) layout;
        }
        // Reached when the layout, plugin or its resources cannot be found.
        return null;
    }
}
