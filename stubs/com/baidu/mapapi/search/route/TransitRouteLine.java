// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// a transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static class TransitStep extends RouteStep {
        String instructions;
        TransitRouteStepType stepType;
        VehicleInfo vehicleInfo;

        public TransitRouteStepType getStepType() { return stepType; }
        public VehicleInfo getVehicleInfo() { return vehicleInfo; }
        public String getInstructions() { return instructions; }
    }

    public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

    public static class VehicleInfo {
        String title;
        String uid;
        int passStationNum;

        public String getTitle() { return title; }
        public String getUid() { return uid; }
        public int getPassStationNum() { return passStationNum; }
    }
}
