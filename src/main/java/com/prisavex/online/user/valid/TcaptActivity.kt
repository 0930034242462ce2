/*
 * Hosts a WebView that loads a bundled local HTML page with JavaScript enabled. The page sends its
 * result back through an object registered as "jsBridge". When the page calls getData with JSON
 * text, the text is parsed into TcaptRet on the main thread. It is then set as the activity
 * result, and the activity finishes. Null or empty data is ignored, and the page stays open. The
 * WebView is paused and resumed along with the activity.
 */
package com.prisavex.online.user.valid

import android.graphics.Color
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import bindings.WebViewBinding
import app.util.gson
import app.util.scope
import app.util.setResultAndFinish
import app.util.setStatusBarStyle
import ui.binding.ViewBindingDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.base.BaseActivity

class TcaptActivity : BaseActivity() {

    private val ui by ViewBindingDelegate(WebViewBinding::class.java, this)

    inner class JsBridge {

        @JavascriptInterface
        fun getData(data: String?) {
            // JavascriptInterface methods run on a WebView background thread, so the parsing and
            // finishing are moved to the main dispatcher.
            scope.launch(Dispatchers.Main) {
                "tcapt ret:\n ${data}"
                if (data.isNullOrEmpty()) {
                    return@launch
                }
                // TcaptRet has defaults for every field, so fields missing from the JSON keep
                // those defaults.
                val ret = gson.fromJson(data, TcaptRet::class.java)
                setResultAndFinish(ret)
            }
        }
    }

    override fun initView() {
        val webView = ui.webView
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true //设置是否使用预览模式加载页面
            cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存
            javaScriptEnabled = true
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = TcaptWebViewClient()
        // The page script must use this exact name to reach getData.
        webView.addJavascriptInterface(JsBridge(), "jsBridge")
        webView.loadUrl("file:///android_asset/tcapt.html")
    }

    override fun loadData(refresh: Boolean) {
    }

    override fun lockPortrait() {
    }

    override fun applyStatusBar() {
        setStatusBarStyle(true, true)
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView with the activity suspends its page work while the activity is not
        // visible.
        ui.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        ui.webView.onResume()
    }
}
