// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// what to look up around a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int newVersion;
    int radius = 1000;
    int pageSize = 10;
    int pageNum;
    String poiType = "";

    public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }
    public ReverseGeoCodeOption newVersion(int version) { this.newVersion = version; return this; }
    public ReverseGeoCodeOption radius(int radius) { this.radius = radius; return this; }
    public ReverseGeoCodeOption pageSize(int size) { this.pageSize = size; return this; }
    public ReverseGeoCodeOption pageNum(int num) { this.pageNum = num; return this; }
    public ReverseGeoCodeOption poiType(String type) { this.poiType = type; return this; }
}
