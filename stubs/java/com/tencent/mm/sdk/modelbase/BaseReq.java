// Stand-in for the WeChat SDK's BaseReq (base of every request).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
