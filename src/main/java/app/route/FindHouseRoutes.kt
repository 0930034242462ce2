/*
 * Registers the FindHouse screens as a RouterProxy. Each Page from the shared data package is
 * paired with its Activity through build.
 */
package app.route

import com.prisavex.online.data.activity.FindHouseEditBuyPage
import com.prisavex.online.data.activity.FindHouseEditRentPage
import com.prisavex.online.data.activity.FindHousePage
import com.prisavex.online.findhouse.FindHouseActivity
import com.prisavex.online.findhouse.FindHouseEditBuyActivity
import com.prisavex.online.findhouse.FindHouseEditRentActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Adds three routes, covering the rent and buy edit screens and the main FindHouse screen.
 */
class FindHouseRoutes : RouterProxy {
    /**
     * FindHousePage is the only entry given a URI string after its Activity class.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            FindHouseEditRentPage().build(FindHouseEditRentActivity::class),
            FindHousePage().build(FindHouseActivity::class, "online://app.homes.example/findHouse"),
            FindHouseEditBuyPage().build(FindHouseEditBuyActivity::class)
        )
}
