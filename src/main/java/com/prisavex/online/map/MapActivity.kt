/*
 * Shows houses on a Baidu map and picks what to draw from the zoom level where the camera stops:
 * district markers below zoom 14, business-area markers from 14 up to 17, and garden markers at 17
 * and above. Each camera stop runs updateOverlaysByZoom, which clears what no longer fits and asks
 * MapViewModel for data; the observers in bindEvents then turn that data into markers. The marker
 * maps and overlay lists are fields shared by all drawing paths, and clearOverlays resets them
 * together. A metro, region or around filter held in areaFilter adds line, station, circle and
 * boundary overlays found through POI, bus-line and district searches. initView must set up the
 * overlays and searches before the house type is applied, and the camera listener is only attached
 * after the map has loaded.
 */
package com.prisavex.online.map

import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import app.state.EventTracker
import app.state.FilterStateHolder
import ui.binding.ViewBindingDelegate
import com.prisavex.online.map.databinding.ActivityMapBinding
import app.newhouse.detail.MapViewModel
import app.newhouse.detail.SearchCategory
import app.newhouse.detail.centerMapOnMarker
import app.newhouse.detail.toAreaLatLng
import app.newhouse.detail.buildTipText
import app.newhouse.detail.toCityLatLng
import app.newhouse.detail.toAreaFilterLatLng
import app.newhouse.detail.configureMapView
import app.newhouse.detail.orDefaultColor
import app.newhouse.detail.removeOverlayList
import app.newhouse.detail.clearMarkers
import app.newhouse.detail.clearOverlays
import app.newhouse.detail.toSearchLatLng
import app.broker.ui.ResidenceMapState
import app.broker.ui.ResidenceScreen
import app.broker.ui.showName
import app.broker.ui.showNameAndPrice
import app.broker.ui.showDivider
import app.broker.ui.showStationLabel
import app.util.dpToPx
import app.util.formatNumber
import app.util.orDefault
import app.util.setStatusBarStyle
import app.util.showToast
import app.util.parseColor
import app.util.resolve
import app.util.ensureLocationServiceEnabled
import app.util.requestPermissionDialog
import app.compose.AppColors
import app.compose.screenshotContent
import app.compose.setComposeContent
import app.busline.BusLineOverlay
import app.map.search.LocationHelper
import house.filter.FilterPopup
import repository.ResidenceRepo
import androidx.compose.ui.graphics.Color
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.model.LatLngBounds
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.activity.SearchArgs
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.activity.SearchPage
import com.prisavex.online.data.bean.main.SearchBean
import filter.BaseFilter
import kotlin.jvm.internal.Ref.LongRef
import navigation.LoginResult
import navigation.Navigator
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.busline.BusLineResult
import com.baidu.mapapi.search.busline.BusLineSearch
import com.baidu.mapapi.search.busline.BusLineSearchOption
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.district.DistrictResult
import com.baidu.mapapi.search.district.DistrictSearch
import com.baidu.mapapi.search.district.DistrictSearchOption
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiCitySearchOption
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.prisavex.online.data.activity.MapArgs
import com.prisavex.online.data.bean.AreaBean
import com.prisavex.online.data.bean.filter.AreaFilterBean
import com.prisavex.online.data.bean.filter.LocationTypeEnum
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.math.RoundingMode

/**
 * One screen that also serves as refresh listener and filter-state holder; the private classes at
 * the end reach back into its fields through a held activity reference.
 */
open class MapActivity : BaseArgsActivity<MapArgs>(), RefreshListener, FilterStateHolder {
    private val ui by ViewBindingDelegate(ActivityMapBinding::class.java, this)

    companion object {}

    /**
     * The view model receives the UI event channel and the launch arguments; onNewIntent later
     * swaps its args for the new ones.
     */
    private val viewModel: MapViewModel by viewModel {
        parametersOf(uiEvent, args)
    }

    private val city: CityEntity by lazy { resolve<CityEntity>() }

    /**
     * When the city only offers new houses, the tab row has a single tab; otherwise it offers
     * sale, new house and rent in that order.
     */
    private val houseTypes: Array<HouseTypeEnum> by lazy {
        if (city.openNewHouseOnly) arrayOf(HouseTypeEnum.NEWHOUSE)
        else arrayOf(HouseTypeEnum.SALE, HouseTypeEnum.NEWHOUSE, HouseTypeEnum.RENT)
    }

    /**
     * The house type now shown; set first in initBizType and changed only through setBizType or
     * the handler classes, and read by almost every load and marker path.
     */
    private lateinit var bizTypeEnum: HouseTypeEnum

    /**
     * Marker z-indexes: station labels 5, business markers 6, garden markers 7 and the selected
     * garden 10, so a selected garden is drawn above everything else. handleGardenMarkerClick and
     * fetchHouseMarker also use these values to tell selected from normal markers.
     */
    private val stationZIndex = 5
    private val businessZIndex = 6
    private val gardenZIndex = 7
    private val selectedZIndex = 10
    /**
     * Zoom levels that split the map into bands: below 14 shows districts, 14 up to 17 shows
     * business areas, 17 and above shows gardens. District boundaries show only from 13.5 up to
     * 17, and the station circle is removed below 16.5.
     */
    private val cityZoom = 12f
    private val metroZoom = 12.2f
    private val districtBoundaryZoom = 13.5f
    private val midZoom = 14f
    private val overlayHideZoom = 16.5f
    private val streetZoom = 17f
    private val maxZoom = 17.9f

    /**
     * When true, the next result count from the view model is shown once in the tip view; click
     * and filter paths set it back to true.
     */
    private var tipShown: Boolean = true

    /**
     * Markers keyed by area, business or garden id, so a second result for the same id adds no
     * duplicate marker.
     */
    private var districtMarkers = HashMap<Long, Marker>()
    private var businessMarkers = HashMap<Long, Marker>()
    private var gardenMarkers = HashMap<Long, Marker>()
    private var metroDotOverlays: MutableList<Overlay> = ArrayList()
    private var metroStationOverlays: MutableList<Overlay> = ArrayList()
    private var selectedMarker: Marker? = null
    /**
     * Holds at most one circle; drawCircle removes the previous one before adding a new one.
     */
    private var circleOverlay: Overlay? = null // 当前绘制的圆形覆盖物，以便后续可以移除
    private var districtOverlays: MutableList<Overlay> = ArrayList()
    private var businessOverlays: MutableList<Overlay> = ArrayList()

    private var areas: List<AreaBean> = ArrayList()
    private var businessAreas: List<AreaBean> = ArrayList()
    private var cityName = "深圳"
    private var selectedGardenId: String? = null // 当前选中的楼盘ID
    private var selectedAreaId: Long? = null
    private var lastRequestId: Long? = null
    /**
     * First is the top-level area filter (a metro line, region or around entry); second is its
     * optional sub-level, such as a station or business area. Null means no area filter.
     */
    private var areaFilter: Pair<AreaFilterBean?, AreaFilterBean?>? = null
    private lateinit var mSearch: PoiSearch

    private val districtSearch: DistrictSearch = DistrictSearch.newInstance()
    private val busLineSearch: BusLineSearch = BusLineSearch.newInstance()
    private lateinit var metroOverlay: BusLineOverlay

    var isLoadEnabled = true
    private var centerLatLng: LatLng? = null
    var lastZoom = -1f

    /**
     * Resolved only on first use, when a business scope polygon is requested.
     */
    private val searchRepo: ResidenceRepo by lazy {
        resolve<ResidenceRepo>()
    }

    /**
     * Must run before initBizType, because setBizType calls clearOverlays, which uses the lateinit
     * metroOverlay. The three searches are chained: a POI result leads to a bus-line search, whose
     * result is drawn by onBusLineResult, and district results are drawn by onDistrictResult.
     */
    fun initOverlaysAndSearch() {
        val baiduMap = ui.bmapView.map

        // 地铁线路覆盖物
        metroOverlay = BusLineOverlay(baiduMap)

        mSearch = PoiSearch.newInstance().apply {
            setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
                // Takes the uid of the first POI whose detail is 0 and looks up that bus line in
                // the current city; an error, a null result or no such POI shows a toast instead.
                override fun onGetPoiResult(p0: PoiResult?) {
                    if (p0 != null && p0.error == SearchResult.ERRORNO.NO_ERROR) {
                        val uid = p0.allPoi.firstOrNull { it.detail == 0 }?.uid
                        if (uid.isNullOrBlank()) {
                            showToast("无结果")
                            return
                        }
                        busLineSearch.searchBusLine(
                            BusLineSearchOption()
                                .city(cityName)
                                .uid(uid)
                        )
                        return
                    }
                    showToast("无结果")
                }

                override fun onGetPoiDetailResult(p0: PoiDetailSearchResult?) {
                }

                override fun onGetPoiDetailResult(p0: PoiDetailResult?) {
                }

                override fun onGetPoiIndoorResult(p0: PoiIndoorResult?) {
                }
            })
        }
        busLineSearch.setOnGetBusLineSearchResultListener { onBusLineResult(it) }
        districtSearch.setOnDistrictSearchListener { onDistrictResult(it) }
    }

    fun initBizType() {
        bizTypeEnum = args.bizType
        setBizType(bizTypeEnum)
    }

    /**
     * Like isMetroFilter and isRegionFilter, only the first element of areaFilter decides; with no
     * filter all three return false.
     */
    fun isAroundFilter(): Boolean {
        val filter = areaFilter?.first
        return filter != null && filter.isAround
    }

    /**
     * True only in the business band, from 14 up to but not including 17.
     */
    fun isMidZoomLevel(): Boolean {
        val zoom = ui.bmapView.map.mapStatus.zoom
        return zoom >= midZoom && zoom < streetZoom
    }

    /**
     * New houses show gardens from zoom 14, while sale and rent need zoom 17; loadGardenMarkers
     * uses this to drop markers that arrive after the map has zoomed out.
     */
    fun isAboveHouseZoom(): Boolean {
        return if (bizTypeEnum == HouseTypeEnum.NEWHOUSE)
            ui.bmapView.map.mapStatus.zoom >= midZoom
        else
            ui.bmapView.map.mapStatus.zoom >= streetZoom
    }

    fun isMetroFilter(): Boolean {
        val filter = areaFilter?.first
        return filter != null && filter.isMetro
    }

    fun isRegionFilter(): Boolean {
        val filter = areaFilter?.first
        return filter?.isRegion ?: false
    }

    /**
     * Called each time the camera stops moving. It first removes overlays that don't belong to the
     * new zoom, then loads data for the band: e.g. zoom 15 with no metro filter clears district
     * markers and loads business areas, and zoom 11 loads districts. With a metro filter the
     * matching band's cleanup still runs, and showAreaFilter then redraws the line's stations.
     */
    fun updateOverlaysByZoom() {
        val zoom = ui.bmapView.map.mapStatus.zoom
        // The circle from a station or garden click stays only at 16.5 and above.
        if (zoom < overlayHideZoom) {
            circleOverlay?.remove()
        }
        if (zoom < streetZoom) {
            ui.bmapView.map.clearOverlays(businessOverlays, "清除商圈边界标记")
        }
        // District boundaries are kept only from 13.5 up to 17.
        if (zoom < districtBoundaryZoom || zoom >= streetZoom) {
            ui.bmapView.map.clearOverlays(districtOverlays, "清除行政区边界标记")
        }

        if (zoom >= streetZoom) {
            loadBusinessQuery()
            if (!isMetroFilter()) return
        } else if (zoom >= midZoom && zoom < streetZoom) {
            if (!isMetroFilter()) {
                resetDistrictState()
                return
            }
        } else {
            if (!isMetroFilter()) {
                resetAreaState()
                return
            }
            gardenMarkers.clearMarkers("清除楼盘标记点")
            metroStationOverlays.removeOverlayList("清除地铁站点标记点")
        }
        showAreaFilter()
    }

    /**
     * Marker type and title come from the extraInfo bundle written when the marker was built;
     * markers without one are ignored. Metro dot markers carry a title but no type, so no branch
     * matches them. Every path returns false.
     */
    private fun onBaiduMarkerClick(marker: Marker): Boolean {
        val bundle = marker.extraInfo ?: return false
        val targetLatLng = marker.position
        val markerTitle = bundle.getString("marker_arg_title") ?: ""
        val markerType = bundle.getString("marker_arg_type")

        when (markerType) {
            SearchCategory.Area.label -> {
                // Each branch sets tipShown so the next result count appears in the tip.
                tipShown = true
                // Draws the district boundary by name through onDistrictResult and zooms into the
                // business band.
                districtSearch.searchDistrict(
                    DistrictSearchOption()
                        .cityName(cityName)
                        .districtName(markerTitle)
                )
                moveCameraTo(targetLatLng, midZoom)
            }

            SearchCategory.Business.label -> {
                tipShown = true
                moveCameraTo(targetLatLng, getBusinessZoom())
                addBusinessScope(markerTitle)
                return false
            }

            SearchCategory.MetroStation.label -> {
                tipShown = true
                drawCircle(marker.position)
                moveCameraTo(targetLatLng, getBusinessZoom())
            }

            SearchCategory.House.label -> {
                // Resets the listing page number to 1 before a garden's listings load.
                pageData.page = 1
                drawCircle(marker.position)
                handleGardenMarkerClick(marker)
            }
        }

        return false
    }

    /**
     * The clicked garden is read back from the bundle; on API 33 and above through the typed
     * getSerializable, below it through a cast, and a missing or wrongly typed value ends the
     * method.
     */
    fun handleGardenMarkerClick(marker: Marker) {
        val bundle = marker.extraInfo

        // 从 marker 中直接取出 GardenBean
        val garden = (if (Build.VERSION.SDK_INT >= 33) {
            bundle.getSerializable("marker_arg_obj", GardenBean::class.java)
        } else {
            bundle.getSerializable("marker_arg_obj") as? GardenBean
        }) ?: return

        // Only the extra marker made for the current selection carries zIndex 10, so clicking it
        // removes that marker and closes the panel, while the normal garden marker below stays.
        if (marker.zIndex == selectedZIndex) {
            marker.icon.recycle()
            marker.remove()
            // 当点击已选中楼盘时，取消选中状态
            viewModel.setResultVisible(false)
        } else {
            ui.bmapView.map.clearOverlays(businessOverlays, "清除商圈边界标记")
            selectedGardenId = garden.id.toString()
            // Sale and rent load this garden's listings into the panel; other types load the
            // new-house detail through the view model.
            if (bizTypeEnum == HouseTypeEnum.SALE || bizTypeEnum == HouseTypeEnum.RENT) {
                getResidenceData()
                viewModel.statHelper.mapConfig = ResidenceMapState.fromGarden(garden)
                viewModel.setResultVisible(true)
            } else {
                viewModel.loadNewhouseDetail(garden.id)
            }

            // Centering runs 150 ms later in its own coroutine and reads the panel and marker view
            // heights as measured at that time.
            lifecycleScope.launch {
                delay(150)
                centerOnMarker(marker)
            }
            // The old selection is removed at once; the new selected marker is assigned only when
            // the suspending fetchHouseMarker returns, drawn with zIndex 10 and the selected
            // color.
            clearSelectedMarker()
            lifecycleScope.launch {
                selectedMarker = fetchHouseMarker(garden, selectedZIndex)
            }
        }
    }

    /**
     * The target point is half the map width and a height shifted by the panel and marker views:
     * with map height 2000, panel 800 and marker view 200, (2000 - 800 + 100) / 2 = 650. Any
     * exception is ignored, so centering is best effort.
     */
    fun centerOnMarker(marker: Marker) {
        try {
            val mapWidth = ui.bmapView.measuredWidth / 2
            val topHeight = ui.cvHouseList.measuredHeight
            val bottomHeight = ui.cvGardenMarker.measuredHeight
            val mapHeight = (ui.bmapView.measuredHeight - topHeight + bottomHeight / 2) / 2
            ui.bmapView.centerMapOnMarker(mapWidth, mapHeight, marker.position)
        } catch (_: Exception) {
        }
    }

    /**
     * Does nothing when the city has no coordinates. Otherwise a stored area filter is applied, or
     * the camera goes to the city at zoom 12.
     */
    fun restoreFilter() {
        if (city.toCityLatLng() != null) {
            cityName = city.name
            val filter = viewModel.findAreaFilterPair()
            if (filter != null) {
                applyAreaFilter(filter)
            } else {
                moveCameraTo(city.toCityLatLng(), cityZoom)
            }
        }
    }

    /**
     * The filter is stored at once so the is...Filter checks see it, and applying is posted to the
     * map view so it runs after pending layout.
     */
    fun applyAreaFilter(filter: Pair<AreaFilterBean?, AreaFilterBean?>) {
        areaFilter = filter
        ui.bmapView.post { applyFilterAndZoom(filter) }
    }

    /**
     * Zoom is picked by checking metro, region and around in that order, so if more than one flag
     * were set the last true one wins. Example: a metro line with no station gives 12.2; a region
     * with a business gives 17 and a business polygon.
     */
    private fun applyFilterAndZoom(filter: Pair<AreaFilterBean?, AreaFilterBean?>) {
        val first = filter.first ?: return
        var zoom = cityZoom
        if (isMetroFilter()) {
            zoom = if (filter.second == null) metroZoom else streetZoom
        }
        if (isRegionFilter()) {
            zoom = if (filter.second == null) midZoom else streetZoom
        }
        if (isAroundFilter()) {
            zoom = if (filter.second == null) cityZoom else midZoom
        }
        // 有二级筛选时定位到二级，否则地铁线取中间站点
        val latLng = filter.second?.toAreaFilterLatLng() ?: if (isMetroFilter()) {
            first.rightData?.let { it[it.size / 2].toAreaFilterLatLng() }
        } else {
            first.toAreaFilterLatLng()
        }
        moveCameraTo(latLng, zoom)
        if (isRegionFilter()) {
            val second = filter.second
            if (second != null) {
                addBusinessScope(second.name)
            } else {
                districtSearch.searchDistrict(
                    DistrictSearchOption().cityName(cityName).districtName(first.name)
                )
            }
        }
        // For an around filter, first names the city and second the district passed to the
        // district search.
        if (isAroundFilter()) {
            val second = filter.second
            if (second != null) {
                districtSearch.searchDistrict(
                    DistrictSearchOption().cityName(first.name).districtName(second.name)
                )
            }
        }
        if (isMetroFilter() && filter.second != null) {
            drawCircle(latLng)
        }
    }

    /**
     * Adds one district marker per area with coordinates and no marker yet; the icon is a
     * screenshot of the Compose area label holding the area name.
     */
    fun searchBusinessFor(models: List<AreaBean>, type: String) {
        lifecycleScope.launch {
            for (area in models) {
                val center = area.toAreaLatLng() ?: continue
                if (districtMarkers.containsKey(area.id)) continue
                val bundle = Bundle()
                bundle.putString("marker_arg_type", SearchCategory.Area.label)
                bundle.putString("marker_arg_title", area.name)
                val bitmap = ui.cvAreaMarker.screenshotContent { showName(area.name ?: "") }
                val overlay = ui.bmapView.map.addOverlay(
                    MarkerOptions()
                        .position(center)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .extraInfo(bundle)
                )
                districtMarkers[area.id] = overlay as Marker
            }
        }
    }

    /**
     * Runs in a coroutine and silently skips a null position, so callers may pass coordinates that
     * are missing.
     */
    fun moveCameraTo(latLng: LatLng?, zoom: Float) {
        lifecycleScope.launch {
            if (latLng == null) return@launch
            ui.bmapView.map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, zoom))
        }
    }

    /**
     * Builds the pending list before adding markers, skipping businesses without coordinates or
     * already marked. If the zoom has left the business band by the time the coroutine finishes,
     * all business markers are cleared again.
     */
    fun addBusinessMarkers() {
        lifecycleScope.launch {
            val pending = businessAreas.filter {
                it.toAreaLatLng() != null && !businessMarkers.containsKey(it.id)
            }
            for (bean in pending) {
                val bundle = Bundle()
                bundle.putString("marker_arg_type", SearchCategory.Business.label)
                bundle.putString("marker_arg_title", bean.name)
                val bitmap = ui.cvAreaMarker.screenshotContent { showName(bean.name ?: "") }
                val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
                val overlay = ui.bmapView.map.addOverlay(
                    MarkerOptions()
                        .position(bean.toAreaLatLng())
                        .icon(descriptor)
                        .zIndex(businessZIndex)
                        .extraInfo(bundle)
                )
                businessMarkers[bean.id] = overlay as Marker
            }
            if (!isMidZoomLevel()) {
                businessMarkers.clearMarkers("清除商圈标记点")
            }
        }
    }

    /**
     * Asks the metro overlay to select the filtered line and station with the filter's color. If
     * the line is already drawn, only the station labels are added; otherwise everything is
     * cleared and a POI search by line name starts the POI → bus line → onBusLineResult chain.
     */
    fun showAreaFilter() {
        metroOverlay.selectStation(
            areaFilter?.first?.name ?: "",
            areaFilter?.second?.name ?: "",
            areaFilter?.first?.color.orDefaultColor("#FF00B3FF")
        ) { found ->
            if (found) {
                addMetroStations()
            } else {
                clearOverlays()
                mSearch.searchInCity(
                    PoiCitySearchOption()
                        .city(city.name)
                        .keyword(areaFilter?.first?.name)
                )
            }
        }
    }

    /**
     * Fetches all zone scopes and gathers the points of every business whose name matches in any
     * area, so two businesses with the same name join into one polygon. An empty name, a failed
     * request or fewer than 3 points draws nothing.
     */
    fun addBusinessScope(businessName: String) {
        if (businessName.isEmpty()) return
        lifecycleScope.launch {
            val result = searchRepo.getZoneScopes()
            if (result.isSuccess()) {
                val pts = ArrayList<LatLng>()
                for (area in result.data()) {
                    area.businessList?.forEach { business ->
                        if (business.name == businessName) {
                            business.scopes?.forEach { scope ->
                                pts.add(LatLng(scope.latitude, scope.longitude))
                            }
                        }
                    }
                }
                // 不足三个点无法构成多边形
                if (pts.size < 3) return@launch
                val poly = PolygonOptions()
                    .points(pts)
                    .stroke(Stroke(3, parseColor("#00B3FF")))
                    .fillColor(parseColor("#1A00B3FF"))

                // 渲染到地图
                val overlay = ui.bmapView.map.addOverlay(poly)
                // Kept in businessOverlays so zoom changes and clearOverlays can remove it.
                businessOverlays.add(overlay)
            }
        }
    }

    /**
     * Passing null only removes the current circle.
     */
    fun drawCircle(lng: LatLng?) {
        // 在绘制新圆之前，先移除旧的（如果存在）
        circleOverlay?.remove()
        if (lng != null) {
            // 创建圆形覆盖物的选项
            val circleOptions = CircleOptions()
                .center(lng) // 设置圆心位置
                .radius(1000) // 设置半径 (单位: 米)
                .fillColor(parseColor("#1400B3FF"))
                .stroke(Stroke(3, parseColor("#00B3FF")))

            circleOverlay = ui.bmapView.map.addOverlay(circleOptions)
        }
    }

    /**
     * Each garden without a marker gets one; when the suspending fetchHouseMarker returns, the
     * marker is removed if another launch has already stored that id or the map is no longer at
     * garden zoom.
     */
    fun loadGardenMarkers(list: List<GardenBean>?) {
        lifecycleScope.launch {
            list?.forEach { garden ->
                if (!gardenMarkers.containsKey(garden.id)) {
                    val marker = fetchHouseMarker(garden, gardenZIndex)
                    if (gardenMarkers.containsKey(garden.id) || !isAboveHouseZoom()) marker.remove()
                    else gardenMarkers[garden.id] = marker
                }
            }
        }
    }

    /**
     * Only the first fix sets up the location layer; once location data is set, later calls return
     * at once.
     */
    fun updateMyLocation(location: BDLocation, lng: LatLng?) {

        if (ui.bmapView.map.locationData != null) return

        // 构建 MyLocationData 对象
        val locData = MyLocationData.Builder()
            .accuracy(location.radius) // 定位精度（半径，单位：米）
            .direction(location.direction) // 方向 (0-360度)
            .latitude(location.latitude) // 纬度
            .longitude(location.longitude) // 经度
            .build()

        val config = MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.NORMAL,  // 定位模式
            true,  // 允许显示方向
            null  // 自定义图标
        )

        // 设置图层配置
        ui.bmapView.map.setMyLocationConfiguration(config)

        // 应用数据显示
        ui.bmapView.map.setMyLocationData(locData)
        ui.bmapView.map.setMyLocationEnabled(true)
    }

    /**
     * Every station gets a small dot marker; the labeled, clickable station markers are added only
     * if shouldLoadMetroStations was true when the coroutine started. The stations are also stored
     * on metroOverlay so addMetroStations can rebuild the labels later.
     */
    fun addMetroStationMarkers(result: BusLineResult) {
        lifecycleScope.launch {
            val showStations = shouldLoadMetroStations()
            val dotOptions = ArrayList<OverlayOptions>()
            val stationOptions = ArrayList<OverlayOptions>()
            metroOverlay.stations = result.stations
            for (station in result.stations) {
                val dotBitmap = ui.cvStationCircleMarker.screenshotContent { showDivider(stationColor()) }
                val dotBundle = Bundle()
                dotBundle.putString("marker_arg_title", station.title)
                dotOptions.add(
                    MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(dotBitmap))
                        .anchor(0.5f, 0.5f)
                        .position(station.location)
                        .extraInfo(dotBundle)
                )
                if (showStations) {
                    val bitmap = ui.cvStationMarker.screenshotContent { showStationLabel(station.title, stationColor()) }
                    val bundle = Bundle()
                    bundle.putString("marker_arg_title", station.title)
                    bundle.putString("marker_arg_type", SearchCategory.MetroStation.label)
                    stationOptions.add(
                        MarkerOptions()
                            .position(station.location)
                            .yOffset((-12).dpToPx())
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .zIndex(stationZIndex)
                            .extraInfo(bundle)
                    )
                }
            }
            // Both lists are added in one call each and stored for later removal.
            metroDotOverlays = ui.bmapView.map.addOverlays(dotOptions.toList())
            metroStationOverlays = ui.bmapView.map.addOverlays(stationOptions.toList())
        }
    }

    /**
     * Shows the count text for 3000 ms; while tipShown is false, later results show no tip.
     */
    fun showTip(result: Int) {
        if (tipShown) {
            tipShown = false
            val tip = ui.tvTip
            tip.alpha = 1f
            tip.visibility = View.VISIBLE
            tip.text = buildTipText(result, bizTypeEnum)
            lifecycleScope.launch {
                delay(3000)
                tip.visibility = View.GONE
            }
        }
    }

    /**
     * Labels are added only in the business band and only when none are on the map; garden markers
     * are cleared first, and any old labels are removed just before the new ones are added.
     */
    fun addMetroStations() {
        if (shouldLoadMetroStations()) {
            gardenMarkers.clearMarkers("清除楼盘标记点")
            val stationOptions = ArrayList<OverlayOptions>()
            lifecycleScope.launch {
                for (station in metroOverlay.stations) {
                    val bitmap = ui.cvStationMarker.screenshotContent { showStationLabel(station.title, stationColor()) }
                    val bundle = Bundle()
                    bundle.putString("marker_arg_title", station.title)
                    bundle.putString("marker_arg_type", SearchCategory.MetroStation.label)
                    stationOptions.add(
                        MarkerOptions()
                            .position(station.location)
                            .yOffset((-12).dpToPx())
                            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .zIndex(stationZIndex)
                            .extraInfo(bundle)
                    )
                }
                metroStationOverlays.removeOverlayList("清除地铁站点标记点")
                metroStationOverlays = ui.bmapView.map.addOverlays(stationOptions.toList())
            }
        }
    }

    /**
     * Resets the selection and removes every kind of marker and overlay this screen draws, then
     * closes the result panel. Each type switch, filter change and new intent goes through here.
     */
    open fun clearOverlays() {
        selectedGardenId = null
        ui.bmapView.map.clearOverlays(businessOverlays, "清除商圈边界标记")
        ui.bmapView.map.clearOverlays(districtOverlays, "清除行政区边界标记")
        businessMarkers.clearMarkers("清除商圈标记点")
        districtMarkers.clearMarkers("清除行政区标记点")
        gardenMarkers.clearMarkers("清除楼盘标记点")
        metroStationOverlays.removeOverlayList("清除地铁站点标记点")
        clearMetroOverlays()
        clearSelectedMarker()

        viewModel.setResultVisible(false)
    }

    /**
     * The icon bitmap is recycled before removal, and the field is nulled so a second call does
     * nothing.
     */
    fun clearSelectedMarker() {
        // 回收选中标记的图标并从地图上移除
        if (selectedMarker != null) {
            selectedMarker?.icon?.recycle()
            selectedMarker?.remove()
            selectedMarker = null
        }
    }

    fun clearMetroOverlays() {
        metroDotOverlays.removeOverlayList("地铁站点小圆点")
        metroOverlay.clearOverlays()
    }

    override val filterState: EventTracker.Page2 get() = EventTracker.Page2.MapFindHousePage

    /**
     * District band: business, garden, metro and selection markers go, and districts are loaded
     * for the visible bounds and house type.
     */
    fun resetAreaState() {
        viewModel.setResultVisible(false)
        businessMarkers.clearMarkers("清除商圈标记点")
        gardenMarkers.clearMarkers("清除楼盘标记点")
        clearMetroOverlays()
        clearSelectedMarker()
        val filter = buildQueryParams()
        filter["bizType"] = bizTypeEnum.toString()
        viewModel.loadAreas(bizTypeEnum, filter)
    }

    /**
     * Business band: district, garden and selection markers go, and business areas are loaded for
     * the visible bounds.
     */
    fun resetDistrictState() {
        viewModel.setResultVisible(false)
        districtMarkers.clearMarkers("清除行政区标记点")
        gardenMarkers.clearMarkers("清除楼盘标记点")
        clearSelectedMarker()
        val filter = buildQueryParams()
        filter["bizType"] = bizTypeEnum.toString()
        viewModel.loadBusinesses(bizTypeEnum, filter)
    }

    // 根据地图可视区域生成查询参数
    fun buildQueryParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        val mapView = ui.bmapView
        val proj = mapView.map?.projection ?: return params

        val from = proj.fromScreenLocation(Point(0, mapView.measuredHeight))
        val to = proj.fromScreenLocation(Point(mapView.measuredWidth, 0))

        // 基础范围参数
        params["latitudeFrom"] = from.latitude.toString()
        params["longitudeFrom"] = from.longitude.toString()
        params["latitudeTo"] = to.latitude.toString()
        params["longitudeTo"] = to.longitude.toString()

        // 附加筛选条件
        val extra = viewModel.selectedFilters
        if (!extra.isNullOrEmpty()) {
            params["param"] = extra.joinToString("-")
        }

        return params
    }

    /**
     * Garden band: station labels, business and district markers are removed. New houses use
     * loadNewhouses, other types loadMapGarden.
     */
    fun loadBusinessQuery() {
        metroStationOverlays.removeOverlayList("清除地铁站点标记点")
        businessMarkers.clearMarkers("清除商圈标记点")
        districtMarkers.clearMarkers("清除行政区标记点")
        val filter = buildQueryParams()
        filter["bizType"] = bizTypeEnum.toString()
        if (bizTypeEnum == HouseTypeEnum.NEWHOUSE) {
            if (isAroundFilter()) {
                val current = areaFilter
                if (current != null) {
                    val scope = current.first
                    // Only a surrounding-city scope gives its filterId as originCity; otherwise
                    // originCity is "" and originCityOnly is "false", and a non-blank id gives
                    // "true".
                    val name = (if (scope != null && scope.locationType == LocationTypeEnum.SURROUNDING_CITY_TYPE.toString())
                        scope.filterId
                    else "") ?: ""

                    filter["originCity"] = name
                    filter["originCityOnly"] = name.isNotBlank().toString()
                }
            }
            viewModel.loadNewhouses(filter)
        } else viewModel.loadMapGarden(filter)
    }

    /**
     * Builds one garden marker whose bundle carries the whole GardenBean for
     * handleGardenMarkerClick. The label is the name plus either the average price divided by
     * 10000 (e.g. 35600 gives 3.56 before formatting, rounded down) or the rent room count.
     */
    suspend fun fetchHouseMarker(
        garden: GardenBean,
        houseMarkerZindex: Int
    ): Marker {
        val latLng = LatLng(garden.latitude, garden.longitude)
        val markerArgs = Bundle()
        markerArgs.putString("marker_arg_type", SearchCategory.House.label)
        markerArgs.putSerializable("marker_arg_obj", garden)  // 把整个 GardenBean 放进去，点击时取出

        val markerValue = when (bizTypeEnum) {
            HouseTypeEnum.SALE, HouseTypeEnum.NEWHOUSE ->
                (garden.avgPrice / 10000)
                    .formatNumber("0.#", false, "", "万", RoundingMode.FLOOR)
                    .orDefault("暂无价格")

            else -> garden.rentRoomCount.formatNumber("0", false, "", "套")
        }

        // 名称最多显示 6 个字
        var projectName = garden.name
        // Names longer than 6 characters are cut: an 8-character name keeps its first 6 followed
        // by "...".
        val name = garden.name
        if (name != null && name.length > 6) {
            projectName = name.substring(0, 6) + "..."
        }

        // The z-index decides the color: the normal garden index gives the normal color and any
        // other value the selected color.
        val markerColor = if (houseMarkerZindex == gardenZIndex) AppColors.markerNormal else AppColors.markerSelected

        val bitmap = ui.cvGardenMarker.screenshotContent {
            showNameAndPrice(projectName ?: "", markerValue, markerColor)
        }

        // 转换 Bitmap → BitmapDescriptor
        val icon = BitmapDescriptorFactory.fromBitmap(bitmap)

        val overlayOptions = MarkerOptions()
            .position(latLng)
            .icon(icon)
            .extraInfo(markerArgs)
            .zIndex(houseMarkerZindex)
        return ui.bmapView.map.addOverlay(overlayOptions) as Marker
    }

    /**
     * Listings for the selected garden come 10 per page; with no selection the gardenId key is
     * left out. The params go on the view model before its pager is refreshed.
     */
    fun getResidenceData() {
        val filter = HashMap<String, String>()
        filter["bizType"] = bizTypeEnum.toString()
        filter["pageSize"] = "10"
        selectedGardenId?.let { filter["gardenId"] = it }
        viewModel.mapParams = filter
        lifecycleScope.launch {
            viewModel.pageList.refresh()
        }
    }

    /**
     * Order matters: the map and listeners come first, initOverlaysAndSearch creates the lateinit
     * metroOverlay and mSearch, and only then does initBizType clear overlays.
     */
    override fun initView() {
        EventTracker.trackPage(currPage = filterState, map = hashMapOf("bizType" to args.bizType.name))
        initMapView()
        initOverlaysAndSearch()
        initBizType()
        ui.title.setComposeContent {
            val filterState = viewModel.filterState
            if (filterState != null) {
                FilterPopup(state = { filterState }, confirm = FilterChangedHandler(this))
            }
            // The house-type tabs hide while the garden panel is expanded.
            AnimatedVisibility(
                visible = !viewModel.statHelper.expanded,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                createHouseListTab(
                    list = houseTypes,
                    getTabLabel = { type -> type.title },
                    initialTab = bizTypeEnum,
                    onTabSelected = { type -> setBizType(type) },
                )
            }
        }
        ui.cvHouseList.setContent {
            // The garden's card and listings show while a garden is selected.
            AnimatedVisibility(visible = viewModel.statHelper.expanded) {
                ResidenceScreen(viewModel)
            }
            val showing = viewModel.statHelper.expanded
            // When the panel collapses, the selected garden marker is removed as well.
            LaunchedEffect(showing) {
                if (!showing) clearSelectedMarker()
            }
        }
    }

    /**
     * Refreshing reloads listings only at garden zoom and only for sale and rent.
     */
    override fun loadData(isRefresh: Boolean) {
        // 放大到楼盘级别时才加载二手房/租房列表
        if (ui.bmapView.map.mapStatus.zoom >= streetZoom) {
            if (bizTypeEnum != HouseTypeEnum.SALE && bizTypeEnum != HouseTypeEnum.RENT) {
                return
            }
            getResidenceData()
        }
    }

    fun getBusinessZoom(): Float {
        return streetZoom
    }

    /**
     * True only in the business band and only when no station labels are on the map.
     */
    fun shouldLoadMetroStations(): Boolean {
        val zoom = ui.bmapView.map.mapStatus.zoom
        return zoom >= midZoom && zoom < streetZoom && metroStationOverlays.isEmpty()
    }

    /**
     * Releases the three searches and the map view.
     */
    override fun onDestroy() {
        super.onDestroy()
        districtSearch.destroy() // 释放行政区搜索
        busLineSearch.destroy() // 释放公交线路搜索
        mSearch.destroy() // 释放兴趣点搜索
        ui.bmapView.onDestroy() // 释放地图 View
    }

    /**
     * Reads new MapArgs under "ARGS_KEY" (typed read on API 33 and above) and, if present,
     * replaces the args, merges their filters, clears the map and applies the type; then an area
     * filter from the merged state is applied, or the map is reloaded for its zoom.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        run {
            val args = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("ARGS_KEY", MapArgs::class.java)
            } else {
                intent.getSerializableExtra("ARGS_KEY") as? MapArgs
            }
            if (args != null) {
                // 更新 args
                this.args = args
                viewModel.args = this.args

                // 更新筛选状态
                viewModel.filterState?.addFilters(this.args.filter ?: emptyList())

                clearOverlays()
                setBizType(this.args.bizType)
                // 恢复筛选状态
                val filter = viewModel.findAreaFilterPair()
                if (filter != null) {
                    applyAreaFilter(filter)
                } else {
                    updateOverlaysByZoom()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        ui.bmapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        ui.bmapView.onResume()
    }

    override fun bindEvents() {
        super.bindEvents()
        // Each time filtering becomes available the stored filter or city view is restored; each
        // page change drops the selected marker.
        viewModel.filterEnabled.observe(this) { restoreFilter() }
        viewModel.pageNumber.observe(this) { clearSelectedMarker() }
        viewModel.areaData
            .observe(this) {
                showTip(it.numFound)
                val models = it.models
                if (models != null) {
                    areas = models
                    searchBusinessFor(areas, bizTypeEnum.toString())
                }
            }
        viewModel.businessData
            .observe(this) {
                showTip(it.numFound)
                val models = it.models
                if (models != null) {
                    businessAreas = models
                    addBusinessMarkers()
                }
            }
        viewModel.gardenData
            .observe(this) {
                showTip(it.numFound)
                loadGardenMarkers(it.gardenModels)
            }
        viewModel.newhouseData
            .observe(this) { list ->
                showTip(list.size)
                // New-house results become GardenBeans so they share the garden marker path; a
                // missing garden gives coordinates 0.0.
                val gardens = ArrayList<GardenBean>()
                for (bean in list) {
                    gardens.add(
                        GardenBean(
                            id = bean.id,
                            longitude = bean.garden?.longitude ?: 0.0,
                            name = bean.garden?.name,
                            avgPrice = bean.avgPrice,
                            latitude = bean.garden?.latitude ?: 0.0,
                        )
                    )
                }
                loadGardenMarkers(gardens)
            }
    }

    /**
     * The type is stored only after clearOverlays, then the view model filters by it.
     */
    fun setBizType(type: HouseTypeEnum) {
        viewModel.selectHouseType(type)
        clearOverlays()
        bizTypeEnum = type
        setBizTypeRefresh()
    }

    fun refresh() {
        setStatusBarStyle(true, true)
    }

    fun setBizTypeRefresh() {
        viewModel.filterByHouseType(bizTypeEnum)
    }

    /**
     * The location button ignores clicks less than 300 ms after the last accepted one, counting
     * from when the listener was made.
     */
    fun initMapView() {
        // 初始化地图视图
        ui.bmapView.configureMapView()

        // 初始化地图事件监听器
        setupMapListeners()

        // 初始化定位按钮，300ms 内重复点击不响应
        ui.locationBtn.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = System.currentTimeMillis()

            override fun onClick(v: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastClickTime >= 300) {
                    lastClickTime = currentTimeMillis
                    onLocationClick()
                }
            }
        })
    }

    /**
     * With a known position the camera goes there at zoom 14; otherwise a location request is
     * made.
     */
    private fun onLocationClick() {
        centerLatLng?.let { moveCameraTo(it, midZoom) }
            ?: ThrottledClickListener(LongRef(), 300, this).onClick(ui.locationBtn)
    }

    /**
     * The status listener is attached only after the map loads and the filter is restored, so
     * camera events before then don't load data.
     */
    fun setupMapListeners() {
        val map = ui.bmapView.map
        map.setOnMapLoadedCallback {
            restoreFilter()
            // 地图加载完成后再监听状态变化
            map.setOnMapStatusChangeListener(MapStatusListener(this))
        }
        // A tap on empty map closes an open result panel.
        map.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng) {
                if (viewModel.statHelper.expanded) {
                    viewModel.setResultVisible(false)
                }
            }

            override fun onMapPoiClick(mapPoi: MapPoi) {}
        })

        // 设置 Marker 点击事件
        map.setOnMarkerClickListener { marker ->
            onBaiduMarkerClick(marker)
        }
    }

    /**
     * A good result replaces the drawn line and adds its station markers; an error or null shows a
     * toast.
     */
    fun onBusLineResult(result: BusLineResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            metroOverlay.clearOverlays()
            metroOverlay.mBusLineResult = result
            metroOverlay.drawOverlays()
            addMetroStationMarkers(result)
            return
        }
        showToast("无结果")
    }

    /**
     * Old boundaries are removed before each polygon of the result is drawn; errors draw nothing.
     */
    fun onDistrictResult(result: DistrictResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            lifecycleScope.launch {
                ui.bmapView.map.clearOverlays(districtOverlays, "清除行政区边界标记")
                result.polylines?.forEach { points ->
                    val poly = PolygonOptions()
                        .points(points)
                        .stroke(Stroke(3, parseColor("#00B3FF")))
                        .fillColor(parseColor("#1A00B3FF"))
                    districtOverlays.add(ui.bmapView.map.addOverlay(poly))
                }
            }
        }
    }

    /** The colour of the selected metro station's bubbles; "#00B3FF" when the filter has none. */
    private fun stationColor(): Color {
        val color = areaFilter?.second?.color.orDefaultColor("#00B3FF")
        // Alpha is prefixed before parsing as an ARGB long: "#00B3FF" becomes "FF00B3FF", fully
        // opaque.
        return Color("FF${color.removePrefix("#")}".toLong(16))
    }

    /**
     * Requests location after the location service check and permission dialog. Zoom is set to
     * 17.9 first; the first successful fix moves the camera, turns isLoadEnabled off and shows the
     * location layer, and later fixes only move the camera.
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
                        requestPermissionDialog(message = "定位需要使用到您的位置信息") {
                            activity.lastZoom = activity.maxZoom
                            val location = LocationHelper.getLocation()
                            if (location != null) {
                                activity.centerLatLng = LatLng(location.latitude, location.longitude)
                                if (activity.isLoadEnabled) {
                                    if (activity.lastZoom > 0) {
                                        activity.moveCameraTo(activity.centerLatLng, activity.lastZoom)
                                    }
                                    activity.isLoadEnabled = false
                                    activity.updateMyLocation(location, activity.centerLatLng)
                                } else {
                                    if (activity.lastZoom > 0) {
                                        activity.moveCameraTo(activity.centerLatLng, activity.lastZoom)
                                    }
                                }
                            } else {
                                activity.showToast("定位失败")
                            }

                        }
                    }
                }
                // The time is stored when the request starts, not when it finishes.
                lastClick.element = now
            }
        }

    }

    /**
     * Only the end of a camera move reloads overlays; start and change events do nothing.
     */
    private class MapStatusListener(private val activity: MapActivity) :
        BaiduMap.OnMapStatusChangeListener {

        override fun onMapStatusChangeStart(p0: MapStatus) = Unit

        override fun onMapStatusChangeStart(p0: MapStatus, p1: Int) {
            "地图状态改变开始:$p1"
        }

        override fun onMapStatusChange(p0: MapStatus) = Unit

        override fun onMapStatusChangeFinish(p0: MapStatus) {
            "地图状态改变完成 最后坐标：${p0.target}"
            activity.updateOverlaysByZoom()
        }

    }

    /**
     * Each boundary ring is drawn and kept in districtOverlays, and its points are added to a
     * bounds builder.
     */
    private fun drawDistrictPolygons(result: DistrictResult, activity: MapActivity) {
        val polylines = result.polylines ?: return
        val bounds = LatLngBounds.Builder()
        for (line in polylines) {
            val options = PolygonOptions()
                .points(line)
                .stroke(Stroke(3, parseColor("#00B3FF")))
                .fillColor(parseColor("#2600B3FF"))
            activity.districtOverlays += activity.ui.bmapView.map.addOverlay(options)
            for (p in line) bounds.include(p)
        }
    }

    /**
     * On a tab change, resets the filter state, tip, area filter and metro selection, stores the
     * new type, restores the city or filter view and records the tab click.
     */
    private class HouseTypeSelectedHandler(private val activity: MapActivity) :
        (HouseTypeEnum) -> Unit {

        override fun invoke(it: HouseTypeEnum) {
            val mapArgs = activity.args
            mapArgs.copy(mapArgs.bizType, null).let { args ->
                activity.viewModel.args = args
            }
            activity.viewModel.filterState = null
            activity.tipShown = true
            activity.areaFilter = null
            activity.metroOverlay.resetSelection()
            activity.bizTypeEnum = it
            activity.restoreFilter()
            EventTracker.MapTracker.trackToggleTabClick(activity.bizTypeEnum)
        }

    }

    /**
     * After a filter change the map is cleared; a new, different area filter is applied.
     * Otherwise, if a location filter was cleared, the camera goes back to the known position at
     * zoom 12, and the map reloads for its zoom.
     */
    private class FilterChangedHandler(private val activity: MapActivity) :
        (BaseFilter<*>, Boolean) -> Unit {

        override fun invoke(it: BaseFilter<*>, multi: Boolean) {
            activity.tipShown = true
            activity.clearOverlays()
            activity.metroOverlay.resetSelection()
            val pair = activity.viewModel.findAreaFilterPair()
            if (pair != null && pair != activity.areaFilter) {
                activity.applyAreaFilter(pair)
            } else {
                if (it is BaseFilter.LocationFilter) {
                    if (pair == null) {
                        activity.areaFilter = null
                        activity.moveCameraTo(activity.centerLatLng, activity.cityZoom)
                    }
                }
                activity.updateOverlaysByZoom()
            }
        }

    }

    /**
     * Opens search for the current house type and passes the returned bean to SearchResultHandler.
     */
    private class SearchLauncher(private val activity: MapActivity) : () -> Unit {

        override fun invoke() {
            val enum = SearchEnum.nameOf(activity.bizTypeEnum.name)
            val result = Navigator.navigate(SearchPage::class, SearchArgs(searchEnum = enum, isFromMap = true))
            val handler = SearchResultHandler(activity)
            LoginResult.onResult(result, handler)
        }

    }

    private class SearchResultHandler(private val activity: MapActivity) :
        (Boolean, SearchBean?) -> Unit {

        /**
         * After a 300 ms delay, regions zoom to 14 and stations, businesses and communities to 17
         * with the panel closed; gardens also store the entity id. A null bean or any other
         * keyword type does nothing.
         */
        override fun invoke(ok: Boolean, bean: SearchBean?) {
            if (bean != null) {
                activity.lifecycleScope.launch {
                    delay(300)
                    when (bean.keywordType) {
                        "REGION" -> {
                            activity.viewModel.setResultVisible(false)
                            activity.moveCameraTo(bean.toSearchLatLng(), activity.midZoom)
                        }
                        "STATION", "BUSINESS", "COMMUNITY" -> {
                            activity.viewModel.setResultVisible(false)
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

    /**
     * Opens the sale, rent or new-house list with the current filters; every other type goes to
     * the new-house list.
     */
    private class OpenListPageAction(private val activity: MapActivity) : () -> Unit {

        override fun invoke() {
            when (activity.bizTypeEnum) {
                HouseTypeEnum.SALE -> Navigator.navigate(
                    SaleListPage::class,
                    SaleListArgs(filter = activity.viewModel.filterState?.getFilter()),
                    SaleIntentFlagSetter(activity)
                )
                HouseTypeEnum.RENT -> Navigator.navigate(
                    RentListPage::class,
                    RentListArgs(filter = activity.viewModel.filterState?.getFilter()),
                    RentIntentFlagSetter(activity)
                )
                else -> Navigator.navigate(
                    NewHouseListPage::class,
                    NewHouseListArgs(filter = activity.viewModel.filterState?.getFilter()),
                    NewHouseIntentFlagSetter(activity)
                )
            }
        }

    }

    private class SaleIntentFlagSetter(private val activity: MapActivity) : (Intent) -> Unit {

        override fun invoke(it: Intent) {
            // When the tab matches the type this screen was opened with, CLEAR_TOP with SINGLE_TOP
            // reuses an existing list activity instead of stacking a new one; the rent and
            // new-house setters below follow the same rule.
            if (activity.args.bizType == activity.bizTypeEnum) {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

    }

    private class RentIntentFlagSetter(private val activity: MapActivity) : (Intent) -> Unit {

        override fun invoke(it: Intent) {
            if (activity.args.bizType == activity.bizTypeEnum) {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

    }

    private class NewHouseIntentFlagSetter(private val activity: MapActivity) : (Intent) -> Unit {

        override fun invoke(it: Intent) {
            if (activity.args.bizType == activity.bizTypeEnum) {
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }

    }

}
