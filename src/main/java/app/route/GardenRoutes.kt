/*
 * Registers the two Garden screens, list and detail, as a RouterProxy built from Page-to-Activity
 * pairs.
 */
package app.route

import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.activity.GardenListPage
import com.prisavex.online.garden.detail.GardenDetailActivity
import com.prisavex.online.garden.list.GardenListActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Every entry here passes a URI string to build.
 */
class GardenRoutes : RouterProxy {
    /**
     * ResidenceRoutes also builds a URI under the garden path, so check both files when choosing a
     * new one.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            GardenListPage().build(GardenListActivity::class, "online://app.homes.example/garden/list"),
            GardenDetailPage().build(GardenDetailActivity::class, "online://app.homes.example/garden/detail")
        )
}
