// Stand-in for the SDK's connection stats listener (com.xiaomi.stats.d): registered on the push
// connection by e, it tracks the network and the connection and records connect/close stats through e.
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.a;
import com.xiaomi.smack.l;
import com.xiaomi.smack.util.h;

class d implements l.Listener {
    /** The current network name. */
    String a_4;
    /** The connection, while connected. */
    l b;
    final XMPushService service;

    d(XMPushService service) {
        this.service = service;
    }

    @Override
    public void onConnected(l connection) {
        b = connection;
        a_4 = h.a();
        record(a.CHANNEL_CON_OK, null);
    }

    @Override
    public void onClosed(l connection, int reason) {
        record(a.CHANNEL_CON_FAIL, String.valueOf(reason));
        b = null;
    }

    private void record(a type, String annotation) {
        e stats = e.a();
        if (stats.c() && e.b() == this) {
            com.xiaomi.push.thrift.b stat = stats.f();
            stat.a(type.a());
            stat.c(annotation);
            stats.a(stat);
        }
    }
}
