/*
 * Null-tolerant emptiness checks for a string and for a string array.
 */
package com.tools.util;

public class StringUtil {

    /** Null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Null or no elements. */
    public static boolean isEmpty(String[] texts) {
        return texts == null || texts.length == 0;
    }
}
