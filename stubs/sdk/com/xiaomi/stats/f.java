// Stand-in for the SDK's stats upload job (com.xiaomi.stats.f): registered with af by e, on each run it
// asks e for the stats package and hands it to the push service.
package com.xiaomi.stats;

import com.xiaomi.push.service.af;

class f implements af.Listener {
    private final e stats;

    f(e stats) {
        this.stats = stats;
    }

    @Override
    public void a() {
        com.xiaomi.push.thrift.c pkg = stats.e();
        d listener = e.b();
        if (pkg != null && listener != null) {
            listener.service.upload(pkg);
        }
    }
}
