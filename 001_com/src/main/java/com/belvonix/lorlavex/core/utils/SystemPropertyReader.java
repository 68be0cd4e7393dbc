/*
 * Resolves android.os.SystemProperties and its get(String, String) by reflection once, in the
 * static initializer. get() then invokes that cached Method, falling back to the caller's default
 * when the invoke fails.
 */
package com.belvonix.lorlavex.core.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertyReader {
    private static Class<?> systemPropertiesClass;
    private static Method getMethod;
    private static String tag="d0";

    static {
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, and the catch
            // below handles that.
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
            if ( systemPropertiesClass==null )
                Log.i(tag,"android.os.SystemProperties No such class");
            Method setMethod = systemPropertiesClass.getMethod("set", String.class,String.class);
            getMethod = systemPropertiesClass.getMethod("get", String.class,String.class);

        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    // Method to get a system property value
    public static String get(final String key,final String def) {
       String  value=def;
        try {
            // get is static, so the receiver argument is ignored by invoke. The platform returns
            // def when the key is unset.
            value = (String) getMethod.invoke(systemPropertiesClass, key,def);
            Log.d(tag,"key:"+value);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return value;
    }

}
