/*
 * Plans a commute route from the house's garden to the saved commute address for the house's city,
 * and holds the resulting route lines as Compose state. planSearch reads travelMode to pick the
 * transport mode, runs the search in viewModelScope with a loading indicator around it, then
 * either shows a toast for an error or empty result or replaces routeLines and passes the first
 * route to the caller.
 */
package app.map.plan

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.map.search.TransportMode
import app.map.search.planRoute
import app.util.showAppToast
import com.baidu.mapapi.search.core.RouteLine
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.prisavex.online.data.activity.PlanArgs
import com.prisavex.online.data.preferences.CommutePreference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.base.BaseViewModel
import ui.base.UiEvent

class RoutePlanViewModel(uiEvent: UiEvent, val args: PlanArgs) : BaseViewModel(uiEvent) {
    /**
     * Recomputes the address name from the house's city (empty city text when cityDesc is null),
     * giving an empty string when no address is found.
     */
    val commuteAddress = derivedStateOf {
        CommutePreference.getAddress(args.house.cityDesc ?: "")?.name ?: ""
    }

    // Index into TravelMode
    val travelMode = mutableStateOf(0)
    /**
     * Compose state holding an integer selection, starting at 0.
     */
    var selectedRoute by mutableStateOf(0)

    val routeLines = mutableStateListOf<RouteLine<*>>()

    /**
     * Returns without launching anything when there is no commute address or no garden; success
     * runs only when at least one route comes back.
     */
    fun planSearch(success: (line: RouteLine<*>) -> Unit) {
        val commuteAddress =
            CommutePreference.getAddress(args.house.cityDesc ?: "") ?: return
        val house = args.house
        val garden = house.garden ?: return
        viewModelScope.launch {
            // The loading counter goes up here and its matching hide counter goes up right after
            // the search finishes, before any result handling.
            uiEvent.showLoading.increment()
            val result: SearchResult? =
                planRoute(
                    typeEnum = TransportMode.entries[travelMode.value],
                    cityName = commuteAddress.name,
                    startLat = garden.latitude,
                    startLng = garden.longitude,
                    endLat = commuteAddress.latitude,
                    endtLng = commuteAddress.longitude
                )
            uiEvent.hideLoading.increment()
            // A null result ends the search with no toast and leaves routeLines unchanged.
            if (result == null) return@launch

            when (result.error) {
                SearchResult.ERRORNO.ST_EN_TOO_NEAR -> {
                    // These three branches wait one second before their toast; the final else
                    // branch shows its toast at once.
                    delay(1000)
                    showAppToast("距离很近，请选择步行方案")
                    return@launch
                }
                SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR -> {
                    delay(1000)
                    showAppToast("起终点或途经点地址有岐义，请确认查询信息")
                    return@launch
                }
                SearchResult.ERRORNO.NO_ERROR -> {
                    // extractRouteLines is a member extension, so it can only be called with the
                    // view model in scope as its dispatch receiver.
                    val routes = with(this@RoutePlanViewModel) { result.extractRouteLines() }
                    if (routes.isEmpty()) {
                        delay(1000)
                        showAppToast("抱歉，未找到结果")
                        return@launch
                    }
                    // Clearing first makes this search's routes replace earlier ones; failed
                    // searches keep the previous list.
                    routeLines.clear()
                    routeLines.addAll(routes)
                    success(routes[0])

                }
                else -> {
                    showAppToast("抱歉，未找到结果")
                    return@launch
                }
            }
        }

    }

    /**
     * Inside each branch, routeLines resolves to the smart-cast result's own routes, because the
     * extension receiver is closer than the view model's list; unknown result types yield an empty
     * list.
     */
    fun SearchResult.extractRouteLines(): List<RouteLine<*>> {
        return when (this) {
            is TransitRouteResult -> routeLines
            is WalkingRouteResult -> routeLines
            is BikingRouteResult -> routeLines
            is DrivingRouteResult -> routeLines
            else -> emptyList()
        }
    }
}
