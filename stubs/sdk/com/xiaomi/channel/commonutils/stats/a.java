// Stand-in for the SDK's stats queue (obfuscated as com.xiaomi.channel.commonutils.stats.a): one
// process-wide list of pending stats, oldest first; com.xiaomi.stats.e takes entries from its tail.
package com.xiaomi.channel.commonutils.stats;

import java.util.LinkedList;

public class a {

    /** One queued stat: a counter (a != 0: counter id, b: annotation) or a built stat (a == 0, c). */
    public static class a_2 {
        public int a;
        public String b;
        public Object c;
    }

    private static final a INSTANCE = new a();
    private final LinkedList<a_2> queue = new LinkedList<>();

    public static a a() {
        return INSTANCE;
    }

    /** Queues a counter stat. */
    public synchronized void a(int counter, String annotation) {
        a_2 item = new a_2();
        item.a = counter;
        item.b = annotation;
        queue.add(item);
    }

    /** Queues a ready-built stat. */
    public synchronized void a(com.xiaomi.push.thrift.b stat) {
        a_2 item = new a_2();
        item.c = stat;
        queue.add(item);
    }

    public synchronized int b() {
        return queue.size();
    }

    /** The live queue: removing from it removes the stats. */
    public LinkedList<a_2> c() {
        return queue;
    }
}
