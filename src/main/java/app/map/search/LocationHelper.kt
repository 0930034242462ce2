package app.map.search

import app.util.AppState
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One-shot location through the Baidu location client.
 */
object LocationHelper {

    /**
     * Waits for one result; null when it is not a GPS or network fix.
     */
    suspend fun getLocation(): BDLocation? = suspendCancellableCoroutine { cont ->
        val client = LocationClient(AppState.application)
        client.locOption = LocationClientOption().apply { setIsNeedAddress(true) }
        client.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation?) {
                client.unRegisterLocationListener(this)
                client.stop()
                val fix = location?.takeIf {
                    it.locType == BDLocation.TypeGpsLocation || it.locType == BDLocation.TypeNetWorkLocation
                }
                if (cont.isActive) cont.resume(fix)
            }
        })
        cont.invokeOnCancellation { client.stop() }
        client.start()
    }

    /**
     * The located city name, or null without a fix.
     */
    suspend fun locateCity(): String? = getLocation()?.city
}
