/*
 * Holds one payment listener in a static instance; registering a new one replaces the old one, and
 * results that arrive while none is registered are dropped.
 */
package com.rendaren.fst.wxapi;

/** Passes payment results to the pay screen registered last. */
public class PayResultsManager {
    private static final PayResultsManager instance = new PayResultsManager();
    private PayResultsInterface listener;

    public static PayResultsManager getInstance() {
        return instance;
    }

    public void registerListtener(PayResultsInterface listener) {
        this.listener = listener;
    }

    public void paySuccess(Object resultType) {
        // resultType is passed through unchanged.
        if (listener != null) listener.paySuccess(resultType);
    }

    public void payFailed(Object resultType) {
        if (listener != null) listener.payFailed(resultType);
    }
}
