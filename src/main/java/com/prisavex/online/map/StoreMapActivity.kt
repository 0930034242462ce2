package com.prisavex.online.map

import app.analytics.DetailNavigationEvent
import androidx.lifecycle.lifecycleScope
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.StoreMapArgs
import kotlinx.coroutines.launch
import location.requestLocation
import mapnav.openBaiduDirection
import mapnav.showMapAppChooser
import mapnav.toBrokerLatLng
import mapui.BrokerMapSection
import screen.setActivityContent
import tracking.TrackEvents.Page2
import util.ensureLocationServiceEnabled
import util.requestPermissionDialog
import util.setStatusBarStyle
import util.showToast

/**
 * 门店地图页
 */
@PageView(page = Page2.MapStorePage)
class StoreMapActivity : BaseArgsActivity<StoreMapArgs>() {

    override fun initView() {
        setActivityContent {
            BrokerMapSection(
                broker = args.broker,
                onSkipDirection = { launchSkipDirection() },
            )
        }
    }

    private fun launchSkipDirection() {
        DetailNavigationEvent()

        val broker = args.broker
        val coord = broker.toBrokerLatLng()

        // Without store coordinates nothing happens: no chooser, no toast.
        if (coord != null) {
            showMapAppChooser(
                cityName = broker.cityDesc,
                destination = broker.storeName?.takeIf(String::isNotBlank) ?: "门店地址",
                coord = coord,
            ) {
                // Launched in lifecycleScope so the location work is cancelled when the activity
                // is destroyed.
                lifecycleScope.launch {
                    // The permission dialog appears only once location services are on.
                    if (ensureLocationServiceEnabled()) {
                        requestPermissionDialog(message = "导航到门店需要使用到您的位置信息", onGranted = {
                            val location = requestLocation()
                            if (location != null) {
                                // The start point is the device's current location; the end point
                                // is passed from the store fields unchanged.
                                openBaiduDirection(
                                    startLat = location.latitude.toString(),
                                    startLng = location.longitude.toString(),
                                    endLat = args.broker.storeLatitude,
                                    endLng = args.broker.storeLongitude,
                                    endName = args.broker.storeName,
                                    cityName = args.broker.cityDesc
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
     * Nothing to load; the page is built entirely from args.
     */
    override fun loadData(refresh: Boolean) = Unit

    override fun applyStatusBar() = setStatusBarStyle(true, true)
}
