package app.devtools

import android.webkit.WebView

/**
 * Developer tools, installed by BaseApplication only in development environments: lets the
 * app's WebViews be inspected from a desktop browser.
 */
class DevTools {
    fun install() {
        WebView.setWebContentsDebuggingEnabled(true)
    }
}
