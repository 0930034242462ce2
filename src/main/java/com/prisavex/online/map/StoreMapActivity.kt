/*
 * Shows the broker's store on a map screen and lets the user get directions to it. The broker
 * comes from the activity's args. When the broker has a coordinate, the search action shows a
 * map-app chooser. Its callback checks that location services are on, asks for location
 * permission, then opens Baidu directions from the current position to the store, or shows a toast
 * when no location is found.
 */
package com.prisavex.online.map

import app.analytics.DetailNavigationEvent
import androidx.lifecycle.lifecycleScope
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.StoreMapArgs
import kotlinx.coroutines.launch
import app.map.search.LocationHelper
import app.newhouse.detail.openBaiduDirection
import app.newhouse.detail.showMapAppChooser
import app.newhouse.detail.toBrokerLatLng
import app.broker.ui.BrokerMapSection
import app.compose.setActivityContent
import app.state.EventTracker.Page2
import app.util.ensureLocationServiceEnabled
import app.util.requestPermissionDialog
import app.util.setStatusBarStyle
import app.util.showToast

/**
 * 门店地图页
 */
@PageView(page = Page2.MapStorePage)
class StoreMapActivity : BaseArgsActivity<StoreMapArgs>() {

    override fun initView() {
        setActivityContent {
            BrokerMapSection(
                broker = args.broker,
                onSearchClick = { launchSkipDirection() },
            )
        }
    }

    private fun launchSkipDirection() {
        DetailNavigationEvent()

        val broker = args.broker
        val coord = broker.toBrokerLatLng()

        // When toBrokerLatLng returns null, no chooser is shown, so the search click does nothing
        // for a store without a usable coordinate.
        if (coord != null) {
            // A null or blank store name falls back to a fixed generic label as the destination
            // text.
            showMapAppChooser(
                region = broker.cityDesc,
                destination = broker.storeName?.takeIf(String::isNotBlank) ?: "门店地址",
                destinationLng = coord,
            ) {
                lifecycleScope.launch {
                    if (ensureLocationServiceEnabled()) {
                        requestPermissionDialog(message = "导航到门店需要使用到您的位置信息", action = {
                            val location = LocationHelper.getLocation()
                            if (location != null) {
                                // The directions use the raw store latitude and longitude strings
                                // from args, not the converted coord given to the chooser.
                                openBaiduDirection(
                                    originLat = location.latitude.toString(),
                                    originLon = location.longitude.toString(),
                                    desLat = args.broker.storeLatitude,
                                    desLon = args.broker.storeLongitude,
                                    title = args.broker.storeName,
                                    region = args.broker.cityDesc
                                )
                            } else {
                                showToast("定位失败")
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Nothing is fetched here, because the whole screen is built from args.
     */
    override fun loadData(refresh: Boolean) = Unit

    override fun applyStatusBar() = setStatusBarStyle(true, true)
}
