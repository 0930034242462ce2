/*
 * Prepares the overlays that draw a transit route on the map: one marker at the start, one at the
 * end, and a polyline through the waypoints of all steps in order. setRouteLine fills
 * transitRoute, then the inherited showOverlays calls buildOverlays and records each created
 * Overlay in the shared overlays list. onMarkerClick reads that list to find which marker was
 * tapped.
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
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourcesKtKt;

/**
 * 用于显示一条公交路线的overlay<br>
 * 可以覆写 {@link TransitRouteOverlay#buildOverlays buildOverlays} 以更改起点，终点、路线Overly
 */
public class TransitRouteOverlay extends RouteOverlay {
    /**
     * While this is null, buildOverlays returns null. selectStep needs it to be set before it is
     * called.
     */
    public TransitRouteLine transitRoute = null;

    /**
     * 构造函数
     *
     * @param map 该overlay绑定的地图对象
     */
    public TransitRouteOverlay(BaiduMap map) {
        super(map);
    }

    /**
     * 设置路径规划数据
     *
     * @param transitRouteLine 参照公交路线查询返回的TransitRouteLine设置
     */
    public void setRouteLine(RouteLine transitRouteLine) {
        // Passing a route line of any other type throws ClassCastException at this cast.
        this.transitRoute = (TransitRouteLine) transitRouteLine;
    }

    /**
     * 取出第 level 个路线节点，不做进一步处理
     */
    public boolean selectStep(int level) {
        List<TransitRouteLine.TransitStep> step = null;
        if (transitRoute.getAllStep() != null) {
            step = transitRoute.getAllStep();
        } else {
            return false;
        }
        // Retrieves the step only for an index check: an out-of-range level throws
        // IndexOutOfBoundsException, and otherwise the result is always false.
        step.get(level);
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        for (Overlay mMarker : overlays) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    // Runs once for each overlay that equals the clicked marker. The index comes
                    // from the marker's extra-info Bundle, and getInt returns 0 when the key is
                    // missing.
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
        if (transitRoute == null) {
            return null;
        }
        List<OverlayOptions> list = new ArrayList<>();
        if (transitRoute.getStarting() != null) {
            list.add(new MarkerOptions().position(transitRoute.getStarting().getLocation()).icon(createStartIcon()).zIndex(10));
        }
        if (transitRoute.getTerminal() != null) {
            list.add(new MarkerOptions().position(transitRoute.getTerminal().getLocation()).icon(createTerminalIcon()).zIndex(10));
        }
        // Steps are read in list order and their waypoints appended one after another. Two steps
        // with [P, Q] and [R] yield a polyline P, Q, R.
        if (transitRoute.getAllStep() != null && transitRoute.getAllStep().size() > 0) {
            List<LatLng> latLngList = new ArrayList<>();
            List<TransitRouteLine.TransitStep> steps = transitRoute.getAllStep();
            for (TransitRouteLine.TransitStep step : steps) {
                if (step.getWayPoints() == null) {
                    continue;
                }
                latLngList.addAll(step.getWayPoints());
            }
            // The line is 15 wide and sits at zIndex 0, below the start and end markers at zIndex
            // 10.
            list.add(new PolylineOptions().points(latLngList).width(15).color(ResourcesKtKt.parseColor("#FF00B3FF")).zIndex(0));
        }
        return list;
    }
}
