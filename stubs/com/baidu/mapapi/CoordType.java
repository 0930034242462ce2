// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Map): the coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02, BD09LL
}
