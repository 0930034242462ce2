// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// a biking route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    public static class BikingStep extends RouteStep {
        String instructions;

        public String getInstructions() { return instructions; }
    }

}
