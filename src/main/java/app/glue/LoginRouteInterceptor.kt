/*
 * Hooks page navigation to require login for pages marked with LoginInterceptor, to log page views
 * for all other pages, and to tag started intents with the page they came from. openPage returns
 * true only when login interception took over the navigation.
 */
package app.glue

import android.content.Intent
import app.auth.buildLoginRequest
import app.state.EventTracker
import app.state.SearchStateHolder
import app.util.resolve
import com.prisavex.online.data.activity.LoginInterceptor
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import java.io.Serializable
import navigation.Launcher
import navigation.Navigator
import navigation.Page
import navigation.PageRouter

class LoginRouteInterceptor : PageRouter {
    /**
     * Resolved lazily, on first use.
     */
    private val pageResolver: SearchStateHolder by lazy {
        resolve<SearchStateHolder>()
    }

    override fun openPage(targetPage: Page<out Serializable>, args: Serializable?): Boolean {
        if (interceptForLogin(targetPage, args)) return true
        trackPageView(targetPage)
        return false
    }

    override fun startIntent(intent: Intent) {
        // Read before the new page starts, so the referer is the page currently on top.
        intent.putExtra("ARGS_KEY_REFERER", pageResolver.getSearchState().toString())
    }

    private fun interceptForLogin(page: Page<out Serializable>, args: Serializable?): Boolean {
        val targetPageClass = page.javaClass

        // The annotation is read from the Page object's own class, whereas trackPageView reads
        // PageView from page.targetClass.
        if (targetPageClass.isAnnotationPresent(LoginInterceptor::class.java) && UserPreference.isNoLogin()) {
            val annotation = targetPageClass.getAnnotation(LoginInterceptor::class.java) ?: return false
            val loginPage = Navigator.buildLoginRequest(annotation.loginFrom, annotation.registerModule)
            // Navigation is blocked whenever the user is not logged in; only with autoTransaction
            // is the login page launched, with a callback that navigates to the original page by
            // its class's simple name and args.
            if (annotation.autoTransaction) {
                Launcher.launch(loginPage) {
                    Navigator.navigate(page.javaClass.simpleName, args)
                }
            }
            return true
        }
        return false
    }

    private fun trackPageView(page: Page<out Serializable>) {
        val eventAnnotation = page.targetClass.java.getAnnotation(PageView::class.java) ?: return

        EventTracker.trackPage(eventAnnotation.page, pageResolver.getSearchState())
    }
}
