/*
 * Installs a WebViewClient whose URL-loading hook simply returns the default result, so navigation
 * stays in the WebView.
 */
package com.prisavex.online.user.valid

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class TcaptWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }
}
