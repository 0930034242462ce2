/*
 * Wraps two callback-based map SDK searches as suspend functions that return PoiBean lists. Each
 * function creates a search object, registers a listener, starts the request inside
 * suspendCancellableCoroutine, and resumes with the mapped points. If the result or its point list
 * is null, it resumes with an empty list. The search object is destroyed in also, after the
 * coroutine has resumed. searchCityPoiList runs a keyword search within one city, and
 * searchLatLngNearPoiList reverse-geocodes a coordinate and keeps the nearby points.
 */
package app.map.search

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.prisavex.online.data.bean.map.PoiBean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 检索城市兴趣点
 *
 * @param cityName 城市名
 * @param keyword 关键词
 * @return List<PoiBean>
 */
suspend fun searchCityPoiList(cityName: String, keyword: String): List<PoiBean> {
    // Created outside the suspending block so the trailing also can destroy this same instance
    // once a result has been delivered.
    val poiSearch = PoiSearch.newInstance()
    return suspendCancellableCoroutine { cont ->
        poiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(result: PoiResult?) {
                // A null result and a result without points both give an empty list rather than an
                // error, and a missing address becomes an empty string.
                val poiList = if (result?.allPoi != null) {
                    result.allPoi.map { item ->
                        PoiBean(item.location.latitude, item.location.longitude, item.name, item.address ?: "")
                    }
                } else {
                    listOf()
                }
                cont.resume(poiList)
            }

            // Left empty because this function only issues a city search.
            override fun onGetPoiIndoorResult(result: PoiIndoorResult?) {

            }

            override fun onGetPoiDetailResult(result: PoiDetailResult?) {

            }

            override fun onGetPoiDetailResult(result: PoiDetailSearchResult?) {

            }
        })
        // Requests one page of at most 10 points for keyword in cityName, with the city limit flag
        // set.
        poiSearch.searchInCity(
            PoiCitySearchOption()
                .city(cityName)
                .cityLimit(true)
                .keyword(keyword)
                .pageCapacity(10)
        )
    }.also { poiSearch.destroy() }
}

/**
 * 检索坐标点附近兴趣点
 *
 * @param latitude 纬度
 * @param longitude 经度
 * @return List<PoiBean>
 */
suspend fun searchLatLngNearPoiList(latitude: Double, longitude: Double): List<PoiBean> {
    val geoCoder = GeoCoder.newInstance()
    return suspendCancellableCoroutine { cont ->
        geoCoder.setOnGetGeoCodeResultListener(object : OnGetGeoCoderResultListener {
            override fun onGetGeoCodeResult(result: GeoCodeResult?) {

            }

            override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                // Unlike the city search, the address is passed through with no fallback.
                val poiList = if (result?.poiList != null) {
                    result.poiList.map { item ->
                        PoiBean(item.location.latitude, item.location.longitude, item.name, item.address)
                    }
                } else {
                    listOf()
                }
                cont.resume(poiList)
            }
        })
        // Reverse-geocodes the point with radius 1000 and up to 10 points, filtered to two
        // categories joined by '|'.
        geoCoder.reverseGeoCode(
            ReverseGeoCodeOption()
                .location(LatLng(latitude, longitude))
                .newVersion(1)
                .radius(1000)
                .pageSize(10)
                .poiType("写字楼|公司")
        )
    }.also { geoCoder.destroy() }
}
