// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// a circle of a radius in metres.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;

    public LatLng getCenter() { return center; }
    public int getRadius() { return radius; }
}
