package com.prisavex.online.map

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.model.LatLng
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.AroundMapArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.kenum.ClueType
import app.state.EventTracker
import app.chat.navClue
import navigation.Navigator
import com.prisavex.online.R
import app.newhouse.detail.SearchAroundViewModel
import app.newhouse.detail.centerMapOnMarker
import app.newhouse.detail.configureMapView
import app.newhouse.detail.openBaiduDirection
import app.newhouse.detail.showMapAppChooser
import app.newhouse.detail.toGardenLatLng
import app.broker.ui.AroundContent
import app.map.search.LocationHelper
import app.compose.screenshotContent
import app.util.dpToPx
import app.util.ensureLocationServiceEnabled
import app.util.setStatusBarStyle
import app.util.requestPermissionDialog
import app.util.showToast
import app.analytics.DetailNavigationEvent
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import ui.base.BaseArgsActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.prisavex.online.map.databinding.ActivityAroundMapBinding
import ui.binding.ViewBindingDelegate

/**
 * Full-screen map around one garden: the garden marker with its card, nearby points of interest by
 * category, and a bottom sheet whose content and expanded state live in SearchAroundViewModel.
 */
@PageView(page = EventTracker.Page2.MapAroundPage)
class AroundMapActivity : BaseArgsActivity<AroundMapArgs>() {
    private val ui: ActivityAroundMapBinding by ViewBindingDelegate(ActivityAroundMapBinding::class.java, this)
    private val viewModel by viewModels<SearchAroundViewModel>()
    /**
     * Point-of-interest markers get this z-index and the garden marker gets 8, so onMarkerClick
     * can tell them apart by z-index alone.
     */
    private val selectedZIndex = 7
    /**
     * Holds only the point-of-interest markers from showTypeOverlays, so a tab switch can remove
     * them while the garden marker stays.
     */
    private val overlays = mutableListOf<Overlay>()
    /**
     * Info windows opened by showInfoWindow. The garden card is attached to its marker and is
     * never listed here, so clearInfoWindows leaves it alone.
     */
    private val infoWindows = mutableListOf<InfoWindow>()

    private fun addMapOverlay(c: LatLng) {

        lifecycleScope.launch {
            // Draws the CommunityItem composable off the hidden locationMarker view into a bitmap,
            // which then becomes the image of the info window.
            val bitmap = ui.locationMarker.screenshotContent {
                CommunityItem(args.garden.name ?: "", args.newHouseDetailBean)
            }

            val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)
            // The offset is converted from dp here, as in showInfoWindow.
            val info = InfoWindow(markerIcon, c, dpToPx(-30)) {
                showGardenFacilities()
            }
            val marker = BitmapDescriptorFactory.fromResource(R.drawable.ic_loupan_marker)
            val option = MarkerOptions().position(c).icon(marker).zIndex(8).infoWindow(info)
            // The returned overlay is not added to overlays, which keeps the garden marker on the
            // map when showTypeOverlays removes markers.
            ui.bmapView.map.addOverlay(option)
        }


    }

    private fun showGardenFacilities() {
        // A null bean or flag makes this comparison false, so consultation only opens when the
        // flag is exactly "YES".
        if (args.newHouseDetailBean?.imOperateBean?.gardenFacilitiesIm == "YES") {
            val detailBean = args.newHouseDetailBean

            detailBean?.let {
                lifecycleScope.launch {
                    // 显示加载中提示
                    uiEvent.showLoading.increment()
                    Navigator.navClue(
                        detailBean = it,
                        clueType = ClueType.IM_IN_GARDEN_FACILITIES,
                        startEntranceType = StartEntranceType.CIRCUMFERENCE_SUPPORTING_CONSULTATION
                    )
                }.invokeOnCompletion {
                    // This runs on normal end, failure or cancellation, so each increment of
                    // showLoading is always matched by one hide.
                    uiEvent.hideLoading.increment()
                }
            }
        }
    }

    override fun initView() {
        initMap()
        ui.backButton.setOnClickListener { finish() }
    }

    private fun initMap() {
        val mapView = ui.bmapView

        // 配置地图基础设置
        args.garden.toGardenLatLng()?.let {
            // Zoom 17 matches centerOnGarden and moveToGarden. With no garden coordinates the map
            // keeps its default view.
            MapStatusUpdateFactory.newLatLngZoom(it, 17f)
                .apply {
                    ui.bmapView.map.animateMapStatus(this)
                }
        }
        mapView.configureMapView()


        // 设置地图事件监听器
        mapView.map.setOnMapLoadedCallback { onMapLoaded() }
        // Both branches of onMarkerClick return true, so every marker tap counts as handled.
        mapView.map.setOnMarkerClickListener { marker -> onMarkerClick(marker) }
    }

    private fun onMapLoaded() {
        // Runs once the map has loaded. The garden marker is placed, then the points of interest
        // start loading and the bottom card gets its Compose content.
        markerLoupanLocation()

        // 设置底部卡片内容
        viewModel.loadPoiData(args.garden.id, args.typeName)
        ui.bottomCard.setContent { AroundScreenContent() }
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        return if (marker.zIndex == selectedZIndex) {
            viewModel.setExpanded(true)
            // The bundle exists only on markers built in showTypeOverlays, which are the only ones
            // with selectedZIndex.
            val bundle = marker.extraInfo
            showInfoWindow(bundle.getString("title"), marker.position)
            val i = bundle.getInt("selectPosition")
            // The index counts only points that have a location. Setting it makes the
            // LaunchedEffect in AroundScreenContent scroll the list, so the third located point
            // gives 2 and item 2 comes into view.
            viewModel.selectedType.setSelectedIndex(i)
            centerOnGarden(marker.position)
            true
        } else {
            true
        }
    }

    private suspend fun location() {
        LocationHelper.getLocation()?.let { location ->
            if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation) {
                val locData = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(location.direction)
                    .latitude(location.latitude)
                    .longitude(location.longitude).build()

                val config = MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL,
                    true,
                    null
                )
                ui.bmapView.map.setMyLocationConfiguration(config)
                ui.bmapView.map.setMyLocationData(locData)
                // The current fix is the origin and the garden is the destination, both passed as
                // strings.
                openBaiduDirection(
                    location.latitude.toString(),
                    location.longitude.toString(),
                    args.garden.latitude.toString(),
                    args.garden.longitude.toString(),
                    args.garden.name,
                    args.garden.city,
                )
            }
        } ?: showToast("定位失败")

    }

    private fun markerLoupanLocation() {
        lifecycleScope.launch {
            // centerOnGarden reads bottomCard.top, which the card only has after layout. The
            // marker and the centering wait 300 ms after map load.
            delay(300)
            args.garden.toGardenLatLng()?.let { latLng ->
                addMapOverlay(latLng)
                centerOnGarden(latLng)
            }
        }
    }


    private fun centerOnGarden(lng: LatLng) {
        val centerX = ui.bmapView.measuredWidth / 2
        // The point sits 138 dp above the top of the card, or 48 dp above it when the sheet is
        // collapsed. At density 3 with top 1600 px: 1600−324−90+270 = 1456 collapsed, and 1186
        // expanded.
        val centerY =
            ui.bottomCard.top - dpToPx(108) - dpToPx(30) + dpToPx(if (!viewModel.isExpanded) 90 else 0)
        ui.bottomCard.top.toString()
        // Passes the screen point and zoom 17 to centerMapOnMarker so that lng lands on that
        // point.
        ui.bmapView.centerMapOnMarker(centerX, centerY, lng, 17f)
    }

    private fun moveToGarden(c: LatLng?) {
        c ?: return
        val builder = MapStatus.Builder()
        builder.zoom(17f)
        // The zoom is set at once, without animation, and the centering follows 150 ms later.
        ui.bmapView.map.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        lifecycleScope.launch {
            delay(150)
            centerOnGarden(c)
        }
    }

    private fun showTypeOverlays(i: Int) {
        // A value of -1 makes the scroll effect skip, since it only reacts to indexes of 0 or
        // more.
        viewModel.selectedType.setSelectedIndex(-1)
        moveToGarden(args.garden.toGardenLatLng())
        // Removes the previous tab's markers before drawing the new ones, so categories never pile
        // up on the map.
        ui.bmapView.map.removeOverLays(overlays)
        overlays.clear()

        clearInfoWindows()

        // An index out of range draws nothing, but the old markers and windows are still cleared.
        viewModel.typeItems.getOrNull(i)?.let { poiTypeState ->
            poiTypeState.pois?.filter { it.hasNoLocation.not() }?.forEachIndexed { index, data ->

                val icon = when (poiTypeState.typeName) {
                    "公交" -> R.drawable.ic_bus
                    "地铁" -> R.drawable.ic_subway
                    "银行" -> R.drawable.ic_bank
                    "购物" -> R.drawable.ic_shopping
                    "学校" -> R.drawable.ic_school
                    "餐饮" -> R.drawable.ic_food
                    "医院" -> R.drawable.ic_hospital
                    else -> R.drawable.ic_default
                }

                // Type names not listed above fall back to the default icon.
                val bitmap = BitmapDescriptorFactory.fromResource(icon)

                val point = LatLng(data.lat, data.lng)
                val bundle = Bundle()
                // The index counts only POIs that passed the location filter, which matches the
                // list that onMarkerClick scrolls.
                bundle.putInt("selectPosition", index)
                bundle.putString("title", data.poiName)
                val option = MarkerOptions().position(point).icon(bitmap).extraInfo(bundle)
                    .zIndex(selectedZIndex)
                // Keeps the overlay the map returns, so the next call can remove exactly these
                // markers.
                overlays.add(ui.bmapView.map.addOverlay(option))

            }
        }
    }


    private fun showInfoWindow(d: String?, c: LatLng) {
        // Clears the existing windows before the new bitmap is rendered. Tapping the new window
        // clears it again.
        clearInfoWindows()
        lifecycleScope.launch {
            val bitmap = ui.locationMarker.screenshotContent {
                CommunityItem(d ?: "", null)
            }

            val markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap)
            val info =
                InfoWindow(markerIcon, c, dpToPx(-108)) {
                    clearInfoWindows()
                }
            ui.bmapView.map.showInfoWindow(info, false)
            infoWindows.add(info)
        }

    }

    private fun clearInfoWindows() {
        infoWindows.forEach { ui.bmapView.map.hideInfoWindow(it) }
        infoWindows.clear()
    }

    private fun skipDirection() {
        // Creates the analytics event before any checks, so it happens even when the garden has no
        // coordinates.
        DetailNavigationEvent()
        val garden = args.garden

        // 1. 检查位置信息是否有效
        val gardenLatLng = garden.toGardenLatLng() ?: return

        // 2. 安全获取城市和名称（支持空值处理）
        val city = garden.city
        // A blank or null name falls back to the generic label.
        val endName = garden.name?.takeIf { it.isNotBlank() } ?: "小区"

        // 3. 显示地图选择弹窗
        showMapAppChooser(
            region = city,
            destination = endName,
            destinationLng = gardenLatLng
        ) {
            lifecycleScope.launch {
                // The steps run in order: location service, then the permission dialog, then
                // location(), which finds the user and opens directions.
                if (ensureLocationServiceEnabled()) {
                    requestPermissionDialog(
                        message = "导航到小区需要使用到您的位置信息",
                    ) {
                        location()
                    }
                }

            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun AroundScreenContent() {

        // A tab tap expands the sheet and redraws markers. A list item tap opens its window and
        // centers on it without changing the markers.
        AroundContent(
            viewModel = viewModel,
            onLocate = {
                args.garden.toGardenLatLng()?.let { moveToGarden(it) }
            }, onNavigate = {
                skipDirection()

            }, itemClick = { poi ->
                val loupanLatLng = LatLng(poi.lat, poi.lng)
                showInfoWindow(poi.poiName, loupanLatLng)
                centerOnGarden(loupanLatLng)
            }, onTabClick = { index ->
                viewModel.setExpanded(true)
                showTypeOverlays(index)
            })

        // 展开状态变化时同步展开或收起底部卡片
        LaunchedEffect(Unit) {
            // Unit keys make this collector start once for the composable's lifetime. snapshotFlow
            // then sends each change of isExpanded to the sheet state.
            snapshotFlow { viewModel.isExpanded }.collect {
                if (it) viewModel.collapseState.animateTo(BottomSheetValue.Expanded) else viewModel.collapseState.animateTo(BottomSheetValue.Collapsed)
            }
        }
        // 选中项变化时滚动列表到该项
        LaunchedEffect(Unit) {
            snapshotFlow { viewModel.selectedType.getSelectedIndex() }.collect {
                if (it >= 0) {
                    viewModel.selectedType.scrollState.animateScrollToItem(it)
                }
            }
        }
    }


    /**
     * Does nothing here. Loading starts in onMapLoaded instead, once the map is ready.
     */
    override fun loadData(refresh: Boolean) {}


    override fun onDestroy() {
        super.onDestroy()
        // The map view gets the activity's lifecycle calls so it pauses, resumes and frees its
        // resources together with the activity.
        ui.bmapView.onDestroy()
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
        viewModel.finishedSignal.observe(this) {
            if (it) {
                // Once POI data has finished loading, this draws the markers of the tab whose page
                // is shown right now.
                showTypeOverlays(viewModel.selectedType.pageState.value)
            }
        }
    }

    override fun applyStatusBar() {
        setStatusBarStyle(true, true)
    }
}
