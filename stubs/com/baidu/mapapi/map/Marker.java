// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// a point marker with an icon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    float anchorX = 0.5f, anchorY = 1f;
    int yOffset;
    InfoWindow infoWindow;

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; invalidate(); }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; invalidate(); }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public float getAnchorX() { return anchorX; }
    public float getAnchorY() { return anchorY; }
    public void setToTop() { zIndex = Integer.MAX_VALUE; invalidate(); }
}
