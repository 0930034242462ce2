package search

import app.map.search.LocationHelper
import com.prisavex.online.data.bean.map.LocationBean

/**
 * The device's current location as a LocationBean, or null without a fix. The location client
 * gives the city and coordinates; it has no place name or street address for this call.
 */
suspend fun currentLocation(): LocationBean? = LocationHelper.getLocation()?.let {
    LocationBean(it.latitude, it.longitude, it.city.orEmpty(), "", "")
}
