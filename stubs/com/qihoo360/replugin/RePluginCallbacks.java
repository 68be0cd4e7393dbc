package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

/** Stand-in for RePlugin's host callbacks (see RePlugin). */
public class RePluginCallbacks {
    protected final Context context;

    public RePluginCallbacks(Context context) {
        this.context = context;
    }

    /** Called before a plug-in activity starts; false lets the start go on. */
    public boolean a(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
