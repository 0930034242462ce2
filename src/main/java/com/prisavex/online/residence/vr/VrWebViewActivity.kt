/*
 * Shows the web page at args.url in a WebView, with a progress bar, a status view for load errors
 * and a share icon. initView wires the share icon and configures the WebView, and loadData starts
 * the page load. Page load progress drives updateProgress. A main-frame failure shows a retry view
 * that calls onRefresh. Sharing waits for the app configuration and builds share data from
 * args.house, which is handled when it is a ResidenceBean or a NewHouseDetailBean.
 */
package com.prisavex.online.residence.vr

import app.analytics.VrShareEvent
import app.analytics.VrShareEvent2
import app.analytics.newHouseShareData
import app.analytics.residenceShareData
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import ui.base.launch
import app.util.setOnDebouncedClickListener
import ui.binding.ViewBindingDelegate
import com.prisavex.online.data.activity.VrWebArgs
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.databinding.ActivityVrWebViewBinding
import com.umeng.socialize.bean.SHARE_MEDIA
import navigation.Navigator
import navigation.dialUri
import app.util.resolve
import app.util.setStatusBarStyle

class VrWebViewActivity : BaseArgsActivity<VrWebArgs>(), RefreshListener {

    private val ui by ViewBindingDelegate(ActivityVrWebViewBinding::class.java, this)

    override fun initView() {
        ui.icon.setColorFilter(Color.WHITE)
        ui.icon.setOnDebouncedClickListener {
            launch {
                // Picks the analytics event for the chosen platform: WEIXIN constructs
                // VrShareEvent, and every other platform constructs VrShareEvent2.
                val onShareSelected: (SHARE_MEDIA) -> Unit = {
                    when(it){
                        SHARE_MEDIA.WEIXIN-> VrShareEvent()
                        else-> VrShareEvent2()
                    }
                }
                val configLoader = resolve<AppConfigLoader>()
                // Suspends until the config loader yields a result; a null config skips the block
                // below, so tapping the icon then opens no share board.
                val appConfig=configLoader.await()
                appConfig?.also {
                    // Only the two bean types below open a share board; any other value of
                    // args.house matches no branch and nothing happens.
                    when(val house=args.house){
                        is ResidenceBean->{
                            val shareData =
                                house.residenceShareData(it, this@VrWebViewActivity)
                            shareData.openShareBoard(
                                activity =  this@VrWebViewActivity,
                                callback =onShareSelected
                            )
                        }
                        is NewHouseDetailBean->{
                            val model=house.model
                            // The new-house path also passes args.url into the share data, while
                            // the residence path builds it from the bean, the config and the
                            // activity only.
                            val shareData=model.newHouseShareData(it,this@VrWebViewActivity,args.url)
                            shareData.openShareBoard(
                                activity =  this@VrWebViewActivity,
                                callback =onShareSelected
                            )
                        }
                    }
                }
            }
        }

        setupWebView(ui.webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(webView: WebView) {
        webView.apply {
            val webSettings = settings
            webSettings.javaScriptEnabled = true
            webSettings.databaseEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.allowContentAccess = true
            webSettings.allowFileAccess = true
            webSettings.setGeolocationEnabled(true)
            webSettings.useWideViewPort = true
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            WebView.setWebContentsDebuggingEnabled(false)

            val cookieManager = CookieManager.getInstance()
            // Third-party cookies are accepted for this WebView only, so embedded content from
            // other hosts can keep its cookies.
            cookieManager.setAcceptThirdPartyCookies(this, true)

            webViewClient = object : WebViewClient() {
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    super.onReceivedError(view, request, error)
                    // Only a failure of the page itself swaps in the error view; failed images or
                    // scripts inside the page leave the page visible.
                    if (request.isForMainFrame) {
                        ui.status.showNetworkError { _, _ ->
                            onRefresh()
                        }
                    }
                }

                override fun onReceivedHttpError(
                    view: WebView,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)

                    if (request.isForMainFrame) {
                        // Any 4xx or 5xx status for the main document, such as 404 or 503, shows
                        // the same retry view as a connection failure, while a 3xx status does
                        // not.
                        if (errorResponse.statusCode in 400..599) {
                            ui.status.showNetworkError { _, _ ->
                                onRefresh()
                            }
                        }
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Phone links are handed to the dialer instead of the web view
                    return if (request?.url?.toString()?.startsWith("tel:") == true) {
                        // Returning true stops the WebView from trying to load the tel: URI as a
                        // page.
                        Navigator.dialUri(request.url)
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    updateProgress(newProgress)
                }

                override fun onReceivedTitle(view: WebView, title: String?) {
                    super.onReceivedTitle(view, title)
                }
            }
        }
    }

    /**
     * The bar hides once progress reaches its max, so with a max of 100, progress 100 sets GONE
     * and 70 keeps it VISIBLE. The animated setProgress overload is used only from API 24 on.
     */
    fun updateProgress(progress: Int) {
        ui.progress.apply {
            if (Build.VERSION.SDK_INT >= 24) this.setProgress(progress,true)
            else this.setProgress(progress)
            this.visibility = when {
                this.progress >= this.max -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    override fun loadData(resultList: Boolean) {
        // Clearing history before the load stops a later back press from returning to pages from
        // an earlier load.
        ui.webView.clearHistory()
        ui.webView.loadUrl(args.url)
        ui.status.clear()

        // Back first steps through the page history, and finish() runs only when the WebView has
        // no earlier page to return to.
        onBackPressedDispatcher.addCallback(this@VrWebViewActivity) {
            if (ui.webView.canGoBack()) ui.webView.goBack()
            else this@VrWebViewActivity.finish()
        }
    }

    override fun applyStatusBar() {
        setStatusBarStyle(transparent = false, darkText = false)
        // The status bar gets a solid black fill, paired with the light status bar text set by the
        // line above.
        window.statusBarColor= Color.BLACK
    }
}
