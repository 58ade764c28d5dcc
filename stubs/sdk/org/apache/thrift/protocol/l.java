// Stand-in for the push SDK's binary protocol org.apache.thrift.protocol.l and its factory l.a.
// Sizes: field header 3 bytes, i32 4, string 4 + UTF-8 bytes, list header 5,
// stop 1.
package org.apache.thrift.protocol;

import java.nio.charset.StandardCharsets;

import org.apache.thrift.transport.b;

public class l extends f {

    public static class a {
        public a() {
        }

        public f a(b trans) {
            return new l(trans);
        }
    }

    public l(b trans) {
        super(trans);
    }

    private void put(byte... bytes) {
        trans.write(bytes, 0, bytes.length);
    }

    @Override
    public void writeFieldBegin(byte type, short id) {
        put(type, (byte) (id >> 8), (byte) id);
    }

    @Override
    public void writeFieldStop() {
        put((byte) 0);
    }

    @Override
    public void writeListBegin(byte elemType, int size) {
        put(elemType);
        writeI32(size);
    }

    @Override
    public void writeI32(int v) {
        put((byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v);
    }

    @Override
    public void writeString(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeI32(bytes.length);
        put(bytes);
    }
}
