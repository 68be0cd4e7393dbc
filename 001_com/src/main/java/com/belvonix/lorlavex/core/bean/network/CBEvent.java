package com.belvonix.lorlavex.core.bean.network;

/**
 * EventBus 事件，event 为 "EVENT_EXIT" 时退出 unity 界面
 */
public class CBEvent {
    private String event;

    public String getEvent() {
        return event;
    }
}
