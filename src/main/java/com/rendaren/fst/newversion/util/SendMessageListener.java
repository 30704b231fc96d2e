/*
 * Callback that SandMessageManager calls with each broadcast object.
 */
package com.rendaren.fst.newversion.util;

public interface SendMessageListener {

    void sendNotiface(Object o);
}
