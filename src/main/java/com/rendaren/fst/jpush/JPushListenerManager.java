/*
 * A process-wide list of IListener objects; sendBroadCast passes one object to each in
 * registration order.
 */
package com.rendaren.fst.jpush;

import java.util.ArrayList;
import java.util.List;

/** Hands each push event (a NotifaceTag) to every registered listener. */
public class JPushListenerManager {
    private static final JPushListenerManager instance = new JPushListenerManager();
    private final List<IListener> listeners = new ArrayList<IListener>();

    public static JPushListenerManager getInstance() {
        return instance;
    }

    public void registerListtener(IListener listener) {
        // Duplicates are kept: registering twice means two notifications and two unregister calls.
        listeners.add(listener);
    }

    public void unregisterListtener(IListener listener) {
        listeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public void sendBroadCast(Object o) {
        // Iterating a copy lets a listener unregister during dispatch without a
        // ConcurrentModificationException.
        for (IListener listener : new ArrayList<IListener>(listeners)) {
            listener.notifyAllActivity(o);
        }
    }
}
