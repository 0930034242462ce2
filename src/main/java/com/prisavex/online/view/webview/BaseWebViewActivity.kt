package com.prisavex.online.view.webview

import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.core.view.isVisible
import app.databinding3.WebViewBinding
import com.prisavex.online.data.activity.WebArgs
import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import ui.binding.ViewBindingDelegate
import wendu.dsbridge.DWebView

/**
 * H5 页面（WebPage：协议、广告、菜单、法拍、小区百科……）：标题栏下的 DSBridge 网页，加载 args.url。
 * 标题为空时用网页自己的标题；isHeadTitle 为 false 时不显示标题栏。子类在 [setupWebView] 里加自己的 js 对象。
 */
open class BaseWebViewActivity<T : WebArgs> : BaseArgsActivity<T>(), RefreshListener {

    val ui by ViewBindingDelegate(WebViewBinding::class.java, this)

    override fun initView() {
        ui.titleBar.isVisible = args.isHeadTitle
        ui.titleBar.setTitle(args.title)
        setupWebView(ui.webView)
        // 返回先回退网页历史，没有可回退的页面时关闭
        onBackPressedDispatcher.addCallback(this) {
            if (ui.webView.canGoBack()) ui.webView.goBack() else finish()
        }
    }

    open fun setupWebView(webView: DWebView) {
        webView.settings.run {
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowContentAccess = true
            allowFileAccess = true
            setGeolocationEnabled(true)
            useWideViewPort = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        WebView.setWebContentsDebuggingEnabled(false)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                updateProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                super.onReceivedTitle(view, title)
                if (args.title.isBlank()) ui.titleBar.setTitle(title)
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                // 只有页面本身加载失败才显示错误页，图片、脚本失败不影响
                if (request.isForMainFrame) {
                    ui.statusView.showNetworkError { _, _ -> onRefresh() }
                }
            }
        }
    }

    fun updateProgress(newProgress: Int) {
        ui.progressBar.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setProgress(newProgress, true)
            } else {
                progress = newProgress
            }
            isVisible = progress < max
        }
    }

    override fun loadData(isRefresh: Boolean) {
        ui.webView.clearHistory()
        ui.webView.loadUrl(args.url)
        ui.statusView.clear()
    }

    override fun onPause() {
        ui.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        ui.webView.onResume()
    }

    override fun onDestroy() {
        ui.webView.destroy()
        super.onDestroy()
    }
}
