package com.prisavex.online.map

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.map.search.LocationHelper
import app.newhouse.detail.toSearchLatLng
import app.state.EventTracker
import app.util.ensureLocationServiceEnabled
import app.util.hexColor
import app.util.showLocationRationale
import app.util.showToast
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.district.DistrictResult
import com.prisavex.online.data.activity.MapArgs
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.activity.SearchArgs
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.activity.SearchPage
import com.prisavex.online.data.bean.filter.AreaFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import filter.BaseFilter
import kotlin.jvm.internal.Ref.LongRef
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.Navigator

class MapActivity {

    /**
     * A value of -1 means no zoom is recorded yet, and camera moves guarded by lastZoom > 0 are
     * skipped until one is set.
     */
    var lastZoom = -1f

    private lateinit var center: LatLng

    var loadEnabled = true

    private var areaFilter: Pair<AreaFilterBean, AreaFilterBean>? = null

    private lateinit var bizType: HouseTypeEnum

    private val districtOverlays = mutableListOf<Overlay>()

    private var selectedAreaId: Long? = null

    private var tipShown: Boolean = false

    /**
     * The last-accepted timestamp is held in a LongRef, so whoever creates this listener can share
     * or read the same throttle state.
     */
    private class ThrottledClickListener(
        private val lastClick: LongRef,
        private val interval: Int,
        private val activity: MapActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // Ignore clicks that arrive within the interval of the previous accepted one
            if (now - lastClick.element > interval) {
                activity.lifecycleScope.launch {
                    if (ensureLocationServiceEnabled()) {
                        showLocationRationale(message = "定位需要使用到您的位置信息") {
                            // lastZoom is set before the location lookup, so the zoom guard below
                            // uses maxZoom whether or not a location is found.
                            activity.lastZoom = activity.maxZoom
                            val location = LocationHelper.getLocation()
                            if (location != null) {
                                activity.center = LatLng(location.latitude, location.longitude)
                                // Only the first successful fix while loading is enabled draws the
                                // avatar. Loading is then turned off, so later clicks only move
                                // the camera.
                                if (activity.loadEnabled) {
                                    if (activity.lastZoom > 0) {
                                        activity.moveCameraTo(activity.center, activity.lastZoom)
                                    }
                                    activity.loadEnabled = false
                                    activity.updateAvatarOnMap(location, activity.center)
                                } else {
                                    if (activity.lastZoom > 0) {
                                        activity.moveCameraTo(activity.center, activity.lastZoom)
                                    }
                                }
                            } else {
                                showToast(activity, "定位失败")
                            }

                        }
                    }
                }
                // The timestamp is recorded once the work is launched, not when it finishes, so a
                // failed location lookup still starts a new throttle window.
                lastClick.element = now
            }
        }

    }

    private class MapStatusListener(private val activity: MapActivity) :
        BaiduMap.OnMapStatusChangeListener {

        override fun onMapStatusChangeStart(p0: MapStatus) = Unit

        override fun onMapStatusChangeStart(p0: MapStatus, p1: Int) {
            "地图状态改变开始:$p1"
        }

        override fun onMapStatusChange(p0: MapStatus) = Unit

        override fun onMapStatusChangeFinish(p0: MapStatus) {
            "地图状态改变完成 最后坐标：${p0.target}"
            // Overlays are refreshed only when a gesture or animation finishes, not on every
            // intermediate frame.
            activity.updateOverlaysByZoom()
        }

    }

    private fun drawDistrictPolygons(result: DistrictResult, activity: MapActivity) {
        // With no polylines the result is ignored and the existing overlays stay as they are.
        val polylines = result.polylines ?: return
        val bounds = LatLngBounds.Builder()
        for (line in polylines) {
            val options = PolygonOptions()
                .points(line)
                .stroke(Stroke(3, hexColor("#00B3FF")))
                .fillColor(hexColor("#2600B3FF"))
            // Every added polygon is kept in districtOverlays so it stays reachable after it is
            // drawn.
            activity.districtOverlays += activity.ui.bmapView.map.addOverlay(options)
            for (p in line) bounds.include(p)
        }
    }

    private class HouseTypeSelectedHandler(private val activity: MapActivity) :
        (HouseTypeEnum) -> Unit {

        override fun invoke(it: HouseTypeEnum) {
            val mapArgs = activity.args as MapArgs
            mapArgs.copy(mapArgs.bizType, null).let { args ->
                activity.listViewModel.setArgs(args)
            }
            // Filter state, the area filter and the metro overlay are cleared before bizType
            // changes, so restoreFilter works from a reset state.
            activity.listViewModel.filterState = null
            activity.tipShown = true
            activity.areaFilter = null
            activity.metroOverlay.fullReset()
            activity.bizType = it
            activity.restoreFilter()
            // This runs after the assignment, so the event records the newly selected type.
            EventTracker.MapTracker.trackMapToggleTabClick(activity.bizType)
        }

    }

    private class FilterChangedHandler(private val activity: MapActivity) :
        (BaseFilter<*>, Boolean) -> Unit {

        override fun invoke(it: BaseFilter<*>, multi: Boolean) {
            activity.tipShown = true
            activity.clearOverlays()
            activity.metroOverlay.fullReset()
            val pair = activity.listViewModel.findAreaFilterPair()
            // An area filter is applied only when it differs from the current pair, so an
            // unchanged pair falls through to a plain overlay refresh.
            if (pair != null && pair != activity.areaFilter) {
                activity.applyAreaFilter(pair)
            } else {
                if (it is BaseFilter.LocationFilter) {
                    // A location filter with no area pair drops the stored area and zooms out
                    // around center. center is lateinit, so it must already be set.
                    if (pair == null) {
                        activity.areaFilter = null
                        activity.moveCameraTo(activity.center, activity.lowZoom)
                    }
                }
                activity.updateOverlaysByZoom()
            }
        }

    }

    private class SearchLauncher(private val activity: MapActivity) : () -> Unit {

        override fun invoke() {
            val enum = SearchEnum.nameOf(activity.bizType.name)
            val result = Navigator.navigate(SearchPage::class, SearchArgs(selectedArgs = enum, fromMap = true))
            val handler = SearchResultHandler(activity)
            Launcher.onResult(result, handler)
        }

    }

    private class SearchResultHandler(private val activity: MapActivity) :
        (Boolean, SearchBean?) -> Unit {

        override fun invoke(ok: Boolean, bean: SearchBean?) {
            // Only a non-null bean acts. Keyword types other than those listed leave the map
            // unchanged.
            if (bean != null) {
                activity.lifecycleScope.launch {
                    delay(300)
                    when (bean.keywordType) {
                        "REGION" -> {
                            activity.listViewModel.resultVisible = false
                            activity.moveCameraTo(bean.toSearchLatLng(), activity.midZoom)
                        }
                        "STATION", "BUSINESS", "COMMUNITY" -> {
                            activity.listViewModel.resultVisible = false
                            activity.moveCameraTo(bean.toSearchLatLng(), activity.streetZoom)
                        }
                        "GARDEN" -> {
                            activity.selectedAreaId = bean.entity?.toLong()
                            activity.moveCameraTo(bean.toSearchLatLng(), activity.streetZoom)
                        }
                    }
                }
            }
        }

    }

    private class OpenListPageAction(private val activity: MapActivity) : () -> Unit {

        override fun invoke() {
            when (activity.bizType) {
                HouseTypeEnum.SALE -> Navigator.navigate(
                    SaleListPage::class,
                    SaleListArgs(filterData = activity.listViewModel.filterState?.filter),
                    SaleIntentFlagSetter(activity)
                )
                HouseTypeEnum.RENT -> Navigator.navigate(
                    RentListPage::class,
                    RentListArgs(filterData = activity.listViewModel.filterState?.filter),
                    RentIntentFlagSetter(activity)
                )
                else -> Navigator.navigate(
                    NewHouseListPage::class,
                    NewHouseListArgs(filterData = activity.listViewModel.filterState?.filter),
                    NewHouseIntentFlagSetter(activity)
                )
            }
        }

    }

    private class SaleIntentFlagSetter(private val activity: MapActivity) : (Intent) -> Unit {

        override fun invoke(it: Intent) {
            // These flags apply only when the map was opened for the current type. They return to
            // an existing instance of the list activity in the task, closing the activities above
            // it, instead of stacking a new copy.
            if ((activity.args as MapArgs).bizType == activity.bizType) {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

    }

    private class RentIntentFlagSetter(private val activity: MapActivity) : (Intent) -> Unit {

        override fun invoke(it: Intent) {
            if ((activity.args as MapArgs).bizType == activity.bizType) {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

    }

    private class NewHouseIntentFlagSetter(private val activity: MapActivity) : (Intent) -> Unit {

        override fun invoke(it: Intent) {
            if ((activity.args as MapArgs).bizType == activity.bizType) {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

    }

}
