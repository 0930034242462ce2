/*
 * Builds the map overlays for a driving route: start and end markers plus one polyline made by
 * joining every step's waypoints. The route is set through setRouteLine and read by buildOverlays
 * whenever the base class's showOverlays runs. The Overlay objects the base class creates end up
 * in the inherited overlays list, which onMarkerClick walks to match a clicked marker.
 */
package map.route;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourcesKtKt;

/**
 * 用于显示一条驾车路线的overlay<br>
 * 可以覆写 {@link DrivingRouteOverlay#buildOverlays buildOverlays} 以更改起点，终点、路线Overly
 */
public class DrivingRouteOverlay extends RouteOverlay {
    /**
     * Stays null until setRouteLine runs. While it is null, buildOverlays yields null and
     * showOverlays adds nothing.
     */
    public DrivingRouteLine drivingRoute = null;

    /**
     * 构造函数
     *
     * @param map 该DrivingRouteOvelray引用的 BaiduMap
     */
    public DrivingRouteOverlay(BaiduMap map) {
        super(map);
    }

    /**
     * 设置路径规划数据
     *
     * @param drivingRouteLine 参照驾车路线查询返回的DrivingRouteLine设置
     */
    public void setRouteLine(RouteLine drivingRouteLine) {
        // Any RouteLine that is not a DrivingRouteLine makes this cast throw ClassCastException.
        this.drivingRoute = (DrivingRouteLine) drivingRouteLine;
    }

    /**
     * 取出第 level 个路线节点，不做进一步处理
     */
    public boolean selectStep(int level) {
        List<DrivingRouteLine.DrivingStep> step = null;
        if (drivingRoute.getAllStep() != null) {
            step = drivingRoute.getAllStep();
        } else {
            return false;
        }
        // The looked-up step is not used, and false comes back on every path. A level below 0 or
        // at least the step count throws IndexOutOfBoundsException.
        step.get(level);
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        for (Overlay mMarker : overlays) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    // A marker found in overlays with extra info passes its "index" int to
                    // selectStep. getInt gives 0 if that key is absent. The method reports true
                    // whether or not a match was found.
                    selectStep(marker.getExtraInfo().getInt("index"));
                }
            }
        }
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public List<OverlayOptions> buildOverlays() {
        if (drivingRoute == null) {
            return null;
        }
        List<OverlayOptions> list = new ArrayList<>();
        if (drivingRoute.getStarting() != null) {
            list.add(new MarkerOptions().position(drivingRoute.getStarting().getLocation()).icon(createStartIcon()).zIndex(10));
        }
        if (drivingRoute.getTerminal() != null) {
            list.add(new MarkerOptions().position(drivingRoute.getTerminal().getLocation()).icon(createTerminalIcon()).zIndex(10));
        }
        // An empty or null step list produces no polyline. If every step lacks waypoints, a
        // polyline with an empty point list is still added.
        if (drivingRoute.getAllStep() != null && drivingRoute.getAllStep().size() > 0) {
            List<LatLng> latLngList = new ArrayList<>();
            for (DrivingRouteLine.DrivingStep step : drivingRoute.getAllStep()) {
                if (step.getWayPoints() == null) {
                    continue;
                }
                latLngList.addAll(step.getWayPoints());
            }
            // zIndex 0 keeps the line below the two markers, which use zIndex 10.
            list.add(new PolylineOptions().points(latLngList).width(15).color(ResourcesKtKt.parseColor("#FF00B3FF")).zIndex(0));
        }
        return list;
    }
}
