// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// the transit routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    List<TransitRouteLine> routeLines = new ArrayList<>();

    public List<TransitRouteLine> getRouteLines() { return routeLines; }
}
