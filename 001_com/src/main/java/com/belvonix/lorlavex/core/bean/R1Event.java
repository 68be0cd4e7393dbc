/*
 * Pairs an event name, given at construction and changeable later, with a result string that stays
 * null until setResult runs.
 */
package com.belvonix.lorlavex.core.bean;

public class R1Event {

    /**
     * The values of both constants equal their field names.
     */
    public static final String CHANGE_CHANNEL_QUEST = "CHANGE_CHANNEL_QUEST";
    public static final String CHANGE_CHANNEL_RESPONSE = "CHANGE_CHANNEL_RESPONSE";
    String event;

    String result;

    public R1Event(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }


    public String getResult() {
        return result;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * FAIL and SUCESS are compile-time string constants, so they can be read as
     * R1Event.Result.FAIL without any R1Event instance.
     */
    public class Result{
        public static final String FAIL = "FAIL";
        public static final String SUCESS = "SUCESS";
    }

}
