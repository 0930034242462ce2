// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// a route end point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng location;
    final String city;
    final String name;

    private PlanNode(LatLng location, String city, String name) { this.location = location; this.city = city; this.name = name; }

    public static PlanNode withLocation(LatLng location) { return new PlanNode(location, null, null); }

    public LatLng getLocation() { return location; }
}
