// Stand-in for the push SDK's upload package struct com.xiaomi.push.thrift.c: the upload
// package of stats.
package com.xiaomi.push.thrift;

import java.util.List;

import org.apache.thrift.protocol.f;

public class c {
    private final String uuid;
    private final List<b> events;
    private String operator;

    /** Keeps the list itself: stats added to it later belong to the package. */
    public c(String uuid, List<b> events) {
        this.uuid = uuid;
        this.events = events;
    }

    public c a(String operator) {
        this.operator = operator;
        return this;
    }

    public List<b> getEvents() {
        return events;
    }

    /** Writes the package, with the stats it holds now, through the protocol. */
    public void b(f p) throws org.apache.thrift.f {
        b.str(p, 1, uuid);
        b.str(p, 2, operator);
        p.writeFieldBegin(f.LIST, (short) 3);
        p.writeListBegin(f.STRUCT, events.size());
        for (b event : events) {
            event.b(p);
        }
        p.writeFieldStop();
    }
}
