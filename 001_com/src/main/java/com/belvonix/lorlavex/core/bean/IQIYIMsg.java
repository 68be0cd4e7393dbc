/*
 * Carries one activity name string, set in the only constructor and replaceable through the
 * setter.
 */
package com.belvonix.lorlavex.core.bean;

public class IQIYIMsg {
    private String currentActivityName;

    public IQIYIMsg(String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    public void setCurrentActivityName(String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }
}
