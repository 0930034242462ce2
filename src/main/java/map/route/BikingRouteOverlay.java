/*
 * Turns a biking route result into map overlay options: a start marker, an end marker and one
 * polyline through the waypoints of every step. setRouteLine stores the route. The base class's
 * showOverlays then calls buildOverlays, adds the results to the map and keeps the created
 * overlays in the shared overlays list, which onMarkerClick scans.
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
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourcesKtKt;

/**
 * 用于显示一条骑行路线的overlay<br>
 * 可以覆写 {@link BikingRouteOverlay#buildOverlays buildOverlays} 以更改起点，终点、路线Overly
 */
public class BikingRouteOverlay extends RouteOverlay {
    /**
     * Null until setRouteLine is called. buildOverlays returns null while it is null, and
     * selectStep requires it to be set.
     */
    public BikingRouteLine bikingRoute = null;

    /**
     * 构造函数
     *
     * @param map 该图层绑定的地图对象
     */
    public BikingRouteOverlay(BaiduMap map) {
        super(map);
    }

    /**
     * 设置路径规划数据
     *
     * @param bikingRouteLine 参照骑行路线查询返回的BikingRouteLine设置
     */
    public void setRouteLine(RouteLine bikingRouteLine) {
        // The cast throws ClassCastException if it is given another kind of route line, such as a
        // walking route.
        this.bikingRoute = (BikingRouteLine) bikingRouteLine;
    }

    /**
     * 取出第 level 个路线节点，不做进一步处理
     */
    public boolean selectStep(int level) {
        List<BikingRouteLine.BikingStep> step = null;
        if (bikingRoute.getAllStep() != null) {
            step = bikingRoute.getAllStep();
        } else {
            return false;
        }
        // get throws IndexOutOfBoundsException for a level outside 0 to size minus 1. Every path
        // through this method returns false.
        step.get(level);
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        for (Overlay mMarker : overlays) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    // Bundle.getInt yields 0 when the extra info has no "index" key, so such a
                    // marker passes step 0.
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
        if (bikingRoute == null) {
            return null;
        }
        List<OverlayOptions> list = new ArrayList<>();
        if (bikingRoute.getStarting() != null) {
            list.add(new MarkerOptions().position(bikingRoute.getStarting().getLocation()).icon(createStartIcon()).zIndex(10));
        }
        if (bikingRoute.getTerminal() != null) {
            list.add(new MarkerOptions().position(bikingRoute.getTerminal().getLocation()).icon(createTerminalIcon()).zIndex(10));
        }
        // Waypoints of all steps are joined in step order, and steps with none are skipped. Steps
        // with [A, B], no points and [C] give one line A, B, C.
        if (bikingRoute.getAllStep() != null && bikingRoute.getAllStep().size() > 0) {
            List<LatLng> latLngList = new ArrayList<>();
            List<BikingRouteLine.BikingStep> steps = bikingRoute.getAllStep();
            for (BikingRouteLine.BikingStep step : steps) {
                if (step.getWayPoints() == null) {
                    continue;
                }
                latLngList.addAll(step.getWayPoints());
            }
            // The markers use zIndex 10 and the line uses 0, so the start and end icons draw above
            // the line.
            list.add(new PolylineOptions().points(latLngList).width(15).color(ResourcesKtKt.parseColor("#FF00B3FF")).zIndex(0));
        }
        return list;
    }
}
