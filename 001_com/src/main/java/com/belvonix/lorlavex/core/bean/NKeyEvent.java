/*
 * Carries one event name, fixed at construction, with no getter.
 */
package com.belvonix.lorlavex.core.bean;

/**
 * EventBus 事件：退出投屏或界面（"EVENT_EXIT"、"EVENT_EXIT_FLOW"）
 */
public class NKeyEvent {
    private final String event;

    public NKeyEvent(String event) {
        this.event = event;
    }
}
