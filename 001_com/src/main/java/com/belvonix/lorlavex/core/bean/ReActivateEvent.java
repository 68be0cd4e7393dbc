/*
 * Carries an int type, fixed at construction and never exposed.
 */
package com.belvonix.lorlavex.core.bean;

/**
 * EventBus 事件：重新激活界面
 */
public class ReActivateEvent {
    private final int type;

    public ReActivateEvent(int type) {
        this.type = type;
    }
}
