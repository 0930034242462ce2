/*
 * Exposes office search history to web pages in a bridged WebView. setupWebView registers an
 * OfficeBridge object after the base setup, and page script calls its three methods to read, add
 * to or clear the history held by an OfficeSearchEntity obtained through resolve. Each method
 * casts the script argument to JSONObject and answers through the CompletionHandler with a
 * successResult built from that json, the current history and a message.
 */
package com.prisavex.online.view.webview

import android.webkit.JavascriptInterface
import app.bridge.successResult
import com.prisavex.online.data.activity.WebArgs
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.entity.OfficeSearchEntity
import org.json.JSONObject
import app.util.resolve
import normevia.JsHandler
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * 写字楼webview
 */
class OfficeWebActivity : BaseWebViewActivity<WebArgs>() {

    override fun setupWebView(webView: DWebView) {
        super.setupWebView(webView)
        webView.addJavascriptObject(OfficeBridge(), null)
    }

    /**
     * js与native交互
     */
    inner class OfficeBridge : JsHandler() {
        /**
         * 数据-历史搜索：获取数据
         * @param msg js传入的参数
         * @param handler 回调，返回结果json
         */
        @JavascriptInterface
        fun getOfcSearch(msg: Any, handler: CompletionHandler<JSONObject>) {
            msg.toString()
            // The cast throws if script passes anything other than a JSONObject, so callers must
            // send an object even when no fields are read.
            val json = msg as JSONObject
            val myModel = resolve(OfficeSearchEntity::class, null) as OfficeSearchEntity
            handler.complete(successResult(json, myModel.history, "获取成功"))
        }


        /**
         * 数据-历史搜索：增加历史
         */
        @JavascriptInterface
        fun insertOfcSearch(msg: Any, handler: CompletionHandler<JSONObject>) {
            msg.toString()
            val json = msg as JSONObject
            // optString yields an empty string for a missing key, so a call without keyword or
            // entity still saves a SearchBean with empty fields.
            val keyword = json.optString("keyword")
            val entity = json.optString("entity")
            val myModel = resolve(OfficeSearchEntity::class, null) as OfficeSearchEntity
            val searchBean = SearchBean(entity = entity, keyword = keyword)
            myModel.saveHistory(searchBean)
            handler.complete(successResult(json, myModel.history, "获取成功"))
        }

        /**
         * 数据-历史搜索：清除历史
         */
        @JavascriptInterface
        fun clearOfc(msg: Any, handler: CompletionHandler<JSONObject>) {
            msg.toString()
            val json = msg as JSONObject
            val myModel = resolve(OfficeSearchEntity::class, null) as OfficeSearchEntity
            myModel.clearHistory()
            val myModelDetail = resolve(OfficeSearchEntity::class, null) as OfficeSearchEntity
            myModelDetail.clearHistory()
            handler.complete(successResult(json, myModelDetail.history, "清除成功"))
        }
    }

}
