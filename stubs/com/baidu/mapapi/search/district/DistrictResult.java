// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// a district's boundary and centre.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class DistrictResult extends SearchResult {
    List<List<LatLng>> polylines;
    LatLng centerPt;
    String cityName;

    public List<List<LatLng>> getPolylines() { return polylines; }
    public LatLng getCenterPt() { return centerPt; }
    public String getCityName() { return cityName; }
}
