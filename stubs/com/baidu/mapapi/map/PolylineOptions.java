// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// how a Polyline is built.
package com.baidu.mapapi.map;

import android.os.Bundle;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = 0xFF000000;
    private int width = 5;
    private int zIndex;
    private Bundle extraInfo;

    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(int width) { this.width = width; return this; }
    public PolylineOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    @Override
    Overlay build() {
        if (points == null || points.size() < 2) throw new IllegalArgumentException("when you add polyline, you must at least supply 2 points");
        Polyline p = new Polyline();
        p.points = new ArrayList<>(points); p.color = color; p.width = width; p.zIndex = zIndex; p.extraInfo = extraInfo;
        return p;
    }
}
