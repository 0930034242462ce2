/*
 * Turns a share request from a web page into a share call, where the request names a platform, a
 * content type and a ParamBean of share fields. share copies those fields into a ShareData and
 * picks a thumbnail. It then dispatches on contentType and, for images and web links, on platform
 * to a SHARE_MEDIA target.
 */
package com.prisavex.online.view.webview.data

import app.analytics.ShareData
import androidx.annotation.Keep
import ui.base.BaseActivity
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import ui.base.PlaceholderRes
import app.util.base64ToBitmap

@Keep
class ShareBean(
    val platform: String? = "",
    val contentType: String? = "",
    val params: ParamBean? = null
) {
    @Keep
    class ParamBean(
        val title: String? = "",
        val content: String? = "",
        val pictureUrl: String? = "",
        val url: String? = "",
        val path: String? = "",
        val base64Str: String? = "",
        val text: String = ""
    )

    /**
     * 按contentType和platform分享到微信
     */
    fun share(activity: BaseActivity) {
        /**
         * When params is null, nothing is shared at all.
         */
        params?.run {
            val shareData = ShareData().apply {
                this.title = this@run.title
                // Null or blank content becomes a single space, so content "  " gives the
                // description " ".
                description = content?.ifBlank { null } ?: " "
                this.url = this@run.url

                // 默认的图片放首位，在覆盖另外两种
                thumb = UMImage(app.util.application, PlaceholderRes.defaultThumb)

                if (!pictureUrl.isNullOrBlank()) {
                    thumb = UMImage(app.util.application, pictureUrl)
                }

                // This check comes last, so a base64 image wins over pictureUrl when both are
                // given.
                if (!base64Str.isNullOrBlank()) {
                    thumb = UMImage(activity, base64Str.base64ToBitmap())
                }
            }

            // 分享功能
            when (contentType) {
                "TEXT" -> {
                    shareData.shareText(activity, text)
                }
                "IMAGE" -> {
                    when (platform) {
                        "WECHAT" -> {
                            // 微信时，图片按照指定压缩
                            shareData.thumb?.compressStyle = UMImage.CompressStyle.SCALE
                            SHARE_MEDIA.WEIXIN
                        }
                        "WECHAT_TIMELINE" -> SHARE_MEDIA.WEIXIN_CIRCLE
                        else -> null
                    }?.let {
                        // Reached only for the two WeChat platform values, because any other
                        // platform maps to null and the image is not shared.
                        shareData.shareToPlatform(activity, it)
                    }
                }
                "WEB" -> {
                    when (platform) {
                        "WECHAT" -> {
                            shareData.shareTo(activity, SHARE_MEDIA.WEIXIN)
                        }
                        "WECHAT_TIMELINE" -> {
                            shareData.shareTo(activity, SHARE_MEDIA.WEIXIN_CIRCLE)
                        }
                    }
                }
                "WEBAPP" -> {
                    // Mini-program shares always go to WEIXIN and ignore platform, and any
                    // contentType not listed above falls through with no share.
                    shareData.miniPath = path
                    shareData.miniProgram = true
                    shareData.shareTo(activity, SHARE_MEDIA.WEIXIN)
                }
            }
        }
    }
}
