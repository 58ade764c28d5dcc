// Stand-in for the Xiaomi push SDK's shaded Thrift TException (obfuscated as org.apache.thrift.f).
package org.apache.thrift;

public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
