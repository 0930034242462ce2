// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// a change of the camera, worked out against the current status and the view size.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    final Change change;

    MapStatusUpdate(Change change) { this.change = change; }
}
