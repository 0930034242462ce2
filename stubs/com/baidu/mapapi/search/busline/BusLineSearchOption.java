// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// which line (by the uid a POI search returned) in which city.
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {
    String city;
    String uid;

    public BusLineSearchOption city(String city) { this.city = city; return this; }
    public BusLineSearchOption uid(String uid) { this.uid = uid; return this; }
}
