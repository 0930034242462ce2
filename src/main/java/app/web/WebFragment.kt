/*
 * Hosts a web page in a DWebView inside a fragment whose arguments carry the URL. initView
 * configures the view and copies args.url into currentUrl. loadData later clears the history and
 * loads that URL, and reload simply reruns loadData. The chrome client passes page progress to the
 * progress bar. NativeBridge lets page script ask for native navigation and answers through a
 * CompletionHandler. The lifecycle overrides pass pause, resume and destroy on to the web view.
 */
package app.web

import android.os.Build
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.view.isVisible
import com.prisavex.online.data.entity.CityEntity
import app.databinding3.WebPageBinding
import app.bridge.failResult
import app.bridge.successResult
import app.res.ids.LayoutIds
import ui.binding.ViewBindingDelegate
import navigation.Launcher
import navigation.Navigator
import org.json.JSONException
import org.json.JSONObject
import ui.base.BaseArgsFragment
import ui.base.RefreshListener
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

abstract class WebFragment<T : UrlParams> : BaseArgsFragment<T>(LayoutIds.webPage), RefreshListener {
    val ui by ViewBindingDelegate(WebPageBinding::class.java, this)
    /**
     * Holds the URL that loadData loads; it stays empty until initView copies it from the
     * arguments.
     */
    var currentUrl = ""
    override fun initView() {
        val webView = ui.webView
        setupWebView(webView)
        currentUrl = args.url
    }

    open fun setupWebView(webView: DWebView) {
        webView.settings.run {
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowContentAccess = true
            allowFileAccess = false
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

        }

        ui.webView.addJavascriptObject(NativeBridge(), null)
    }

    fun updateProgress(newProgress: Int) {
        ui.progressBar.run {
            // The animated setProgress overload exists only from API 24 (N), so older versions
            // assign the value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setProgress(newProgress, true)
            } else {
                progress = newProgress
            }
            // Hides the bar once progress reaches max, for example 100 of 100; any lower value
            // keeps it shown.
            isVisible = progress < max
        }
    }

    inner class NativeBridge {
        @JavascriptInterface
        @Throws(JSONException::class)
        fun pushNativePage(msg: Any, handler: CompletionHandler<JSONObject>) {
            msg.toString()
            (msg as JSONObject).apply {
                val param = this.getJSONObject("param")
                val path = optString("path")
                val city = param.optString("city")
                val nav = Navigator.navigateByPath(path, param.toString())
                if (nav.isSuccess()) {
                    handler.complete(successResult(this))
                    // A city is recorded only after navigation succeeds and only when it is not
                    // blank. PopRecentCityAction is handed to Launcher together with the
                    // navigation result so it can pop that city again.
                    if (!city.isNullOrBlank()) {
                        CityEntity.pushRecentCity(city)
                        Launcher.onResult(nav, PopRecentCityAction)
                    }
                } else {
                    handler.complete(failResult(this, "跳转失败"))
                }
            }
        }

    }

    /** Loads the page again from the start (login change, retry). */
    fun reload() {
        loadData(true)
    }

    /**
     * isInitialized is ignored; the history is cleared first so the back stack starts at
     * currentUrl.
     */
    override fun loadData(isInitialized: Boolean) {
        ui.webView.clearHistory()
        ui.webView.loadUrl(currentUrl)
        ui.statusView.clear()
    }

    override fun onDestroyView() {
        ui.webView.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        ui.webView.onPause()
        super.onPause()
    }

    /**
     * Mirrors onPause in reverse order: the fragment resumes first, then the web view.
     */
    override fun onResume() {
        super.onResume()
        ui.webView.onResume()
    }

}
