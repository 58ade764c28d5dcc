// Stand-in for the SDK's push service job hub (obfuscated as com.xiaomi.push.service.af): jobs
// registered with a(..) run on each b(), the service's periodic check.
package com.xiaomi.push.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class af {

    public interface Listener {
        void a();
    }

    private static final af INSTANCE = new af();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static af a() {
        return INSTANCE;
    }

    public void a(Listener listener) {
        listeners.add(listener);
    }

    public void b() {
        for (Listener listener : listeners) {
            listener.a();
        }
    }
}
