/*
 * Reads Android system properties by reflection on SystemProperties, so a missing class, method or
 * failed call all fall back to def.
 */
package com.tools.util;

public class SystemUtil {

    /** An Android system property (android.os.SystemProperties); def when unset or unreadable. */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Object value = props.getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception e) {
            return def;
        }
    }
}
