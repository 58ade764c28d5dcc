/*
 * Tests whether a whole string has an email shape, using one precompiled pattern; null yields
 * false instead of throwing.
 */
package com.tools.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /** local@domain.tld: dot-separated local words, dot-separated domain labels, a 2+ letter TLD. */
    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9_%+-]+(\\.[A-Za-z0-9_%+-]+)*@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
