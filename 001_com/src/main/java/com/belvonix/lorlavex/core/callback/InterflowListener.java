/*
 * Callback contract that delivers a single String result through onResponse.
 */
package com.belvonix.lorlavex.core.callback;

public interface InterflowListener {

    void onResponse(String result);
}
