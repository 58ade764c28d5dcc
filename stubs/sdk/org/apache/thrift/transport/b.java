// Stand-in for the SDK's shaded Thrift memory transport (TMemoryBuffer, obfuscated as transport.b):
// a byte buffer that grows past its initial size and counts every byte written.
package org.apache.thrift.transport;

import java.util.Arrays;

public class b {
    private byte[] buf;
    private int count;

    /** @param size the initial capacity; writes past it grow the buffer */
    public b(int size) {
        buf = new byte[Math.max(size, 16)];
    }

    public void write(byte[] bytes, int off, int len) {
        if (count + len > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, count + len));
        }
        System.arraycopy(bytes, off, buf, count, len);
        count += len;
    }

    /** The bytes written so far. */
    public int n_() {
        return count;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, count);
    }
}
