/*
 * Wraps the platform encoder with URL_SAFE and NO_WRAP, so the output has no line breaks.
 */
package com.telrilio.base.utils;

public class Base64 {

    /** URL-safe Base64 on one line, fit to append to a URL. */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
    }
}
