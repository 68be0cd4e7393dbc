/*
 * Callback contract that is notified with an int id when a controller changes.
 */
package com.belvonix.lorlavex.core.callback;

public interface ControllerChangeListener {

    void onControllerChange(int id);
}
