// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// the map controller. It keeps the overlays, the camera status, the location layer and the
// listeners, and fires them as the SDK does: the loaded callback once the view has a size, status
// changes for every camera move (animated moves finish on the next frame), marker and map clicks
// from taps on the view.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        default void onMapStatusChangeStart(MapStatus status, int reason) { onMapStatusChangeStart(status); }
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnPolylineClickListener { boolean onPolylineClick(Polyline polyline); }

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    final List<Overlay> overlays = new ArrayList<>();
    final List<InfoWindow> infoWindows = new ArrayList<>();
    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f, 0f, 0f, null);
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private final List<OnMarkerClickListener> markerListeners = new ArrayList<>();
    private OnPolylineClickListener polylineListener;
    boolean loaded;

    BaiduMap(TextureMapView view) { this.view = view; }

    void invalidate() { view.invalidate(); }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        invalidate();
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        invalidate();
    }

    public final void removeOverLays(List<? extends Overlay> list) {
        if (list == null) return;
        for (Overlay o : new ArrayList<>(list)) o.remove();
    }

    public final void clear() {
        for (Overlay o : new ArrayList<>(overlays)) o.map = null;
        overlays.clear();
        infoWindows.clear();
        invalidate();
    }

    public final MapStatus getMapStatus() {
        return new MapStatus(status.target, status.zoom, status.rotate, status.overlook, currentBounds());
    }

    private com.baidu.mapapi.model.LatLngBounds currentBounds() {
        Projection p = getProjection();
        return new com.baidu.mapapi.model.LatLngBounds.Builder()
                .include(p.fromScreenLocation(new android.graphics.Point(0, view.getHeight())))
                .include(p.fromScreenLocation(new android.graphics.Point(view.getWidth(), 0)))
                .build();
    }

    public final Projection getProjection() { return new Projection(status, view.getWidth(), view.getHeight()); }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        move(update, false);
    }

    public final void animateMapStatus(MapStatusUpdate update) { animateMapStatus(update, 300); }

    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        if (update == null) return;
        move(update, true);
    }

    /** A gesture on the view: reason 1, as the SDK reports gestures. */
    void gestureMove(MapStatus next) {
        if (statusListener != null) statusListener.onMapStatusChangeStart(getMapStatus(), 1);
        apply(next);
        finish();
    }

    private void move(MapStatusUpdate update, boolean animated) {
        MapStatus next = update.change.apply(status, view.getWidth(), view.getHeight());
        if (statusListener != null) statusListener.onMapStatusChangeStart(getMapStatus(), animated ? 2 : 3);
        apply(next);
        if (animated) handler.post(this::finish); else finish();
    }

    private void apply(MapStatus next) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        status = new MapStatus(next.target, zoom, next.rotate, next.overlook, null);
        if (statusListener != null) statusListener.onMapStatusChange(getMapStatus());
        invalidate();
    }

    private void finish() {
        if (statusListener != null) statusListener.onMapStatusChangeFinish(getMapStatus());
    }

    void onViewReady() {
        if (loaded) return;
        loaded = true;
        if (loadedCallback != null) handler.post(() -> loadedCallback.onMapLoaded());
    }

    /** A tap at view pixel (x, y): the topmost marker under it, else an info window, else the map. */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        List<Overlay> ordered = new ArrayList<>(overlays);
        ordered.sort((a, b) -> Integer.compare(b.zIndex, a.zIndex));
        for (Overlay o : ordered) {
            if (!(o instanceof Marker) || !o.visible) continue;
            Marker m = (Marker) o;
            if (m.icon == null || m.icon.getBitmap() == null || m.position == null) continue;
            android.graphics.RectF r = TextureMapView.iconRect(projection, m.position, m.icon.getBitmap(), m.anchorX, m.anchorY, m.yOffset);
            if (r.contains(x, y)) {
                for (OnMarkerClickListener l : new ArrayList<>(markerListeners)) {
                    if (l.onMarkerClick(m)) break;
                }
                return;
            }
        }
        for (InfoWindow w : new ArrayList<>(infoWindows)) {
            if (w.bitmap == null || w.bitmap.getBitmap() == null) continue;
            android.graphics.RectF r = TextureMapView.iconRect(projection, w.position, w.bitmap.getBitmap(), 0.5f, 1f, -w.yOffset);
            if (r.contains(x, y)) {
                if (w.listener != null) w.listener.onInfoWindowClick();
                return;
            }
        }
        if (clickListener != null) clickListener.onMapClick(projection.fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
        if (loaded && callback != null) handler.post(callback::onMapLoaded);
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { this.statusListener = listener; }
    public final void setOnMapClickListener(OnMapClickListener listener) { this.clickListener = listener; }
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerListeners.contains(listener)) markerListeners.add(listener);
    }
    public final void removeMarkerClickListener(OnMarkerClickListener listener) { markerListeners.remove(listener); }
    public final void setOnPolylineClickListener(OnPolylineClickListener listener) { this.polylineListener = listener; }

    public final void showInfoWindow(InfoWindow window) { showInfoWindow(window, true); }

    public final void showInfoWindow(InfoWindow window, boolean hideOthers) {
        if (hideOthers) infoWindows.clear();
        if (window != null) infoWindows.add(window);
        invalidate();
    }

    public final void hideInfoWindow() { infoWindows.clear(); invalidate(); }

    public final void hideInfoWindow(InfoWindow window) { infoWindows.remove(window); invalidate(); }

    public final List<InfoWindow> getAllInfoWindows() { return new ArrayList<>(infoWindows); }

    public final void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; invalidate(); }
    public final boolean isMyLocationEnabled() { return myLocationEnabled; }
    public final void setMyLocationData(MyLocationData data) { locationData = data; invalidate(); }
    public final MyLocationData getLocationData() { return locationData; }
    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) { locationConfiguration = configuration; }
    public final MyLocationConfiguration getLocationConfiguration() { return locationConfiguration; }
    public final void setBuildingsEnabled(boolean enabled) { buildingsEnabled = enabled; }
    public final boolean isBuildingsEnabled() { return buildingsEnabled; }
    public final UiSettings getUiSettings() { return uiSettings; }
    public final float getMaxZoomLevel() { return MAX_ZOOM; }
    public final float getMinZoomLevel() { return MIN_ZOOM; }

    /** Marker lookups for the view's drawing. */
    List<Overlay> drawOrder() {
        List<Overlay> ordered = new ArrayList<>(overlays);
        ordered.sort((a, b) -> Integer.compare(a.zIndex, b.zIndex));
        return ordered;
    }

    static Bundle noExtra() { return null; }
}
