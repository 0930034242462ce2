// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// how a Polygon is built.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private Stroke stroke;
    private int fillColor = 0xFF000000;
    private int zIndex;

    public PolygonOptions points(List<LatLng> points) { this.points = points; return this; }
    public PolygonOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }
    public PolygonOptions fillColor(int color) { this.fillColor = color; return this; }
    public PolygonOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    @Override
    Overlay build() {
        if (points == null || points.size() <= 2) throw new IllegalArgumentException("when you add polygon, you must at least supply 3 points");
        Polygon p = new Polygon();
        p.points = new ArrayList<>(points); p.stroke = stroke; p.fillColor = fillColor; p.zIndex = zIndex;
        return p;
    }
}
