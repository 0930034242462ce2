/*
 * Stand-in for the Baidu location SDK (com.baidu.location). There is no Baidu location service
 * here: start() reports, on the main thread, the device's last known fix from Android's
 * LocationManager (GPS, else network), converted to BD09LL, with the city of the nearest place of
 * the search stand-in's data; without such a fix, a result of type TypeCriteriaException (no basis
 * for a fix), as the SDK does when it cannot locate the device.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Context context;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }
    public LocationClientOption getLocOption() { return option; }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() { return started; }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeCriteriaException);
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeGpsLocation;
        try {
            if (manager != null) fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (manager != null && fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) return location;
        LatLng point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
        location.setLocType(type);
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        location.setRadius(fix.getAccuracy());
        java.util.List<PoiInfo> near = PlaceData.near(point, 50000, null);
        if (!near.isEmpty()) location.setCity(near.get(0).city);
        return location;
    }

    public void stop() {
        started = false;
    }
}
