/*
 * Turns the intent of an opened push notification into typed payloads. parseExtra finds the raw
 * JSON, reports the open to the push SDK and reads the nested n_extras string into Extra. The two
 * extension functions then decode Extra.content a second time, as a chat or a web payload.
 */
package com.prisavex.online.push

import android.content.Intent
import androidx.annotation.Keep
import cn.jpush.android.api.JPushInterface
import org.json.JSONObject
import app.util.application
import app.util.moshi

object JPushUtil {
    fun parseExtra(intent: Intent): Extra? {
        // The intent's data URI is tried first; the bundle value is only a fallback when that is
        // null or blank.
        var extra: String? = intent.data?.toString()
        //data 为空时，从极光推送的 JMessageExtra 取消息
        if (extra.isNullOrBlank()) {
            if (intent.extras != null) {
                extra = intent.extras!!.getString("JMessageExtra")
            }
        }
        //return if EXTRA value is blank
        if (extra.isNullOrBlank()) return null

        try {
            val jObject = JSONObject(extra)
            val msgId = jObject.optString("msg_id")
            // optInt gives 0 when the key is absent, and toByte keeps only the low 8 bits, so 300
            // would become 44.
            val romType = jObject.optInt("rom_type").toByte()
            val extras = jObject.optString("n_extras")
            // Reported with the full raw JSON before decoding, so the open is counted even when
            // n_extras later fails to parse.
            JPushInterface.reportNotificationOpened(application, msgId, romType, extra)
            var result: Extra? = null
            try {
                result = moshi.adapter(Extra::class.java).fromJson(extras)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return result
        } catch (e: Throwable) {
            return null
        }
    }

    fun Extra.parseChatExtra(): ChatExtra? {
        // Returns null both when content is null and when it is not valid chat JSON; the error is
        // only printed.
        var extra: ChatExtra? = null
        val content = this.content
        if (content != null) {
            try {
                extra = moshi.adapter(ChatExtra::class.java).fromJson(content)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return extra
    }

    fun Extra.parseWebExtra(): WebExtra? {
        var extra: WebExtra? = null
        val content = this.content
        if (content != null) {
            try {
                extra = moshi.adapter(WebExtra::class.java).fromJson(content)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return extra
    }


    @Keep
    class Extra(val type: String?, val content: String?)

    //聊天
    @Keep
    class ChatExtra(
        val fromName: String? = null,
        val fromPhone: String? = null,
        val fromPhoto: String? = null,
        val fromUserId: String
    )

    //网页
    @Keep
    class WebExtra(
        val url: String,
        val title: String? = null,
        val isHeadTitle: Boolean? = null
    )
}
