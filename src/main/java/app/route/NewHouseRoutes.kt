/*
 * Registers the NewHouse screens as a RouterProxy. These are layout and layout pictures, analysis,
 * list, detail, dynamic updates and the picture gallery. Each Page from the shared data package is
 * paired with its Activity through build, and some pairs also take a URI string.
 */
package app.route

import com.prisavex.online.data.activity.NewHouseAnalyPage
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.NewHouseDynamicPage
import com.prisavex.online.data.activity.NewHouseLayoutPage
import com.prisavex.online.data.activity.NewHouseLayoutPicturePage
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.activity.PictureGalleryPage
import com.prisavex.online.newhouse.analy.NewHouseAnalyActivity
import com.prisavex.online.newhouse.detail.NewHouseDetailActivity
import com.prisavex.online.newhouse.dynamic.NewHouseDynamicActivity
import com.prisavex.online.newhouse.gallery.PictrueGalleryActivity
import com.prisavex.online.newhouse.layout.NewHouseLayoutActivity
import com.prisavex.online.newhouse.layout.NewHouseLayoutPictureActivity
import com.prisavex.online.newhouse.list.NewHouseListActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Seven routes are registered here. Three of them, analysis, list and detail, carry a URI string.
 */
class NewHouseRoutes : RouterProxy {
    /**
     * Each Page is matched to its Activity by the class it passes, not by name.
     * PictureGalleryPage, for example, opens PictrueGalleryActivity, so search by Page class when
     * following a route. The trailing comma after the last entry is allowed by Kotlin and adds no
     * element.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            NewHouseLayoutPage().build(NewHouseLayoutActivity::class),
            NewHouseAnalyPage().build(NewHouseAnalyActivity::class, "online://app.homes.example/newhouse/analy"),
            NewHouseListPage().build(NewHouseListActivity::class, "online://app.homes.example/newhouse/list"),
            NewHouseDetailPage().build(NewHouseDetailActivity::class, "online://app.homes.example/newhouse/detail"),
            NewHouseDynamicPage().build(NewHouseDynamicActivity::class),
            PictureGalleryPage().build(PictrueGalleryActivity::class),
            NewHouseLayoutPicturePage().build(NewHouseLayoutPictureActivity::class),
        )
}
