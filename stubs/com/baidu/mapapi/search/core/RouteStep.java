// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// one step of a route with its way points.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class RouteStep {
    int distance;
    int duration;
    String name;
    protected List<LatLng> mWayPoints;

    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<LatLng> getWayPoints() { return mWayPoints; }
    public void setWayPoints(List<LatLng> points) { this.mWayPoints = points; }
}
