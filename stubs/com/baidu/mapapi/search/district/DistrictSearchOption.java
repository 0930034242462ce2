// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// which district of which city.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String name) { this.cityName = name; return this; }
    public DistrictSearchOption districtName(String name) { this.districtName = name; return this; }
}
