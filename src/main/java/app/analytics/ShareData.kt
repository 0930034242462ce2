/*
 * Holds one share's content and sends it through Umeng's ShareAction. openShareBoard shows a
 * WeChat and WeChat Moments board. Each pick runs the optional callback and then shareTo, which
 * stores the platform, creates a fresh ShareCallback and chooses mini-program or web-page media.
 * shareMiniProgram and shareWebPage read shareMedia and shareCallback, so shareTo must set them
 * first. shareToPlatform and shareText set their own callback and share an image or text directly.
 */
package app.analytics

import android.app.Activity
import android.text.TextUtils
import app.util.color
import app.util.showAppToast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import java.lang.ref.WeakReference
import ui.base.getService

class ShareData {
    var thumb: UMImage? = null
    var title: String? = null
    var description: String? = null
    var url: String? = null
    /**
     * Honoured only for WeChat chat shares, and only when miniPath is non-empty.
     */
    var miniProgram = false
    var miniPath: String? = null
    private var shareCallback: ShareCallback? = null
    /**
     * lateinit: reading it before shareTo assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var shareMedia: SHARE_MEDIA

    /**
     * Keeps the activity only through a weak reference; onError shows a failure toast and forwards
     * any non-null throwable to getService().onError.
     */
    class ShareCallback(activity: Activity?) : UMShareListener {
        val TAG = "CustomerShareAction"

        private val activityRef: WeakReference<Activity?> = WeakReference(activity)

        override fun onStart(share_media: SHARE_MEDIA?) {
            StringBuilder().append(share_media).append(" 分享onStart")
        }

        override fun onResult(share_media: SHARE_MEDIA?) {
            StringBuilder().append(share_media).append(" 分享onResult")
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            StringBuilder().append(share_media).append(" 分享onError")
            showAppToast("分享失败")
            throwable?.let {
                getService().onError(it)
            }
        }

        override fun onCancel(share_media: SHARE_MEDIA?) {
            StringBuilder().append(share_media).append(" 分享取消")
        }
    }


    fun openShareBoard(activity: Activity?, callback: ((SHARE_MEDIA) -> Unit)?) {
        val config = ShareBoardConfig().apply {
            setIndicatorVisibility(false)
            setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
            setShareboardBackgroundColor(color(android.R.color.white))
        }
        ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .setShareboardclickCallback { snsPlatform, shareMedia ->
                if (callback != null) {
                    callback(shareMedia)
                }
                shareTo(activity, shareMedia)
            }
            .open(config)
    }

    /**
     * Only the thumb image is shared; title, description and url are not used.
     */
    fun shareToPlatform(activity: Activity?, share_media: SHARE_MEDIA) {
        shareCallback = ShareCallback(activity)
        ShareAction(activity)
            .setPlatform(share_media)
            .withMedia(thumb)
            .setCallback(shareCallback)
            .share()
    }

    fun shareText(activity: Activity?,text: String) {
        shareCallback = ShareCallback(activity)
        ShareAction(activity)
            .withText(text)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(shareCallback)
            .share()
    }

    /**
     * Builds the card from url, thumb, title, description and miniPath, reusing whatever
     * shareCallback is already set.
     */
    fun shareMiniProgram(activity: Activity?) {
        val umMin = UMMin(url)
        umMin.setThumb(thumb)
        umMin.setTitle(title)
        umMin.setDescription(description)
        umMin.setPath(miniPath)
        //小程序原始id,在微信平台查询
        umMin.userName = "YOUR_MINI_PROGRAM_ID"
        ShareAction(activity)
            .withMedia(umMin)
            .setPlatform(shareMedia)
            .setCallback(shareCallback)
            .share()
    }

    fun shareWebPage(activity: Activity?) {
        val web = UMWeb(url)
        web.title = title
        web.setThumb(thumb)
        web.description = description
        ShareAction(activity).withMedia(web)
            .setPlatform(shareMedia)
            .setCallback(shareCallback)
            .share()
    }

    fun shareTo(activity: Activity?, share_media: SHARE_MEDIA) {
        shareMedia = share_media
        shareCallback = ShareCallback(activity)
        // Example: WEIXIN with miniProgram true and miniPath /p?id=1 goes to shareMiniProgram;
        // WEIXIN_CIRCLE or an empty miniPath falls to shareWebPage.
        if (SHARE_MEDIA.WEIXIN == share_media && miniProgram && !TextUtils.isEmpty(miniPath)) {
            shareMiniProgram(activity)
        } else {
            shareWebPage(activity)
        }
    }
}
