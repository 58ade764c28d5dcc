/*
 * Resets three private fields of the object e.a() returns, by reflection, and empties the queue
 * before each test, because both persist between tests. The assertions then fix how an interval
 * passed to e.a(int) in seconds is kept in field c in milliseconds, capped at seven days, ignored
 * when not positive and dropped once it has passed. They also fix what the upload made by
 * af.a().b() holds and what stays queued.
 */
package com.xiaomi.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.channel.commonutils.stats.a;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.af;
import com.xiaomi.push.thrift.b;
import com.xiaomi.smack.l;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The stats packer e on the push-SDK stand-ins in stubs/sdk. */
public class StatsPackerTest {
    /**
     * Every test and reset use this one object; its c() list is the queue the assertions inspect.
     */
    private final a queue = a.a();

    private static Field field(String name) throws Exception {
        Field f = e.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void reset() throws Exception {
        // The tests set and read these fields through e.a() each time, so values one test leaves,
        // such as the interval in c or the time in d_3, would otherwise be seen by the next.
        field("b_3").set(e.a(), false);
        field("c").set(e.a(), 0);
        field("d_3").set(e.a(), 0L);
        queue.c().clear();
    }

    @Test
    public void packsNewestStatsWithinTheLimitAndKeepsTheRestQueued() {
        XMPushService service = new XMPushService();
        l connection = new l("push.example.com");
        e.a().a(service, connection);
        e.a().a(3600);
        connection.connected("WIFI-home"); // d records a connect stat through e
        for (int i = 1; i <= 12; i++) {
            queue.a(i, "annotation of counter number " + i);
        }
        a.a_2 junk = new a.a_2();
        junk.c = "not a stat"; // converts to nothing
        queue.c().add(junk);

        af.a().b(); // the service's periodic run: f asks e for the package and uploads it

        byte[] bytes = service.getUploads().get(0);
        // The upload must stay within 750 bytes yet hold more than half of that, so packing may
        // not stop well short of the limit.
        assertTrue(bytes.length + " bytes", bytes.length <= 750 && bytes.length > 375);
        List<b> sent = service.getPackages().get(0).getEvents();
        assertEquals(12, sent.get(0).getSubvalue()); // newest first
        // Fourteen items were queued: the connect stat, the 12 counters and the junk; with, say, 9
        // sent, 14 - 1 - 9 = 4 must remain.
        assertEquals(14 - 1 - sent.size(), queue.b()); // the junk is dropped, the rest stays
        // Counters go out from 12 downward, so with 9 sent (12 to 4) the newest one still queued
        // is counter 3, which is 12 - 9.
        assertEquals(12 - sent.size(), queue.c().getLast().a); // the one that did not fit
        assertEquals(0, queue.c().getFirst().a); // the connect stat, oldest
        assertTrue(queue.b() > 1);
    }

    @Test
    public void intervalIsCappedAtSevenDays() throws Exception {
        e.a().a(700000);
        assertTrue(e.a().c());
        // 700000 s is beyond seven days (604800 s), so the stored value is 604800 * 1000 =
        // 604800000 ms.
        assertEquals(604800000, field("c").get(e.a()));
        e.a().a(3000000); // 30 days
        assertEquals(604800000, field("c").get(e.a()));
    }

    @Test
    public void nonPositiveIntervalsAreIgnored() throws Exception {
        e.a().a(0);
        e.a().a(-5);
        assertFalse(e.a().c());
        e.a().a(60);
        // A later -1 neither switches it off nor replaces the 60 s already set, read back as 60000
        // ms.
        e.a().a(-1);
        assertTrue(e.a().c());
        assertEquals(60000, field("c").get(e.a()));
    }

    @Test
    public void switchesOffOnceTheIntervalHasPassed() throws Exception {
        e.a().a(60);
        queue.a(1, "x");
        assertTrue(e.a().d());
        // Moving d_3 61 s into the past makes the 60 s interval elapsed; e() then gives null, c()
        // turns false, and the queued stat is kept rather than discarded.
        field("d_3").set(e.a(), System.currentTimeMillis() - 61000);
        assertNull(e.a().e());
        assertFalse(e.a().c());
        assertEquals(1, queue.b());

        e.a().a(60); // switched on again with the same interval
        assertTrue(e.a().d());
        assertTrue(e.a().c());
    }
}
