/*
 * Reads system properties by calling the hidden android.os.SystemProperties.get(String) through
 * reflection, with a blank or default result when the lookup fails. The Method is resolved once
 * when the class loads, and both getProperty overloads reuse it. If no Method can be found, no
 * call is made and the overloads return their fallback.
 */
package com.beldara.twgame.sdk.internal;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemPropertyUtils {

    /**
     * Static initialisation runs loadClass and then findGetMethod once; either can yield null, and
     * both getProperty overloads check for that.
     */
    private final static Method getPropertyMethod = findGetMethod(loadClass("android.os.SystemProperties"));

    /**
     * Tries Class.forName first and then the system class loader; it returns null if both fail.
     */
    private static Class<?> loadClass(String className) {
        Class<?> valueClass = null;
        try {
            valueClass = Class.forName(className);
            if (valueClass == null) {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException e) {
            try {
                valueClass = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException ex) {
            }
        }
        return valueClass;
    }

    /**
     * Looks up the public get(String) method; a null class or a failed lookup gives null.
     */
    private static Method findGetMethod(Class<?> getMethodClass) {
        Method getMethod = null;
        if (getMethodClass != null) {
            try {
                getMethod = getMethodClass.getMethod("get", new Class<?>[]{String.class});
            } catch (Exception ex) {
            }
        }
        return getMethod;
    }


    /**
     * Returns the trimmed value, or an empty string when the method is missing, the value is null
     * or the call throws: a value of " 1 " gives "1".
     */
    public static String getProperty(String key) {
        String valueString = "";
        try {
            if (getPropertyMethod != null) {
                Object value = getPropertyMethod.invoke(null, key);
                valueString = value == null ? "" : emptyIfNull(value.toString());
            }
        } catch (Exception ex) {
        }
        return valueString;
    }

    /**
     * A null or blank value falls back to defaultValue: a value of "   " is trimmed to "", which
     * nullIfEmpty turns into null, so defaultValue is returned. Any other value comes back
     * trimmed.
     */
    public static String getProperty(String key, String defaultValue) {
        String valueString = defaultValue;
        try {
            if (getPropertyMethod != null) {
                Object value = getPropertyMethod.invoke(null, key);
                valueString = orDefault(nullIfEmpty((String) value), defaultValue);
            }
        } catch (Exception ex) {
        }
        return valueString;
    }

    private static String orDefault(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }

    private static String nullIfEmpty(String value) {
        final String trimmed = trimOrNull(value);
        return TextUtils.isEmpty(trimmed) ? null : trimmed;
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value.trim();
    }

    private static String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }
}
