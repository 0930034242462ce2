// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// district boundaries from the stand-in's data; the centre is the mean of the boundary points.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {}

    public static DistrictSearch newInstance() { return new DistrictSearch(); }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) { this.listener = listener; }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (option == null || option.cityName == null) return false;
        final DistrictResult result = new DistrictResult();
        JSONObject city = PlaceData.city(option.cityName);
        JSONObject district = PlaceData.district(option.cityName, option.districtName);
        if (district == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<LatLng> boundary = PlaceData.points(district.optJSONArray("boundary"));
            double lat = 0, lng = 0;
            for (LatLng p : boundary) { lat += p.latitude; lng += p.longitude; }
            result.centerPt = new LatLng(lat / boundary.size(), lng / boundary.size());
            result.polylines = Collections.singletonList(boundary);
            result.cityName = city.optString("name");
        }
        PlaceData.deliver(() -> {
            if (!destroyed && listener != null) listener.onGetDistrictResult(result);
        });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }
}
