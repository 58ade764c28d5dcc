// Stand-in for the SDK's Thrift enum ChannelStatsType (obfuscated as com.xiaomi.push.thrift.a).
package com.xiaomi.push.thrift;

public enum a {
    CHANNEL_CON_FAIL(4), CHANNEL_CON_OK(5), CHANNEL_STATS_COUNTER(8000);

    private final int value;

    a(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }
}
