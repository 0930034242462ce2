// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// the data the stand-in searches answer from (places.json next to this package on the class path:
// cities with district boundaries, places, metro lines), distances computed by haversine. Not an
// SDK class. Results are delivered on the main thread after the call returns, as the SDK does.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PlaceData {
    private static JSONObject data;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private PlaceData() {}

    public static void deliver(Runnable r) { handler.post(r); }

    static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = PlaceData.class.getClassLoader().getResourceAsStream("com/baidu/mapapi/search/places.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("places.json of the Baidu search stand-in can't be read", e);
            }
        }
        return data;
    }

    /** The data's city name for a city given by name, alias or code; null when unknown. */
    public static JSONObject city(String query) {
        if (query == null) return null;
        String q = query.trim();
        JSONArray cities = data().optJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.optJSONObject(i);
            if (c.optString("name").equals(q)) return c;
            JSONArray aliases = c.optJSONArray("aliases");
            for (int j = 0; aliases != null && j < aliases.length(); j++) {
                if (aliases.optString(j).equalsIgnoreCase(q)) return c;
            }
        }
        return null;
    }

    public static JSONObject district(String cityQuery, String districtQuery) {
        JSONObject c = city(cityQuery);
        if (c == null || districtQuery == null) return null;
        JSONArray districts = c.optJSONArray("districts");
        for (int i = 0; districts != null && i < districts.length(); i++) {
            JSONObject d = districts.optJSONObject(i);
            if (d.optString("name").equals(districtQuery)) return d;
            JSONArray aliases = d.optJSONArray("aliases");
            for (int j = 0; aliases != null && j < aliases.length(); j++) {
                if (aliases.optString(j).equals(districtQuery)) return d;
            }
        }
        return null;
    }

    public static List<LatLng> points(JSONArray array) {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONArray p = array.optJSONArray(i);
            points.add(new LatLng(p.optDouble(0), p.optDouble(1)));
        }
        return points;
    }

    static PoiInfo place(JSONObject o, String cityName) {
        PoiInfo info = new PoiInfo();
        info.uid = o.optString("uid");
        info.name = o.optString("name");
        info.address = o.optString("address", null);
        info.city = cityName;
        info.tag = o.optString("type", null);
        info.location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
        info.detail = 1;
        return info;
    }

    /** Places and metro lines (detail 0) of a city whose name, type or address holds the keyword. */
    public static List<PoiInfo> searchCity(String cityQuery, String keyword) {
        List<PoiInfo> out = new ArrayList<>();
        JSONObject c = city(cityQuery);
        if (c == null || keyword == null || keyword.trim().isEmpty()) return out;
        String cityName = c.optString("name");
        String k = keyword.trim();
        JSONArray lines = data().optJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            if (!l.optString("city").equals(cityName)) continue;
            boolean hit = l.optString("name").contains(k) || k.contains(l.optString("name"));
            JSONArray keys = l.optJSONArray("keywords");
            for (int j = 0; keys != null && j < keys.length(); j++) hit |= keys.optString(j).equals(k);
            if (hit) {
                PoiInfo info = new PoiInfo();
                info.uid = l.optString("uid");
                info.name = l.optString("name");
                info.city = cityName;
                info.tag = "地铁线路";
                JSONObject first = l.optJSONArray("stations").optJSONObject(0);
                info.location = new LatLng(first.optDouble("lat"), first.optDouble("lng"));
                info.detail = 0;
                out.add(info);
            }
            JSONArray stations = l.optJSONArray("stations");
            for (int j = 0; j < stations.length(); j++) {
                JSONObject s = stations.optJSONObject(j);
                String name = s.optString("name") + "(地铁站)";
                if (name.contains(k) && !containsName(out, name)) {
                    PoiInfo info = new PoiInfo();
                    info.uid = l.optString("uid") + "-" + j;
                    info.name = name;
                    info.address = l.optString("name");
                    info.city = cityName;
                    info.tag = "地铁站";
                    info.location = new LatLng(s.optDouble("lat"), s.optDouble("lng"));
                    info.detail = 1;
                    out.add(info);
                }
            }
        }
        JSONArray places = data().optJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.optJSONObject(i);
            if (!p.optString("city").equals(cityName)) continue;
            if (p.optString("name").contains(k) || p.optString("type").contains(k) || p.optString("address").contains(k)) {
                out.add(place(p, cityName));
            }
        }
        return out;
    }

    private static boolean containsName(List<PoiInfo> list, String name) {
        for (PoiInfo p : list) if (name.equals(p.name)) return true;
        return false;
    }

    /** Places within radius metres of a point whose type is one of the '|'-separated types (all when empty), nearest first. */
    public static List<PoiInfo> near(LatLng point, int radius, String types) {
        List<PoiInfo> out = new ArrayList<>();
        JSONArray places = data().optJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.optJSONObject(i);
            PoiInfo info = place(p, p.optString("city"));
            info.distance = (int) Math.round(distance(point, info.location));
            if (info.distance > radius) continue;
            if (types != null && !types.isEmpty()) {
                boolean typeHit = false;
                for (String t : types.split("\\|")) typeHit |= t.equals(info.tag);
                if (!typeHit) continue;
            }
            out.add(info);
        }
        out.sort((a, b) -> Integer.compare(a.distance, b.distance));
        return out;
    }

    public static JSONObject line(String uid) {
        JSONArray lines = data().optJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            if (lines.optJSONObject(i).optString("uid").equals(uid)) return lines.optJSONObject(i);
        }
        return null;
    }

    /** The metro station nearest to a point, as {line, station index}; null without lines. */
    public static Object[] nearestStation(LatLng point) {
        JSONArray lines = data().optJSONArray("lines");
        Object[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < lines.length(); i++) {
            JSONArray stations = lines.optJSONObject(i).optJSONArray("stations");
            for (int j = 0; j < stations.length(); j++) {
                JSONObject s = stations.optJSONObject(j);
                double d = distance(point, new LatLng(s.optDouble("lat"), s.optDouble("lng")));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Object[]{lines.optJSONObject(i), j};
                }
            }
        }
        return best;
    }

    /** Whether a point lies within 50 km of a place or metro station of the data (routes reach it). */
    public static boolean reachable(LatLng point) {
        JSONArray places = data().optJSONArray("places");
        for (int i = 0; i < places.length(); i++) {
            JSONObject p = places.optJSONObject(i);
            if (distance(point, new LatLng(p.optDouble("lat"), p.optDouble("lng"))) <= 50_000) return true;
        }
        Object[] near = nearestStation(point);
        if (near == null) return false;
        JSONObject s = ((JSONObject) near[0]).optJSONArray("stations").optJSONObject((Integer) near[1]);
        return distance(point, new LatLng(s.optDouble("lat"), s.optDouble("lng"))) <= 50_000;
    }

    /** Great-circle distance in metres (the sphere the server stand-in's distances use too). */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371000.0;
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dLa = la2 - la1, dLo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
