/*
 * Registers the Map screens as a RouterProxy. These are route planning, the main map, the store
 * map and the around map, each Page bound to its Activity through build.
 */
package app.route

import com.prisavex.online.data.activity.AroundMapPage
import com.prisavex.online.data.activity.MapPage
import com.prisavex.online.data.activity.RoutePlanPage
import com.prisavex.online.data.activity.StoreMapPage
import com.prisavex.online.map.AroundMapActivity
import com.prisavex.online.map.MapActivity
import com.prisavex.online.map.StoreMapActivity
import com.prisavex.online.map.plan.RoutePlanActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Four routes are registered here.
 */
class MapRoutes : RouterProxy {
    /**
     * MapPage is the only entry given a URI string. Its path sits under map, not under findHouse.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            RoutePlanPage().build(RoutePlanActivity::class),
            MapPage().build(MapActivity::class, "online://app.homes.example/map/findHouse"),
            StoreMapPage().build(StoreMapActivity::class),
            AroundMapPage().build(AroundMapActivity::class)
        )
}
