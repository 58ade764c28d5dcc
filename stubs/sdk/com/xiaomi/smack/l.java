// Stand-in for the SDK's smack push connection (obfuscated as com.xiaomi.smack.l): it tells its
// listeners when it connects over a network and when it closes.
package com.xiaomi.smack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.xiaomi.smack.util.h;

public class l {

    public interface Listener {
        void onConnected(l connection);

        void onClosed(l connection, int reason);
    }

    private final String host;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public l(String host) {
        this.host = host;
    }

    /** The host connected to. */
    public String e() {
        return host;
    }

    public void a(Listener listener) {
        listeners.add(listener);
    }

    public void connected(String network) {
        h.a(network);
        for (Listener listener : listeners) {
            listener.onConnected(this);
        }
    }

    public void closed(int reason) {
        for (Listener listener : listeners) {
            listener.onClosed(this, reason);
        }
    }
}
