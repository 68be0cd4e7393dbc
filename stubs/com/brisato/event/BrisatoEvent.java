/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 * An event of the vendor runtime: a type such as "e_rps" and its data.
 */
package com.brisato.event;

import java.util.HashMap;
import java.util.Map;

public class BrisatoEvent {
    private final String eventType;
    private final Map<String, Object> objDataMap = new HashMap<>();

    public BrisatoEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public Map<String, Object> getObjDataMap() {
        return objDataMap;
    }
}
