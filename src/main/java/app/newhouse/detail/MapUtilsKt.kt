/*
 * Map helpers for clearing overlays and markers, tying a TextureMapView to lifecycle events,
 * setting its controls and panning it so a marker sits at a chosen screen point. Navigation starts
 * in showMapAppChooser, which lists the installed map apps and passes the chosen label to
 * openNavigationApp. That function builds the URI through MapAppHelper and starts an activity,
 * while openBaiduDirection opens the web direction URL instead. The remaining converters turn
 * beans with coordinates into LatLng, returning null for 0,0 or for values that cannot be parsed.
 */
package app.newhouse.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.dialog2.BottomSelectDialog
import app.util.showToast
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.CoordinateConverter
import com.prisavex.online.data.bean.AreaBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.filter.AreaFilterBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.entity.CityEntity

/**
 * Removes the given overlays from the map, then empties the list so it no longer holds overlays
 * that are gone.
 */
fun BaiduMap.clearOverlays(mutableList: MutableList<Overlay>, msg: String) {
    removeOverLays(mutableList)
    mutableList.clear()
}


/**
 * Each marker's icon is recycled and the marker removed before the whole map is emptied.
 */
fun HashMap<*, Marker>.clearMarkers(msg: String) {
    forEach { (_, value) ->
        value.icon.recycle()
        value.remove()
    }
    clear()
}


/**
 * Unlike clearOverlays, each overlay removes itself here rather than going through a BaiduMap.
 */
fun MutableList<Overlay>.removeOverlayList(msg: String) {
    forEach { it.remove() }
    clear()
}


/**
 * Null, empty or whitespace-only strings fall back to dftColor; for example, "  " returns dftColor
 * and "#FF0000" returns itself.
 */
internal fun String?.orDefaultColor(dftColor: String): String {
    return if (this.isNullOrBlank()) dftColor else this
}

/**
 * The observer forwards resume, pause and destroy to the map view and ignores every other event;
 * it only acts once it is added to a lifecycle.
 */
internal fun TextureMapView.createLifecycleObserver() = LifecycleEventObserver { _, event ->
    when (event) {
        Lifecycle.Event.ON_RESUME -> onResume()
        Lifecycle.Event.ON_PAUSE -> onPause()
        Lifecycle.Event.ON_DESTROY -> onDestroy()
        else -> Unit // do nothing
    }
}

/**
 * block runs only when neither map app is installed; otherwise a bottom dialog lists the installed
 * apps, Amap first and Baidu Map second.
 */
internal fun Activity.showMapAppChooser(
    region: String?,
    destination : String,
    destinationLng:LatLng,
    block: () -> Unit
) {
    val appList = mutableListOf<String>().apply {
        clear()
        if (MapAppHelper.isAmapInstalled(this@showMapAppChooser)) add("高德地图")
        if (MapAppHelper.isBaiduMapInstalled(this@showMapAppChooser)) add("百度地图")
    }
    if (appList.size > 0) {
        // The cast throws ClassCastException unless the receiver is a FragmentActivity. The label
        // looked up by position is the name that openNavigationApp compares against.
        BottomSelectDialog(this as FragmentActivity).addItem(appList) { position, _ ->
            dismiss()

            openNavigationApp(
                appList[position], region,
                destination,
                destinationLng,
                this@showMapAppChooser
            )

        }.addCancel()
            .showFullWidth(true)
    } else {
        block()
    }
}
/**
 * 平移地图，使标记点显示在指定screen（xScreen，yScreen）位置
 */
internal fun TextureMapView.centerMapOnMarker(
    xScreen: Int,
    yScreen: Int,
    marekerLatLng: LatLng,
    zoom:Float = 0.0f
) {
    val screenPoint = Point(xScreen, yScreen)
    // fromScreenLocation gives the coordinate now under the screen point; if it returns null, the
    // map does not move.
    map.projection.fromScreenLocation(screenPoint)?.let { visualCenterLatLng ->
        "marekerLatLng：$marekerLatLng\n visualCenterLatLng:$visualCenterLatLng"
        val oldMapPoint = map.mapStatus.target
        // Both branches reduce to old + (marker - visual), which shifts the centre so the marker
        // lands under the screen point; e.g. old 30.0, visual 30.2, marker 30.1 gives 29.9.
        val newLat = if (marekerLatLng.latitude < visualCenterLatLng.latitude)
            oldMapPoint.latitude - (visualCenterLatLng.latitude - marekerLatLng.latitude)
        else
            oldMapPoint.latitude + (marekerLatLng.latitude - visualCenterLatLng.latitude)
        val newLng = if (marekerLatLng.longitude < visualCenterLatLng.longitude) {
            oldMapPoint.longitude - (visualCenterLatLng.longitude - marekerLatLng.longitude)
        } else {
            oldMapPoint.longitude + (marekerLatLng.longitude - visualCenterLatLng.longitude)
        }
        val newMapPoint = MapStatus.Builder()
        newMapPoint.target(LatLng(newLat, newLng))
        // The default zoom of 0, or any negative value, keeps the current zoom level.
        if(zoom >0) {
            newMapPoint.zoom(zoom)
        }
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(newMapPoint.build()))
    }

}

/**
 * Any name other than the Amap label takes the Baidu branch, so name must match the labels built
 * in showMapAppChooser.
 */
private fun openNavigationApp(
    name: String,
    region: String?,
    markerTitle: String,
    destinationCoordinate: LatLng,
    activity:Activity
) {
    val intent: Intent = Intent()
    // The destination is treated as BD09LL and converted before use in the Amap branch, and the
    // intent is pinned to the Amap package; the Baidu branch passes the coordinate unconverted.
    val mapUriStr = if (name == "高德地图") {

        //		convert the baidu coordinates for amap
        val cv = CoordinateConverter()
        // 待转换坐标类型
        cv.from(CoordinateConverter.CoordType.BD09LL)
        // 待转换坐标点（目的地）
        cv.coord(destinationCoordinate)
        // 执行转换操作
        val desLatLng = cv.convert()

        intent.action = Intent.ACTION_VIEW
        intent.setPackage("com.autonavi.minimap")
        intent.addCategory(Intent.CATEGORY_DEFAULT)

        val amapUri = MapAppHelper.buildAmapNaviUri(
            appName = activity.packageName,
            sname = "我的位置",
            dlat = desLatLng.latitude.toString(),
            dlon = desLatLng.longitude.toString(),
            dname = markerTitle
        )
        amapUri
    } else {
        val baiduUri = MapAppHelper.buildBaiduMapUri(
            desLat = destinationCoordinate.latitude.toString(),
            desLon = destinationCoordinate.longitude.toString(),
            destination = markerTitle,
            region = region,
            src = activity.packageName
        )

        baiduUri
    }
    intent.data = Uri.parse(mapUriStr)
    activity.startActivity(intent)
}

/**
 * Hides the zoom buttons and compass and turns off rotation and tilt gestures, keeps pinch zoom,
 * and enables the location layer with buildings hidden.
 */
internal fun TextureMapView.configureMapView() {
    showZoomControls(false)

    map.run {
        isMyLocationEnabled = true
        isBuildingsEnabled = false
    }

    map.uiSettings.apply {
        isCompassEnabled = false
        isRotateGesturesEnabled = false
        isOverlookingGesturesEnabled = false
        isZoomGesturesEnabled = true
    }
}

/**
 * The origin gets the fixed label 我的位置, and the app's package name is sent as the source.
 */
internal fun Activity.openBaiduDirection(
    originLat: String?,
    originLon: String?,
    desLat: String?,
    desLon: String?,
    title: String?,
    region: String?
) {
    val uri = Uri.parse(
        MapAppHelper.buildBaiduDirectionUrl(
            originLat = originLat,
            originLon = originLon,
            originName = "我的位置",
            desLat = desLat,
            desLon = desLon,
            destination = title,
            region = region,
            appName = this.packageName
        )
    )

    val intent = Intent(Intent.ACTION_VIEW, uri)

    // resolveActivity confirms that some app can open the URL before starting it; if none can, a
    // toast is shown instead.
    if (intent.resolveActivity(this.packageManager) != null) {
        startActivity(intent)
    } else {
        this.showToast("没有匹配的程序")
    }
}


/**
 * An exact 0.0, 0.0 counts as no location and yields null, while a point with only one zero
 * coordinate is kept; the next four converters apply the same rule.
 */
internal fun AreaBean.toAreaLatLng(): LatLng? {
    return if (latitude == 0.0 && longitude == 0.0) null else LatLng(latitude, longitude)
}

internal fun AreaFilterBean.toAreaFilterLatLng(): LatLng? {
    return if (latitude == 0.0 && longitude == 0.0) null else LatLng(latitude, longitude)
}

internal fun GardenBean.toGardenLatLng(): LatLng? {
    return if (latitude == 0.0 && longitude == 0.0) null else LatLng(latitude, longitude)
}

internal fun SearchBean.toSearchLatLng(): LatLng? {
    return if (latitude == 0.0 && longitude == 0.0) null else LatLng(latitude, longitude)
}

internal fun CityEntity.toCityLatLng(): LatLng? {
    return if (latitude == 0.0 && longitude == 0.0) null else LatLng(latitude, longitude)
}

/**
 * Store coordinates arrive as strings, and there is no 0,0 check here; if either one is null or
 * not numeric, the result is null, e.g. "31.2" with "abc".
 */
internal fun BrokerBean.toBrokerLatLng(): LatLng? {
    val lat = storeLatitude?.toDoubleOrNull()
    val lon = storeLongitude?.toDoubleOrNull()
    return if (lat != null && lon != null) LatLng(lat, lon) else null
}

/**
 * The tip shown after a map load: how many houses of the current type the visible area holds.
 */
internal fun buildTipText(count: Int, bizType: HouseTypeEnum): String {
    // For count 12, the text reads 当前区域共找到12套 followed by the type's title.
    return "当前区域共找到${count}套${bizType.title}"
}
