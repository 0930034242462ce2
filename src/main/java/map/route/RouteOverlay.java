/*
 * Base for route overlays: subclasses turn a route line into OverlayOptions, and this class adds
 * them to a BaiduMap, removes them and fits the map view to them. showOverlays first clears what
 * it added before, then builds new options and stores each created Overlay in overlays.
 * clearOverlays, zoomToBounds and the subclasses' marker click handlers read that list. When map
 * is null, showOverlays, clearOverlays and zoomToBounds return at once and do nothing.
 */
package map.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

import markers.MarkerResources;

/**
 * 路线overlay的基类，不包含实际内容（路线对象，地图对象）时，添加该图层不起作用
 */
public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    public BaiduMap map;
    /**
     * overlayOptions and overlays are filled together by showOverlays and emptied together by
     * clearOverlays.
     */
    public List<OverlayOptions> overlayOptions = null;
    public List<Overlay> overlays = null;

    /**
     * 构造函数
     *
     * @param map 该图层绑定的地图对象
     */
    public RouteOverlay(BaiduMap map) {
        this.map = map;
        overlayOptions = new ArrayList<>();
        if (overlays == null) {
            overlays = new ArrayList<Overlay>();
        }
    }

    /**
     * 设置路径规划数据
     *
     * @param routeLine 参照搜索返回的RouteLine设置
     */
    public abstract void setRouteLine(RouteLine routeLine);

    /**
     * 构建路线Overlay所需要的OverlayOptions，一般可以在这里添加起始和终点的Marker
     */
    public abstract List<OverlayOptions> buildOverlays();

    /**
     * 覆写此方法以改变默认起点图标
     *
     * @return 起点图标
     */
    public BitmapDescriptor createStartIcon() {
        return BitmapDescriptorFactory
                .fromResource(MarkerResources.startMarker);
    }

    /**
     * 覆写此方法以改变默认终点图标
     *
     * @return 终点图标
     */
    public BitmapDescriptor createTerminalIcon() {
        return BitmapDescriptorFactory
                .fromResource(MarkerResources.terminalMarker);
    }

    /**
     * 添加路线overlay到地图中
     */
    public final void showOverlays() {
        if (map == null) {
            return;
        }
        // Clearing first removes the previous overlays from the map, so calling showOverlays again
        // replaces the route instead of drawing it twice.
        clearOverlays();
        if(buildOverlays() != null){
            overlayOptions.addAll(buildOverlays());
        }
        for (OverlayOptions option : overlayOptions) {
            // addOverlay returns the Overlay handle that clearOverlays needs for remove and that
            // zoomToBounds reads for marker positions.
            overlays.add(map.addOverlay(option));
        }
    }

    /**
     * 清除所有Overlay
     */
    public final void clearOverlays() {
        if (map == null) {
            return;
        }
        // Each overlay is removed from the map before both lists are emptied, so the lists hold no
        // entries afterwards.
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }

    /**
     * 将地图缩放至overlay状态
     *
     * @param newRight 覆盖物边距
     */
    public void zoomToBounds(int newLeft, int newTop, int newRight, int newBottom) {
        if (map == null) {
            return;
        }
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            Overlay overlay;
            // Only Marker positions go into the bounds, so the polyline is left out. For the
            // subclasses here, that means the start and end markers set the area, which is then
            // padded by the four margin values.
            for (int i = 0; i < overlays.size(); i++) {
                overlay = overlays.get(i);
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(), newLeft, newTop, newRight, newBottom);
            map.setMapStatus(u);
        }
    }
}
