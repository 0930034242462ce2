// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// a line's stations and the steps between them.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class BusLineResult extends SearchResult {
    String busLineName;
    String uid;
    List<BusStation> stations;
    List<BusStep> steps;

    public String getBusLineName() { return busLineName; }
    public String getUid() { return uid; }
    public List<BusStation> getStations() { return stations; }
    public List<BusStep> getSteps() { return steps; }

    public static class BusStation extends RouteNode {
    }

    public static class BusStep extends RouteStep {
    }
}
