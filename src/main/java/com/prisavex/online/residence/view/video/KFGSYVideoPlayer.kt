/*
 * StandardGSYVideoPlayer subclass whose only change is supplying its own layout through
 * getLayoutId, while all other behaviour comes from the base class.
 */
package com.prisavex.online.residence.view.video

import android.content.Context
import android.util.AttributeSet
import app.res.ids.LayoutIds
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

class KFGSYVideoPlayer : StandardGSYVideoPlayer {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun clearFullscreenLayout() {
        super.clearFullscreenLayout()
    }

    override fun getLayoutId(): Int = LayoutIds.videoPlayer
}
