// Stand-in for the push SDK's stat types com.xiaomi.push.thrift.a; the numbers are this stand-in's own.
package com.xiaomi.push.thrift;

public enum a {
    CHANNEL_CON_FAIL(1), CHANNEL_CON_OK(2), CHANNEL_STATS_COUNTER(3);

    private final int value;

    a(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
