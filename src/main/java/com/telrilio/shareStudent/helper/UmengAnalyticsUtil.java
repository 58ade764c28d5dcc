/*
 * Thin wrappers over MobclickAgent.onEvent, for plain events and for events with string
 * attributes.
 */
package com.telrilio.shareStudent.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Analytics events of the app's screens. */
public class UmengAnalyticsUtil {

    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** An event with its label and the page it happened on. */
    public static void logEvent(Context context, String eventId, String label, String page) {
        Map<String, String> attributes = new HashMap<>();
        // Fixed keys: eventId "click" with label "share" and page "home" sends {label=share,
        // page=home}.
        attributes.put("label", label);
        attributes.put("page", page);
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    /**
     * The argument order differs from the overload above: attributes first, then eventId.
     */
    public static void logEvent(Context context, HashMap<String, String> attributes, String eventId) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
