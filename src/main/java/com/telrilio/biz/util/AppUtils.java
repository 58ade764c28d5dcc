package com.telrilio.biz.util;

import android.content.Context;
import android.os.Build;

import com.telrilio.base.utils.DeviceUtils;

import java.util.HashMap;

/** Helpers about the app and the device. */
public class AppUtils {

    /** The client description sent with login and register: role, platform, device, app version. */
    public static HashMap<String, String> getClientInfo(Context context, String role) {
        HashMap<String, String> info = new HashMap<>();
        info.put("role", role);
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        info.put("app_version", DeviceUtils.getVersionName(context));
        return info;
    }
}
