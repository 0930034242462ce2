// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// routes computed from the two ends. Walking, riding and driving follow the two legs of a right
// angle, with distances by haversine and durations at 1.2, 4 and 8.3 m/s. Transit walks to the
// metro station nearest the start (stand-in data), rides that line to its station nearest the end
// (10 m/s plus 2 minutes per ride) and walks on. Ends less than 100 m apart give ST_EN_TOO_NEAR,
// as the SDK does; an end the data can't reach (PlaceData.reachable) gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {}

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) { this.listener = listener; }

    public void destroy() { destroyed = true; listener = null; }

    private static boolean tooNear(PlanNode from, PlanNode to) {
        return PlaceData.distance(from.location, to.location) < 100;
    }

    private static boolean unreachable(PlanNode from, PlanNode to) {
        return !PlaceData.reachable(from.location) || !PlaceData.reachable(to.location);
    }

    private static <S extends RouteStep> void fill(RouteLine<S> line, PlanNode from, PlanNode to, List<S> steps, String title) {
        line.setStarting(RouteNode.location(from.location));
        line.setTerminal(RouteNode.location(to.location));
        line.setSteps(steps);
        line.setTitle(title);
        int distance = 0, duration = 0;
        for (S s : steps) { distance += s.getDistance(); duration += s.getDuration(); }
        line.setDistance(distance);
        line.setDuration(duration);
    }

    private static <S extends RouteStep> S leg(S step, LatLng a, LatLng b, double speed, String name) {
        step.setWayPoints(new ArrayList<>(Arrays.asList(a, b)));
        int d = (int) Math.round(PlaceData.distance(a, b));
        step.setDistance(d);
        step.setDuration((int) Math.round(d / speed));
        step.setName(name);
        return step;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        WalkingRouteResult result = new WalkingRouteResult();
        if (unreachable(option.from, option.to)) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        else if (tooNear(option.from, option.to)) result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        else {
            LatLng corner = new LatLng(option.from.location.latitude, option.to.location.longitude);
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<>();
            steps.add(leg(new WalkingRouteLine.WalkingStep(), option.from.location, corner, 1.2, "步行"));
            steps.add(leg(new WalkingRouteLine.WalkingStep(), corner, option.to.location, 1.2, "步行"));
            for (WalkingRouteLine.WalkingStep s : steps) s.instructions = "步行" + s.getDistance() + "米";
            WalkingRouteLine line = new WalkingRouteLine();
            fill(line, option.from, option.to, steps, "步行");
            result.routeLines.add(line);
        }
        PlaceData.deliver(() -> { if (!destroyed && listener != null) listener.onGetWalkingRouteResult(result); });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        BikingRouteResult result = new BikingRouteResult();
        if (unreachable(option.from, option.to)) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        else if (tooNear(option.from, option.to)) result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        else {
            LatLng corner = new LatLng(option.from.location.latitude, option.to.location.longitude);
            List<BikingRouteLine.BikingStep> steps = new ArrayList<>();
            steps.add(leg(new BikingRouteLine.BikingStep(), option.from.location, corner, 4, "骑行"));
            steps.add(leg(new BikingRouteLine.BikingStep(), corner, option.to.location, 4, "骑行"));
            for (BikingRouteLine.BikingStep s : steps) s.instructions = "骑行" + s.getDistance() + "米";
            BikingRouteLine line = new BikingRouteLine();
            fill(line, option.from, option.to, steps, "骑行");
            result.routeLines.add(line);
        }
        PlaceData.deliver(() -> { if (!destroyed && listener != null) listener.onGetBikingRouteResult(result); });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        DrivingRouteResult result = new DrivingRouteResult();
        if (unreachable(option.from, option.to)) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        else if (tooNear(option.from, option.to)) result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        else {
            LatLng corner = new LatLng(option.from.location.latitude, option.to.location.longitude);
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            steps.add(leg(new DrivingRouteLine.DrivingStep(), option.from.location, corner, 8.3, "驾车"));
            steps.add(leg(new DrivingRouteLine.DrivingStep(), corner, option.to.location, 8.3, "驾车"));
            for (DrivingRouteLine.DrivingStep s : steps) s.instructions = "行驶" + s.getDistance() + "米";
            DrivingRouteLine line = new DrivingRouteLine();
            fill(line, option.from, option.to, steps, "方案");
            result.routeLines.add(line);
        }
        PlaceData.deliver(() -> { if (!destroyed && listener != null) listener.onGetDrivingRouteResult(result); });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        TransitRouteResult result = new TransitRouteResult();
        if (unreachable(option.from, option.to)) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        else if (tooNear(option.from, option.to)) result.error = SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        else {
            LatLng start = option.from.location, end = option.to.location;
            List<TransitRouteLine.TransitStep> steps = new ArrayList<>();
            Object[] near = PlaceData.nearestStation(start);
            if (near != null) {
                JSONObject line = (JSONObject) near[0];
                JSONArray stations = line.optJSONArray("stations");
                int in = (Integer) near[1], out = in;
                double best = Double.MAX_VALUE;
                for (int i = 0; i < stations.length(); i++) {
                    double d = PlaceData.distance(station(stations, i), end);
                    if (d < best) { best = d; out = i; }
                }
                if (out != in) {
                    steps.add(walk(start, station(stations, in)));
                    TransitRouteLine.TransitStep ride = new TransitRouteLine.TransitStep();
                    List<LatLng> points = new ArrayList<>();
                    int dir = out > in ? 1 : -1;
                    for (int i = in; i != out + dir; i += dir) points.add(station(stations, i));
                    ride.setWayPoints(points);
                    int d = 0;
                    for (int i = 1; i < points.size(); i++) d += (int) Math.round(PlaceData.distance(points.get(i - 1), points.get(i)));
                    ride.setDistance(d);
                    ride.setDuration(d / 10 + 120);
                    ride.stepType = TransitRouteLine.TransitRouteStepType.SUBWAY;
                    ride.vehicleInfo = new TransitRouteLine.VehicleInfo();
                    ride.vehicleInfo.title = line.optString("name");
                    ride.vehicleInfo.uid = line.optString("uid");
                    ride.vehicleInfo.passStationNum = Math.abs(out - in);
                    ride.instructions = "乘坐" + line.optString("name") + "，经过" + Math.abs(out - in) + "站，到达"
                            + stations.optJSONObject(out).optString("name") + "站";
                    ride.setName(line.optString("name"));
                    steps.add(ride);
                    steps.add(walk(station(stations, out), end));
                }
            }
            if (steps.isEmpty()) steps.add(walk(start, end));
            TransitRouteLine routeLine = new TransitRouteLine();
            fill(routeLine, option.from, option.to, steps, "公交");
            result.routeLines.add(routeLine);
        }
        PlaceData.deliver(() -> { if (!destroyed && listener != null) listener.onGetTransitRouteResult(result); });
        return true;
    }

    private static LatLng station(JSONArray stations, int i) {
        JSONObject s = stations.optJSONObject(i);
        return new LatLng(s.optDouble("lat"), s.optDouble("lng"));
    }

    private static TransitRouteLine.TransitStep walk(LatLng a, LatLng b) {
        TransitRouteLine.TransitStep step = leg(new TransitRouteLine.TransitStep(), a, b, 1.2, "步行");
        step.stepType = TransitRouteLine.TransitRouteStepType.WAKLING;
        step.instructions = "步行" + step.getDistance() + "米";
        return step;
    }
}
