/*
 * Extension that prepares a DWebView to show the H5 report page. It registers InviteBridgeHandler,
 * turns on JavaScript, storage, file and content access and geolocation, and blocks mixed content.
 * It installs a client that destroys the view when a main-frame load fails or returns an HTTP 4xx
 * or 5xx. Only then does it load the report URL, so the first page already sees the bridge and
 * settings.
 */
package app.devmode

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.resolve
import com.prisavex.online.base.config.EnvType
import wendu.dsbridge.DWebView

fun DWebView.configure() {
    // The handler is given this view and registered with a null namespace.
    addJavascriptObject(InviteBridgeHandler(this), null)
    val settings = this.settings
    settings.javaScriptEnabled = true
    settings.databaseEnabled = true
    settings.domStorageEnabled = true
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.allowContentAccess = true
    settings.allowFileAccess = true
    settings.setGeolocationEnabled(true)
    settings.useWideViewPort = true
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    webViewClient = object : WebViewClient() {
        override fun onReceivedError(
            view: android.webkit.WebView?,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Failures of subresources such as images or scripts are ignored; only the top-level
            // page triggers destroy.
            if (request.isForMainFrame) {
                error.toString()
                this@configure.destroy()
            }
        }

        override fun onReceivedHttpError(
            view: android.webkit.WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            if (request.isForMainFrame) {
                // A 404 or 503 destroys the view, while a 304 or a 200 leaves it alive.
                if (errorResponse.statusCode in 400..599) {
                    errorResponse.toString()
                    this@configure.destroy()
                }
            }
        }

        override fun shouldOverrideUrlLoading(
            view: android.webkit.WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Defers to the base WebViewClient, which returns false, so the WebView loads every
            // URL itself.
            return super.shouldOverrideUrlLoading(view, request)
        }

    }
    // This static setting applies to every WebView in the process, not just this one.
    WebView.setWebContentsDebuggingEnabled(false)
    // The host comes from the EnvType instance returned by resolve, and the fixed path is
    // appended.
    loadUrl("${resolve(EnvType::class, null).h5Host}/online/report.html")
}
