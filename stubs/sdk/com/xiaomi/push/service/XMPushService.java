// Stand-in for the SDK's push service (com.xiaomi.push.service.XMPushService), as a plain class: it
// uploads stats packages; here "upload" writes the package to bytes and keeps both.
package com.xiaomi.push.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.thrift.protocol.l;
import org.apache.thrift.transport.b;

public class XMPushService {
    private final List<com.xiaomi.push.thrift.c> packages = new CopyOnWriteArrayList<>();
    private final List<byte[]> uploads = new CopyOnWriteArrayList<>();

    public void upload(com.xiaomi.push.thrift.c pkg) {
        b buffer = new b(750);
        try {
            pkg.b(new l.a().a(buffer));
        } catch (org.apache.thrift.f e) {
            return;
        }
        packages.add(pkg);
        uploads.add(buffer.toByteArray());
    }

    public List<com.xiaomi.push.thrift.c> getPackages() {
        return packages;
    }

    /** The packages uploaded so far, as bytes. */
    public List<byte[]> getUploads() {
        return uploads;
    }
}
