/*
 * Registers the two web-view screens as a RouterProxy. OfficeWebPage opens OfficeWebActivity and
 * WebPage opens BaseWebViewActivity.
 */
package app.route

import com.prisavex.online.data.activity.OfficeWebPage
import com.prisavex.online.data.activity.WebPage
import com.prisavex.online.view.webview.BaseWebViewActivity
import com.prisavex.online.view.webview.OfficeWebActivity
import navigation.Route
import navigation.RouterProxy
import java.io.Serializable

/**
 * Here build takes several strings after the Activity class, through a vararg or matching
 * overloads.
 */
class WebRoutes : RouterProxy {
    /**
     * OfficeWebPage passes two strings and WebPage passes three URI strings, one each for common,
     * auction and gardenBible. All of them map to the same BaseWebViewActivity route.
     */
    override val pages: List<Route<out Serializable>>
        get() = listOf(
            OfficeWebPage().build(
                OfficeWebActivity::class,
                "online://app.homes.example/webview/office",
                "online/webview/detail"
            ),
            WebPage().build(
                BaseWebViewActivity::class,
                "online://app.homes.example/webview/common",
                "online://app.homes.example/webview/auction",
                "online://app.homes.example/webview/gardenBible"
            )
        )
}
