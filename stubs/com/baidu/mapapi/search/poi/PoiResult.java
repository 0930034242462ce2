// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// the places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> pois;
    private int totalPoiNum;

    PoiResult(List<PoiInfo> pois, int total) { this.pois = pois; this.totalPoiNum = total; }

    public List<PoiInfo> getAllPoi() { return pois; }
    public int getTotalPoiNum() { return totalPoiNum; }
}
