/*
 * Checks email text by delegating entirely to RegexUtil.
 */
package com.telrilio.base.utils;

import com.tools.util.RegexUtil;

public class StringUtils {

    /** The same rule as {@link RegexUtil#isEmail(String)}. */
    public static boolean isEmail(String text) {
        return RegexUtil.isEmail(text);
    }
}
