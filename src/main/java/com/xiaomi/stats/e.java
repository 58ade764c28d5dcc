/*
 * A singleton that gathers push statistics records and packs them into an upload package capped in
 * serialized size. a(int) switches collection on with an interval in milliseconds and sets a start
 * time, and h() switches it off again once that interval has passed since the start. Records enter
 * the shared store f_3 through a(b). e() checks d() and, when there is something to send, calls
 * b(int), which writes a header and then adds records until the byte limit is reached. The
 * two-argument a must run first, since f() and b(int) read e_3, which it sets.
 */
package com.xiaomi.stats;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.af;
import com.xiaomi.smack.util.h;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.thrift.protocol.l;

/**
 * 收集推送服务的统计数据，并在大小限制内打包成上传包<br>
 *<p>该类为单例
 */
public class e {

    private String a_4;
    /**
     * Collection interval in milliseconds, at most 604,800,000 (seven days).
     */
    private int c;
    /**
     * Start time of the current interval in milliseconds; 0 means not started.
     */
    private long d_3;
    private d e_3;
    /**
     * Whether collection is on; a(int) sets it, and h() clears it when the interval runs out.
     */
    private boolean b_3 = false;
    private com.xiaomi.channel.commonutils.stats.a f_3 = com.xiaomi.channel.commonutils.stats.a.a();

    /**
     * Holder class: the single instance is created when a() first touches it.
     */
    static class a {
        static final e a = new e();
    }

    public static e a() {
        return a.a;
    }

    static d b() {
        return a.a.e_3;
    }

    private void g() {
        if (this.d_3 == 0L) {
            this.d_3 = System.currentTimeMillis();
        }
    }

    private void h() {
        // With an interval of 3,600,000 ms, the first check made more than an hour after the start
        // turns collection off and clears the start time, so the next a(int) starts a fresh
        // interval.
        if (this.b_3 && System.currentTimeMillis() - this.d_3 > this.c) {
            this.b_3 = false;
            this.d_3 = 0L;
        }
    }

    /**
     * 开启统计并设置上传统计数据的时间间隔，单位秒<br>
     * 大于7天时按7天计，非正数时忽略
     *
     * @param seconds 上传时间间隔
     */
    public void a(int seconds) {
        // 7天（毫秒）
        int interval = 604800000;
        if (seconds > 0) {
            this.b_3 = true;
            // Multiplying as long keeps large inputs from overflowing int: a(86400) gives
            // 86,400,000 ms, while a(700000) gives 700,000,000, which is above the cap, so the
            // seven-day value stays.
            long millis = seconds * 1000L;
            if (millis <= 604800000) {
                interval = (int) millis;
            }
            if (this.c != interval) {
                this.c = interval;
            }
            // An unset start time (first call or expired stats) starts now; a running one is kept.
            g();
        }
    }

    /**
     * 初始化统计数据
     *
     * @param service    推送服务
     * @param connection 连接，非空时注册统计监听
     */
    public synchronized void a(XMPushService service, com.xiaomi.smack.l connection) {
        // Each call replaces e_3 and resets a_4 to empty, and a non-null connection is given the
        // new e_3.
        this.e_3 = new d(service);
        this.a_4 = "";
        if (connection != null) {
            connection.a(this.e_3);
        }
        af.a().a(new f(this));
    }

    synchronized void a(com.xiaomi.push.thrift.b stat) {
        this.f_3.a(stat);
    }

    public boolean c() {
        return this.b_3;
    }

    boolean d() {
        h();
        // True only while collection is on, the interval has not expired and the store's b() is
        // above 0.
        return this.b_3 && this.f_3.b() > 0;
    }

    synchronized com.xiaomi.push.thrift.c e() {
        if (d()) {
            // The byte limit is 750 when d.e(h.a()) is true and 375 otherwise.
            return b(com.xiaomi.channel.commonutils.network.d.e(h.a()) ? 750 : 375);
        } else {
            return null;
        }
    }

    com.xiaomi.push.thrift.b f() {
        com.xiaomi.push.thrift.b stat = new com.xiaomi.push.thrift.b();
        stat.a(com.xiaomi.channel.commonutils.network.d.f(this.e_3.a_4));
        stat.a_4 = 0;
        stat.c_3 = 1;
        // Stamped with the current time in whole seconds.
        stat.d((int) (System.currentTimeMillis() / 1000L));
        if (this.e_3.b != null) {
            stat.e(this.e_3.b.e());
        }

        return stat;
    }

    private com.xiaomi.push.thrift.b a(com.xiaomi.channel.commonutils.stats.a.a_2 opStat) {
        // Entries whose a is 0 pass through when their c is already a record and are otherwise
        // dropped as null; all other entries become a counter record built on f().
        if (opStat.a == 0) {
            if (opStat.c instanceof com.xiaomi.push.thrift.b) {
                return (com.xiaomi.push.thrift.b) opStat.c;
            }

        } else {
            com.xiaomi.push.thrift.b stat = f();
            stat.a(com.xiaomi.push.thrift.a.CHANNEL_STATS_COUNTER.a());
            stat.c(opStat.a);
            stat.c(opStat.b);
            return stat;
        }
        return null;
    }

    /**
     * 在maxBytes大小限制内，把缓存的统计数据转换后加入集合，并构造出上传包
     *
     * @param maxBytes 最大限度（bytes）
     */
    private com.xiaomi.push.thrift.c b(int maxBytes) {
        List<com.xiaomi.push.thrift.b> points = new ArrayList<>();
        com.xiaomi.push.thrift.c pkg = new com.xiaomi.push.thrift.c(this.a_4, points);
        if (!com.xiaomi.channel.commonutils.network.d.e(this.e_3.a_4)) {
            pkg.a(com.xiaomi.push.service.f.d(this.e_3.a_4));
        }

        // The transport is sized to the limit and the header is written into it first, so the
        // header's bytes count against maxBytes.
        org.apache.thrift.transport.b tb = new org.apache.thrift.transport.b(maxBytes);
        org.apache.thrift.protocol.f protocol = new l.a().a(tb);

        try {
            pkg.b(protocol);

        } catch (org.apache.thrift.f ignored) {
        }

        LinkedList<com.xiaomi.channel.commonutils.stats.a.a_2> logs = this.f_3.c();

        try {
            while (logs.size() > 0) {
                // Records are taken from the end of the list, and each one is written into the
                // same protocol, so the size checked below is cumulative.
                com.xiaomi.push.thrift.b currStat = a(logs.getLast());
                if (null != currStat) {
                    currStat.b(protocol);
                }

                // A record that keeps the reported size within the limit is kept and removed from
                // the list; the first one that does not ends the loop and stays in the list. With
                // a 375-byte limit, a 40-byte header and 150-byte records, two records fit (340
                // bytes) and the third stops the loop at 490. Entries that convert to null are
                // removed without being packed.
                if (tb.n_() <= maxBytes) {
                    if (null != currStat) {
                        points.add(currStat);
                    }
                    logs.removeLast();
                } else break;
            }
        } catch (NoSuchElementException ignored) {
        } catch (org.apache.thrift.f ignored) {
        }

        com.xiaomi.channel.commonutils.logger.b.a("stat approximate size = " + tb.n_());
        return pkg;
    }

}
