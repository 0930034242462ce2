// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// reverse geocoding over the stand-in's place data: the places of the asked types within the
// radius, nearest first; the address is the nearest place's.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {}

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<PoiInfo> near = PlaceData.near(option.location, option.radius, option.poiType);
        int from = Math.min(near.size(), option.pageNum * option.pageSize);
        result.poiList = near.subList(from, Math.min(near.size(), from + option.pageSize));
        if (!near.isEmpty()) result.address = near.get(0).address;
        else result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        PlaceData.deliver(() -> {
            if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }
}
