/*
 * Returns true when called within 4000 ms of the previous call; every call resets the stored time.
 */
package com.belvonix.lorlavex.core.utils;

public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean b = time - lastClickTime < 4000;
        lastClickTime = time;
        return b;
    }
}
