// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// keyword search in a city over the stand-in's place data.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {}

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) return false;
        List<PoiInfo> all = PlaceData.searchCity(option.city, option.keyword);
        int from = Math.min(all.size(), option.pageNum * option.pageCapacity);
        int to = Math.min(all.size(), from + option.pageCapacity);
        final PoiResult result = new PoiResult(all.subList(from, to), all.size());
        if (all.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        PlaceData.deliver(() -> {
            if (!destroyed && listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }
}
