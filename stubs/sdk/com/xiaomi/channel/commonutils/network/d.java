// Stand-in for the SDK's network-name helpers (obfuscated as com.xiaomi.channel.commonutils.network.d).
// A network name is "TYPE" or "TYPE-detail", e.g. "WIFI-home" or "MOBILE-46000".
package com.xiaomi.channel.commonutils.network;

public class d {
    /** True for a Wi-Fi network (which gets the larger stats package). */
    public static boolean e(String network) {
        return network != null && network.toUpperCase(java.util.Locale.ROOT).startsWith("WIFI");
    }

    /** The network type, e.g. "MOBILE"; "" for none. */
    public static String f(String network) {
        if (network == null) {
            return "";
        }
        int dash = network.indexOf('-');
        return dash < 0 ? network : network.substring(0, dash);
    }
}
