// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// screen pixels <-> points, by the Mercator projection at 2^(18 - zoom) metres per pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double R = 6378137.0;
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) {
        this.status = status; this.width = width; this.height = height;
    }

    static double metersPerPixel(float zoom) { return Math.pow(2, 18 - zoom); }

    static double[] toMeters(LatLng p) {
        double lat = Math.max(-85, Math.min(85, p.latitude));
        return new double[]{R * Math.toRadians(p.longitude), R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))};
    }

    static LatLng fromMeters(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) return null;
        double[] c = toMeters(status.target);
        double mpp = metersPerPixel(status.zoom);
        return fromMeters(c[0] + (point.x - width / 2.0) * mpp, c[1] - (point.y - height / 2.0) * mpp);
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) return null;
        double[] c = toMeters(status.target), p = toMeters(latLng);
        double mpp = metersPerPixel(status.zoom);
        return new Point((int) Math.round(width / 2.0 + (p[0] - c[0]) / mpp), (int) Math.round(height / 2.0 - (p[1] - c[1]) / mpp));
    }

    public float metersToEquatorPixels(float meters) { return (float) (meters / metersPerPixel(status.zoom)); }
}
