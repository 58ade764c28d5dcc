// Stand-in for the SDK's smack network utility (obfuscated as com.xiaomi.smack.util.h): the name of
// the network the push connection is on, set by com.xiaomi.smack.l.
package com.xiaomi.smack.util;

public class h {
    private static volatile String network;

    public static String a() {
        return network;
    }

    public static void a(String name) {
        network = name;
    }
}
