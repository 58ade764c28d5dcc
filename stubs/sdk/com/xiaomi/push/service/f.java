// Stand-in for the SDK's network-operator helper (obfuscated as com.xiaomi.push.service.f).
package com.xiaomi.push.service;

public class f {
    /** The operator part of a network name: "46000" for "MOBILE-46000"; "" when there is none. */
    public static String d(String network) {
        int dash = network == null ? -1 : network.indexOf('-');
        return dash < 0 ? "" : network.substring(dash + 1);
    }
}
