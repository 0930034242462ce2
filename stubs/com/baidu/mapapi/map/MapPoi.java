// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// a labelled place on the base map (the stand-in's base map has none).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    String name;
    LatLng position;
    String uid;

    public String getName() { return name; }
    public LatLng getPosition() { return position; }
    public String getUid() { return uid; }
}
