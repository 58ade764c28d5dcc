// Stand-in for the SDK's logger (obfuscated as com.xiaomi.channel.commonutils.logger.b).
package com.xiaomi.channel.commonutils.logger;

import java.util.logging.Logger;

public class b {
    private static final Logger LOG = Logger.getLogger("xiaomi.push");

    public static void a(String message) {
        LOG.fine(message);
    }
}
