// Stand-in for the push SDK's stats struct com.xiaomi.push.thrift.b: one stat, written field by field.
package com.xiaomi.push.thrift;

import org.apache.thrift.protocol.f;

public class b {
    /** Channel id. */
    public int a_4;
    /** Value (1 for a single occurrence). */
    public int c_3;
    private int type, subvalue, time;
    private String connpt, host, annotation;

    public b() {
    }

    public b a(String connpt) {
        this.connpt = connpt;
        return this;
    }

    public b a(int type) {
        this.type = type;
        return this;
    }

    public b c(int subvalue) {
        this.subvalue = subvalue;
        return this;
    }

    public b c(String annotation) {
        this.annotation = annotation;
        return this;
    }

    public b d(int seconds) {
        this.time = seconds;
        return this;
    }

    public b e(String host) {
        this.host = host;
        return this;
    }

    public int getSubvalue() {
        return subvalue;
    }

    private static void i32(f p, int id, int v) throws org.apache.thrift.f {
        p.writeFieldBegin(f.I32, (short) id);
        p.writeI32(v);
    }

    static void str(f p, int id, String s) throws org.apache.thrift.f {
        if (s != null) {
            p.writeFieldBegin(f.STRING, (short) id);
            p.writeString(s);
        }
    }

    /** Writes the stat through the protocol. */
    public void b(f p) throws org.apache.thrift.f {
        // Unlike Thrift's generated write, this makes no validate(), writeStructBegin,
        // writeFieldEnd or writeStructEnd calls; the binary protocol writes no bytes for those.
        i32(p, 1, a_4);
        i32(p, 2, type);
        i32(p, 3, c_3);
        str(p, 4, connpt);
        str(p, 5, host);
        i32(p, 6, subvalue);
        str(p, 7, annotation);
        i32(p, 9, time);
        p.writeFieldStop();
    }
}
