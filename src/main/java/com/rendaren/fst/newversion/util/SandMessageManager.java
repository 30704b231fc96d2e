/*
 * Keeps one shared registry of listeners; sendBroadCast calls each registered listener with the
 * same object, in registration order.
 */
package com.rendaren.fst.newversion.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 把推送来的聊天消息分发给注册的聊天页面
 */
public class SandMessageManager {

    private static SandMessageManager instance;
    private final List<SendMessageListener> listeners = new ArrayList<SendMessageListener>();

    public static synchronized SandMessageManager getInstance() {
        if (instance == null) {
            instance = new SandMessageManager();
        }
        return instance;
    }

    public void registerListtener(SendMessageListener listener) {
        listeners.add(listener);
    }

    public void unregisterListtener(SendMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendBroadCast(Object o) {
        // Iterates over a copy so a listener may register or unregister during its callback
        // without a ConcurrentModificationException; a listener added twice is called twice.
        for (SendMessageListener l : new ArrayList<SendMessageListener>(listeners)) {
            l.sendNotiface(o);
        }
    }
}
