// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// the ends of a biking route.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public BikingRoutePlanOption to(PlanNode to) { this.to = to; return this; }
}
