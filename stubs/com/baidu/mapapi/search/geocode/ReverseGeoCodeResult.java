// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// the places around a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    LatLng location;
    String address;
    List<PoiInfo> poiList;

    public LatLng getLocation() { return location; }
    public String getAddress() { return address; }
    public List<PoiInfo> getPoiList() { return poiList; }
}
