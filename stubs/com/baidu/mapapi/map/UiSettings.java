// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// gesture switches, read by the view's touch handling.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compass = true, rotate = true, overlook = true, zoom = true, scroll = true;

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean v) { compass = v; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public void setRotateGesturesEnabled(boolean v) { rotate = v; }
    public boolean isOverlookingGesturesEnabled() { return overlook; }
    public void setOverlookingGesturesEnabled(boolean v) { overlook = v; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public void setZoomGesturesEnabled(boolean v) { zoom = v; }
    public boolean isScrollGesturesEnabled() { return scroll; }
    public void setScrollGesturesEnabled(boolean v) { scroll = v; }
    public void setAllGesturesEnabled(boolean v) { rotate = overlook = zoom = scroll = v; }
}
