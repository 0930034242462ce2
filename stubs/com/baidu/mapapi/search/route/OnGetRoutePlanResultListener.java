// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// route search callbacks.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);
    void onGetTransitRouteResult(TransitRouteResult result);
    void onGetMassTransitRouteResult(MassTransitRouteResult result);
    void onGetDrivingRouteResult(DrivingRouteResult result);
    void onGetIndoorRouteResult(IndoorRouteResult result);
    void onGetBikingRouteResult(BikingRouteResult result);
}
