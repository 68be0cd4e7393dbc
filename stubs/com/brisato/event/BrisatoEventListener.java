/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.event;

public interface BrisatoEventListener {
    void handleEvent(BrisatoEvent event);

    /** The event types this listener is handed. */
    String[] receivedEventTypes();
}
