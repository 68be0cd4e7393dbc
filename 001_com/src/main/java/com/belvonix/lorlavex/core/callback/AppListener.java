/*
 * Callback contract with a single hook that runs when the program exits.
 */
package com.belvonix.lorlavex.core.callback;

/**
 * 程序生命周期
 */
public interface AppListener {

    void onExit();

}
