/*
 * Reports an analytics event from web data to MobclickAgent, first filling in a missing extra
 * parameter.
 */
package com.prisavex.online.view.webview.data

import app.analytics.SdkInit
import androidx.annotation.Keep
import com.umeng.analytics.MobclickAgent
import app.util.application

@Keep
class UmengEventBean(
    /** 事件ID */
    private val eventId: String = "",

    /** 事件参数 */
    private val params: HashMap<String, String>
) {
    /** 上报友盟事件，缺少extra时用平台和房源类型补上 */
    fun onEvent() {
        val houseType = params["house_type"]
        // This writes into params itself, so house_type "NEW" with no extra gives an extra of
        // SdkInit.platform followed by "-NEW".
        if (params["extra"] == null) {
            if (houseType != null) {
                params["extra"] = "${SdkInit.platform}-${houseType}"
            }
        }

        // An empty eventId reports nothing.
        if (eventId.isNotEmpty()) {
            if (params.isEmpty()) MobclickAgent.onEvent(application, eventId)
            else MobclickAgent.onEvent(application, eventId, params)
        }
    }
}
