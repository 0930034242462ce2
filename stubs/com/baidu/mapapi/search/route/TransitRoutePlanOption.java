// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// the ends of a transit route.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    PlanNode from;
    PlanNode to;
    String city;

    public TransitRoutePlanOption city(String city) { this.city = city; return this; }

    public TransitRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public TransitRoutePlanOption to(PlanNode to) { this.to = to; return this; }
}
