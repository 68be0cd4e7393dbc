/*
 * Holds one compile-time constant flag, fixed at false, so branches on it can be removed at
 * compile time.
 */
package com.ellevel.alvr;

public class Constants {
    public static final boolean IS_ARCORE_BUILD = false;
}
