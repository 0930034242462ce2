// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// a metro line's stations from the stand-in's data; one step per pair of neighbouring stations.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    private BusLineSearch() {}

    public static BusLineSearch newInstance() { return new BusLineSearch(); }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) { this.listener = listener; }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (option == null || option.uid == null) return false;
        final BusLineResult result = new BusLineResult();
        JSONObject line = PlaceData.line(option.uid);
        if (line == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.uid = option.uid;
            result.busLineName = line.optString("name");
            result.stations = new ArrayList<>();
            result.steps = new ArrayList<>();
            JSONArray stations = line.optJSONArray("stations");
            for (int i = 0; i < stations.length(); i++) {
                JSONObject s = stations.optJSONObject(i);
                BusLineResult.BusStation station = new BusLineResult.BusStation();
                station.setTitle(s.optString("name"));
                station.setLocation(new LatLng(s.optDouble("lat"), s.optDouble("lng")));
                station.setUid(option.uid + "-" + i);
                if (i > 0) {
                    LatLng from = result.stations.get(i - 1).getLocation();
                    BusLineResult.BusStep step = new BusLineResult.BusStep();
                    step.setWayPoints(new ArrayList<>(Arrays.asList(from, station.getLocation())));
                    step.setDistance((int) Math.round(PlaceData.distance(from, station.getLocation())));
                    result.steps.add(step);
                }
                result.stations.add(station);
            }
        }
        PlaceData.deliver(() -> {
            if (!destroyed && listener != null) listener.onGetBusLineResult(result);
        });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }
}
