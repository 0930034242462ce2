package app.map.route

import app.map.search.formatDistance
import app.map.search.formatDuration
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.route.TransitRouteLine

/**
 * One card of the route result row: a title, the names of the rides (transit only; other modes
 * have none and show the title) and the duration and distance summary.
 */
data class PlanInfo(
    val title: String,
    val steps: List<String>,
    val summary: String,
)

fun RouteLine<*>.toRouteItem(): PlanInfo {
    val rides = allStep.orEmpty()
        .filterIsInstance<TransitRouteLine.TransitStep>()
        .mapNotNull { it.vehicleInfo?.title }
    return PlanInfo(
        title = title ?: "",
        steps = rides,
        summary = "${duration.formatDuration()} | ${distance.formatDistance()}",
    )
}
