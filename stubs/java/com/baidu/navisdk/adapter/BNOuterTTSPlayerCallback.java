// Stand-in for the Baidu navi SDK interface com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
}
