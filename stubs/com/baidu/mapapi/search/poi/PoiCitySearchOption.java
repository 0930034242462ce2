// Stand-in for the Baidu search SDK (com.baidu.mapapi.search), whose searches run on the vendor's servers:
// a keyword search in a city.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city;
    String keyword;
    boolean cityLimit = true;
    int pageCapacity = 10;
    int pageNum;

    public PoiCitySearchOption city(String city) { this.city = city; return this; }
    public PoiCitySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public PoiCitySearchOption cityLimit(boolean limit) { this.cityLimit = limit; return this; }
    public PoiCitySearchOption pageCapacity(int capacity) { this.pageCapacity = capacity; return this; }
    public PoiCitySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
}
