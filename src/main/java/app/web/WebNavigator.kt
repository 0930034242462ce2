/*
 * Opens WebPage with WebArgs built from url, title and isHeadTitle, and returns the navigator's
 * LoginResult.
 */
package app.web

import com.prisavex.online.data.activity.WebArgs
import com.prisavex.online.data.activity.WebPage
import navigation.LoginResult
import navigation.Navigator

fun Navigator.openWebPage(url: String, title: String = "", isHeadTitle: Boolean = true): LoginResult {
    return navigate(WebPage::class, WebArgs(url, title, isHeadTitle))
}
