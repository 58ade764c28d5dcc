package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics agent (an analytics service, not rebuilt): the event calls the
 * app's UmengAnalyticsUtil makes, written to the log.
 */
public class MobclickAgent {

    /**
     * Only logs the event; Umeng's agent records it for its analytics service.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.i("MobclickAgent", eventId + " " + attributes);
    }
}
