package com.qihoo360.replugin;

/** Stand-in for RePlugin's host configuration (see RePlugin). */
public class RePluginConfig {
    RePluginCallbacks callbacks;
    RePluginEventCallbacks eventCallbacks;
    boolean[] switches = new boolean[3];

    public RePluginConfig setCallbacks(RePluginCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }

    public RePluginConfig a(boolean on) {
        switches[0] = on;
        return this;
    }

    public RePluginConfig b(boolean on) {
        switches[1] = on;
        return this;
    }

    public RePluginConfig c(boolean on) {
        switches[2] = on;
        return this;
    }
}
