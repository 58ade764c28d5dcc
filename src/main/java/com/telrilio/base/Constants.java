/*
 * Holds the app-wide log switch as a mutable static, off until something sets it.
 */
package com.telrilio.base;

public class Constants {

    /** The global log switch (the name is spelled as the callers spell it). */
    public static boolean LOG_ENABEL = false;
}
