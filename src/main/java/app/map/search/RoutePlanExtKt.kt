/*
 * Formats distances and durations as text, computes great-circle distances, and wraps the route
 * planning SDK in suspend functions. formatDistance and formatDuration turn metres and seconds
 * into Chinese unit text. calculateDistance converts degrees with getRadian and applies the
 * haversine formula. planRoute chooses a walking, transit, biking or driving search from
 * TransportMode and resumes with the raw result. searchRoutePlanTime runs only a transit search
 * and resumes with the first route's duration. Both wrappers register the listener before starting
 * the search, and both destroy the RoutePlanSearch once a result arrives.
 */
package app.map.search

import app.util.formatNumber
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.TransitRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import kotlin.coroutines.resume
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 格式化路程展示
 *
 * @return String
 */
fun Int.formatDistance(): String {
    // Below 1000 the metre count is shown as is, so 999 gives "999米". Otherwise it is divided as a
    // float, so 1500 becomes 1.5 before formatting with the pattern "0.#".
    return if (this < 1000) {
        "${this}米"
    } else {
        "${(this / 1000f).formatNumber("0.#")}公里"
    }
}

/**
 * 格式化时间展示（接收者为秒数）
 *
 * @return String
 */
fun Int.formatDuration(): String {
    // 将秒数转换为小时和分钟
    val hours = this / 3600
    // The remainder after whole hours is truncated to minutes: 3725 s gives 1 hour and 125/60 = 2
    // minutes.
    val minutes = (this % 3600) / 60
    // Under an hour only minutes are shown and leftover seconds are dropped, so 59 gives "0分钟".
    return if (hours == 0) {
        "${this / 60}分钟"
    } else {
        "${hours}小时${minutes}分钟"
    }
}

/**
 * 计算两个点间的距离（单位：米）
 */
fun calculateDistance(startLat: Double, startLng: Double, endLat: Double, endLng: Double): Double {
    // 地球半径（单位：千米）
    val radius = 6378.137
    val radLat1 = getRadian(startLat)
    val radLat2 = getRadian(endLat)
    val a = radLat1 - radLat2
    val b = getRadian(startLng) - getRadian(endLng)
    val s = 2 * asin(sqrt(sin(a / 2).pow(2) + cos(radLat1) * cos(radLat2) * sin(b / 2).pow(2)))
    // s is the central angle in radians. Multiplied by the radius it gives kilometres, which are
    // rounded to four decimals and then scaled to metres. For example, 1.23456789 km becomes
    // 1.2346, then about 1234.6 m.
    return (s * radius * 10000.0).roundToLong() / 10000.0 * 1000
}

/**
 * 角度转弧度
 */
fun getRadian(degree: Double): Double {
    return degree * PI / 180.0
}

/**
 * 路径规划
 *
 * @param typeEnum 路线规划枚举
 * @param cityName 城市名
 * @param startLat 起点纬度
 * @param startLng 起点经度
 * @param endLat 终点纬度
 * @param endtLng 终点经度
 * @return SearchResult
 */
suspend fun planRoute(
    typeEnum: TransportMode,
    cityName: String,
    startLat: Double,
    startLng: Double,
    endLat: Double,
    endtLng: Double,
) = suspendCancellableCoroutine<SearchResult?> { cont ->
    val routePlanSearch = RoutePlanSearch.newInstance()
    // If the caller is cancelled before any callback fires, the search object is still destroyed.
    cont.invokeOnCancellation { routePlanSearch.destroy() }
    routePlanSearch.setOnGetRoutePlanResultListener(object : OnGetRoutePlanResultListener {
        override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
            // Passes the result through without inspecting its error code, then releases the
            // search object.
            cont.resume(result)
            routePlanSearch.destroy()
        }

        override fun onGetTransitRouteResult(result: TransitRouteResult?) {
            cont.resume(result)
            routePlanSearch.destroy()
        }

        // Nothing here resumes, because planRoute never starts a mass transit or indoor search.
        override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {

        }

        override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
            cont.resume(result)
            routePlanSearch.destroy()
        }

        override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {

        }

        override fun onGetBikingRouteResult(result: BikingRouteResult?) {
            cont.resume(result)
            routePlanSearch.destroy()
        }
    })
    val start = PlanNode.withLocation(LatLng(startLat, startLng))
    val end = PlanNode.withLocation(LatLng(endLat, endtLng))
    // Only the transit option takes cityName. Any TransportMode value other than the three named
    // ones falls through to a driving search.
    when (typeEnum) {
        TransportMode.Walking -> {
            routePlanSearch.walkingSearch(WalkingRoutePlanOption().from(start).to(end))
        }

        TransportMode.Transit -> {
            routePlanSearch.transitSearch(TransitRoutePlanOption().from(start).to(end).city(cityName))
        }

        TransportMode.Biking -> {
            routePlanSearch.bikingSearch(BikingRoutePlanOption().from(start).to(end))
        }

        else -> {
            routePlanSearch.drivingSearch(DrivingRoutePlanOption().from(start).to(end))
        }
    }
}

/**
 * 公交路径规划获取时间
 *
 * @param cityName 城市名
 * @param startLat 起点纬度
 * @param startLng 起点经度
 * @param endLat 终点纬度
 * @param endtLng 终点经度
 * @return 时间（秒）
 */
suspend fun searchRoutePlanTime(
    cityName: String,
    startLat: Double,
    startLng: Double,
    endLat: Double,
    endtLng: Double,
): Int? {
    val routePlanSearch = RoutePlanSearch.newInstance()
    return suspendCancellableCoroutine<Int?> { cont ->
        routePlanSearch.setOnGetRoutePlanResultListener(object : OnGetRoutePlanResultListener {
            override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {

            }

            override fun onGetTransitRouteResult(result: TransitRouteResult?) {
                val time = if (result != null) {
                    // With NO_ERROR the result is the first route's duration, or null if there are
                    // no routes. Start and end being too near counts as 0 seconds, and any other
                    // error gives null.
                    when (result.error) {
                        SearchResult.ERRORNO.NO_ERROR -> {
                            result.routeLines.firstOrNull()?.duration
                        }

                        SearchResult.ERRORNO.ST_EN_TOO_NEAR -> {
                            0
                        }

                        else -> {
                            null
                        }
                    }
                } else {
                    null
                }
                cont.resume(time)
            }

            override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {

            }

            override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {

            }

            override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {

            }

            override fun onGetBikingRouteResult(result: BikingRouteResult?) {

            }
        })
        val start = PlanNode.withLocation(LatLng(startLat, startLng))
        val end = PlanNode.withLocation(LatLng(endLat, endtLng))
        // Only a transit search is started, so the other handlers stay empty. The also block
        // destroys the search object after the coroutine resumes.
        routePlanSearch.transitSearch(TransitRoutePlanOption().from(start).to(end).city(cityName))
    }.also { routePlanSearch.destroy() }
}
