/*
 * Registers the Main screens as a RouterProxy. These are the main screen, search, and city
 * selection and city search, each bound to its Activity through build.
 */
package app.route

import com.prisavex.online.data.activity.MainPage
import com.prisavex.online.data.activity.SearchCityPage
import com.prisavex.online.data.activity.SearchPage
import com.prisavex.online.data.activity.SelectCityPage
import com.prisavex.online.main.MainActivity
import com.prisavex.online.main.city.SearchCityActivity
import com.prisavex.online.main.city.SelectCityActivity
import com.prisavex.online.main.search.SearchActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * None of its four routes is given a URI string.
 */
class MainRoutes : RouterProxy {
    /**
     * Every read of this getter creates a new list with new Page instances.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            SearchCityPage().build(SearchCityActivity::class),
            MainPage().build(MainActivity::class),
            SearchPage().build(SearchActivity::class),
            SelectCityPage().build(SelectCityActivity::class)
        )
}
