/*
 * Converts a walking route into overlay options for the map: a start marker, a terminal marker and
 * a polyline joining the waypoints of every step. The route is stored by setRouteLine and consumed
 * by buildOverlays, which the base class's showOverlays calls before it adds the options to the
 * map. The resulting Overlay objects are kept in the inherited overlays list, where onMarkerClick
 * looks up the clicked marker.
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
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourcesKtKt;

/**
 * 用于显示一条步行路线的overlay<br>
 * 可以覆写 {@link WalkingRouteOverlay#buildOverlays buildOverlays} 以更改起点，终点、路线Overly
 */
public class WalkingRouteOverlay extends RouteOverlay {
    /**
     * Null until a route is set. buildOverlays returns null in that state, and selectStep must not
     * be called before it is set.
     */
    public WalkingRouteLine walkingRoute = null;

    /**
     * 构造函数
     *
     * @param map 该walkingOverlay引用的 BaiduMap
     */
    public WalkingRouteOverlay(BaiduMap map) {
        super(map);
    }

    /**
     * 设置步行路线数据
     *
     * @param walkingRouteLine 配置路径规划结果
     */
    public void setRouteLine(RouteLine walkingRouteLine) {
        // Throws ClassCastException when the given route line is not a WalkingRouteLine.
        this.walkingRoute = (WalkingRouteLine) walkingRouteLine;
    }

    /**
     * 取出第 level 个路线节点，不做进一步处理
     *
     * @param level 第几个步行路线节点
     */
    public boolean selectStep(int level) {
        List<WalkingRouteLine.WalkingStep> step = null;
        if (walkingRoute.getAllStep() != null) {
            step = walkingRoute.getAllStep();
        } else {
            return false;
        }
        // An out-of-range level throws IndexOutOfBoundsException. In every other case the method
        // returns false.
        step.get(level);
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        for (Overlay mMarker : overlays) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    // The "index" value is read from the marker's extra-info Bundle, and getInt
                    // gives 0 when the key is absent. Markers with no extra info are skipped.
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
        if (walkingRoute == null) {
            return null;
        }
        List<OverlayOptions> list = new ArrayList<>();
        if (walkingRoute.getStarting() != null) {
            list.add(new MarkerOptions().position(walkingRoute.getStarting().getLocation()).icon(createStartIcon()).zIndex(10));
        }
        if (walkingRoute.getTerminal() != null) {
            list.add(new MarkerOptions().position(walkingRoute.getTerminal().getLocation()).icon(createTerminalIcon()).zIndex(10));
        }
        // The polyline is added only when there is at least one step. Steps without waypoints are
        // skipped, so a route whose steps have [A], none and [B, C] draws the line A, B, C.
        if (walkingRoute.getAllStep() != null && walkingRoute.getAllStep().size() > 0) {
            List<LatLng> latLngList = new ArrayList<>();
            List<WalkingRouteLine.WalkingStep> steps = walkingRoute.getAllStep();
            for (WalkingRouteLine.WalkingStep step : steps) {
                if (step.getWayPoints() == null) {
                    continue;
                }
                latLngList.addAll(step.getWayPoints());
            }
            // The markers at zIndex 10 draw over this line at zIndex 0.
            list.add(new PolylineOptions().points(latLngList).width(15).color(ResourcesKtKt.parseColor("#FF00B3FF")).zIndex(0));
        }
        return list;
    }
}
