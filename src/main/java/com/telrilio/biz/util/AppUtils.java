/*
 * Builds the map of client details (role, platform, OS version, device and app version) from the
 * Build fields and DeviceUtils. Each call returns a new map.
 */
package com.telrilio.biz.util;

import android.content.Context;
import android.os.Build;

import com.telrilio.base.utils.DeviceUtils;

import java.util.HashMap;

/** The app's description of itself to the server. */
public class AppUtils {

    /**
     * The client parameters sent at login and register: role ("Teacher"), platform, OS version,
     * device model and app version.
     */
    public static HashMap<String, String> getClientInfo(Context context, String role) {
        HashMap<String, String> info = new HashMap<>();
        info.put("role", role);
        info.put("platform", "android");
        // Build.VERSION.RELEASE is the user-visible Android version string.
        info.put("os_version", Build.VERSION.RELEASE);
        // Manufacturer and model joined by a single space.
        info.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        info.put("app_version", DeviceUtils.getVersionName(context));
        return info;
    }
}
