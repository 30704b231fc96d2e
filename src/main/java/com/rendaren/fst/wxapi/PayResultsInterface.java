/*
 * Callback pair through which PayResultsManager reports how a payment ended.
 */
package com.rendaren.fst.wxapi;

/** Receives a payment result; resultType is the pay way: "1" WeChat, "2" Alipay, "3" balance. */
public interface PayResultsInterface {
    void paySuccess(Object resultType);

    void payFailed(Object resultType);
}
