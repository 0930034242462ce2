// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {}

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((c, w, h) -> status.over(c));
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate((c, w, h) -> new MapStatus.Builder(c).target(latLng).build());
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate((c, w, h) -> new MapStatus.Builder(c).target(latLng).zoom(zoom).build());
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((c, w, h) -> new MapStatus.Builder(c).zoom(zoom).build());
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate((c, w, h) -> new MapStatus.Builder(c).zoom(c.zoom + 1).build());
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate((c, w, h) -> new MapStatus.Builder(c).zoom(c.zoom - 1).build());
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0, 0, 0);
    }

    /** Centres the bounds in the view less the paddings, at the largest zoom that holds them. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top, final int right, final int bottom) {
        return new MapStatusUpdate((c, w, h) -> {
            int availW = Math.max(1, w - left - right), availH = Math.max(1, h - top - bottom);
            double[] ne = Projection.toMeters(bounds.northeast), sw = Projection.toMeters(bounds.southwest);
            double spanX = Math.max(1, ne[0] - sw[0]), spanY = Math.max(1, ne[1] - sw[1]);
            double mpp = Math.max(spanX / availW, spanY / availH);
            float zoom = (float) Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, 18 - Math.log(mpp) / Math.log(2)));
            double scale = Projection.metersPerPixel(zoom);
            double cx = (ne[0] + sw[0]) / 2 + (right - left) / 2.0 * scale;
            double cy = (ne[1] + sw[1]) / 2 + (top - bottom) / 2.0 * scale;
            return new MapStatus.Builder(c).target(Projection.fromMeters(cx, cy)).zoom(zoom).build();
        });
    }
}
