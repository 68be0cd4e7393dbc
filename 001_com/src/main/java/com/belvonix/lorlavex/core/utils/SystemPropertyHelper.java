/*
 * Reaches the platform's hidden SystemProperties get and set methods through reflection, resolving
 * them once in the static initializer and caching them in static fields. getProperty and
 * writeProperty fall back to the caller's default or false when resolution failed or the call
 * throws. The primary-hand helpers build on them to store and read the nxr.ctrl.primaryhand
 * property as 0 or 1.
 */
package com.belvonix.lorlavex.core.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertyHelper {
    private static Class<?> systemPropertyClass ;
    private static Method setMethod ;
    private static Method getMethod ;

    static {
        // An exception stops the remaining lookups and is only printed, leaving the unresolved
        // fields null; every later call checks them before invoking.
        try {
            systemPropertyClass = Class.forName("android.os.SystemProperties");
            if (systemPropertyClass == null) {
                Log.i("BrisatoAssistant", "android.os.SystemProperties No such class");
            }
            setMethod = systemPropertyClass.getMethod("set", new Class[] {String.class, String.class});
            getMethod = systemPropertyClass.getMethod("get", new Class[] {String.class, String.class});
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static String getProperty(String key, String def) {
        Log.d("BrisatoAssistant","get: msetMethod="+setMethod);
        Log.d("BrisatoAssistant","get: mgetMethod="+getMethod);
        Log.d("BrisatoAssistant","get: mSystemPropertyClass="+systemPropertyClass);
        if (getMethod == null || systemPropertyClass == null ) {
            return def;
        }
        try {
            // The class object is passed as the receiver; Method.invoke ignores it for a static
            // method.
            String value = (String) getMethod.invoke(systemPropertyClass, key, def);
            Log.d("BrisatoAssistant","key:"+value);
            return value;
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return def;
    }

    public static void setProperty(String key, String val) {
        writeProperty(key, val);
    }

    /**
     * Returns true only when the reflective set call returns without throwing; setProperty drops
     * this result, while setPrimaryHand turns false into an exception.
     */
    private static boolean writeProperty(String key, String val) {
        if (setMethod == null || systemPropertyClass == null ) {
            return false;
        }
        Log.i("BrisatoAssistant", key+","+val);
        try {
            setMethod.invoke(systemPropertyClass, key, val);
            return true;
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only 0 or 1 is accepted. Both a bad value and a failed write throw IllegalArgumentException,
     * so callers handle one exception type for both.
     */
    public static void setPrimaryHand(int handmark) throws IllegalArgumentException {
        if (handmark != 1 && handmark != 0) {
            Log.e("BrisatoAssistant", "setPrimaryhand: 设置参数异常");
            throw new IllegalArgumentException("设置参数异常");
        }
        if (!writeProperty("nxr.ctrl.primaryhand", ""+handmark)) {
            Log.e("BrisatoAssistant", "setPrimaryhand: failed");
            throw new IllegalArgumentException("nxr.ctrl.primaryhand could not be set");
        }
        Log.d("BrisatoAssistant", "setPrimaryhand: sucess");
    }

    public static int getPrimaryHand(int defaut) {
        int handmark;
        try {
            // When the property is absent, get returns the default string, which parses back to
            // defaut; for example, defaut 1 yields 1.
            handmark = Integer.parseInt(SystemPropertyHelper.getProperty("nxr.ctrl.primaryhand",defaut+""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A stored value that is not an integer yields 200 rather than defaut; for example, a
            // stored "left" gives 200.
            handmark = 200;
        }
        return handmark;
    }

}
