/*
 * Shows a Baidu map centred on the house's garden, with two Compose panels on top: a planning
 * screen and a bottom list of the routes found. A route search runs again each time the travel
 * mode or the commute address changes, and its callback draws a route on the map. Choosing a route
 * in the bottom panel stores its index in the view model and draws that route. Both the overlay
 * choice and the bottom panel read `vm.travelMode` as a position in `TransportMode.values()`.
 */
package com.prisavex.online.map.plan

import androidx.compose.runtime.LaunchedEffect
import ui.base.BaseArgsActivity
import ui.binding.ViewBindingDelegate
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.search.core.RouteLine
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.PlanArgs
import com.prisavex.online.map.databinding.ActivityRoutePlanBinding
import app.newhouse.detail.configureMapView
import app.newhouse.detail.toGardenLatLng
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import map.route.BikingRouteOverlay
import map.route.DrivingRouteOverlay
import map.route.TransitRouteOverlay
import map.route.WalkingRouteOverlay
import app.map.route.toRouteItem
import app.map.plan.PlanResultBottom
import app.map.plan.RoutePlanScreen
import app.map.plan.RoutePlanViewModel
import app.util.setStatusBarStyle
import app.state.EventTracker
import app.map.search.TransportMode

@PageView(page = EventTracker.Page2.MapRoutePlanPage)
class RoutePlanActivity : BaseArgsActivity<PlanArgs>() {

    private val ui by ViewBindingDelegate(ActivityRoutePlanBinding::class.java, this)

    /**
     * Koin passes `uiEvent` and the activity args to the view model as its parameters.
     */
    private val vm by viewModel<RoutePlanViewModel> { parametersOf(uiEvent, args) }

    override fun applyStatusBar() {
        setStatusBarStyle(true, true)
    }

    private fun initMap() {
        val bMap = ui.mapView
        // The map is moved only when the garden yields a coordinate; zoom level 17 frames the area
        // near the house.
        args.house.garden?.toGardenLatLng()?.let {
            bMap.map.animateMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(it, 17f)
            )
        }
        bMap.configureMapView()
    }

    /**
     * Draw selected route
     */
    private fun drawRoute(line: RouteLine<*>) {
        // Clearing first keeps the previous route's overlay from staying beside the new one.
        ui.mapView.map.clear()
        // travelMode 保存的是 TravelMode 的序号
        val overlay = when (TransportMode.values()[vm.travelMode.value]) {
            // Any mode other than Transit, Driving or Biking falls back to the walking overlay.
            TransportMode.Transit -> TransitRouteOverlay(ui.mapView.map)
            TransportMode.Driving -> DrivingRouteOverlay(ui.mapView.map)
            TransportMode.Biking -> BikingRouteOverlay(ui.mapView.map)
            else -> WalkingRouteOverlay(ui.mapView.map)
        }
        overlay.setRouteLine(line)
        overlay.showOverlays()
        overlay.zoomToBounds(100, 500, 100, 500)
    }

    override fun initView() {
        // 配置百度地图
        initMap()
        // 初始化规划视图
        ui.planComposeView.setContent {
            RoutePlanScreen(
                vm = vm,
                back = { finish() }
            )
            // 监听路线查询参数变化并触发路线查询
            LaunchedEffect(vm.travelMode.value, vm.commuteAddress.value) {
                // Compose cancels and restarts this effect when either key changes, so each new
                // mode or address starts a new search.
                vm.planSearch {
                    // 绘制查询得到的路线
                    drawRoute(it)
                }
            }
        }
        // 初始化底部路线选择面板
        ui.resultComposeView.setContent {
            // This is rebuilt on each recomposition, so the panel follows the current
            // `routeLines`.
            val routeItems = vm.routeLines.map { it.toRouteItem() }
            // `onSelect` receives an index into `routeLines`, which is used both to store the
            // selection and to pick the route to draw.
            PlanResultBottom(
                planType = TransportMode.values()[vm.travelMode.value],
                selectedIndex = vm.selectedRoute,
                planInfos = routeItems,
                onSelect = {
                    vm.selectedRoute = it
                    drawRoute(vm.routeLines[it])
                }
            )
        }
    }

}
