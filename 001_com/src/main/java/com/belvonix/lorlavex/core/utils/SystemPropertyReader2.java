/*
 * Reads one system property by reflectively calling the single-argument SystemProperties.get. Any
 * failure is printed and yields null, so callers must handle a null result.
 */
package com.belvonix.lorlavex.core.utils;

import java.lang.reflect.Method;

public class SystemPropertyReader2 {
    public static String getSystemProperty(String propertyName) {
        String propertyValue = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getDeclaredMethod("get", String.class);
            propertyValue = (String) method.invoke(systemPropertiesClass, propertyName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return propertyValue;
    }
}
