// Stand-in for the SDK's shaded Thrift protocol base class (TProtocol, obfuscated as protocol.f).
package org.apache.thrift.protocol;

import org.apache.thrift.transport.b;

/**
 * Five writers only; Thrift's TProtocol also declares read and struct methods.
 */
public abstract class f {
    public static final byte I32 = 8, STRING = 11, STRUCT = 12, LIST = 15;

    protected final b trans;

    protected f(b trans) {
        this.trans = trans;
    }

    public abstract void writeFieldBegin(byte type, short id) throws org.apache.thrift.f;

    public abstract void writeFieldStop() throws org.apache.thrift.f;

    public abstract void writeListBegin(byte elemType, int size) throws org.apache.thrift.f;

    public abstract void writeI32(int v) throws org.apache.thrift.f;

    public abstract void writeString(String s) throws org.apache.thrift.f;
}
