// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// the ends of a driving route.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public DrivingRoutePlanOption to(PlanNode to) { this.to = to; return this; }
}
