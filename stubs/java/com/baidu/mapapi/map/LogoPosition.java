// Stand-in for the Baidu map SDK enum com.baidu.mapapi.map.LogoPosition.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightTop
}
