package player

import android.content.Context
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * The one video player the picture pages share (GSYVideoPlayer's manager): only one video plays at
 * a time, and leaving or pausing a page stops it.
 */
object VideoManager {
    fun getPlayer(): GSYVideoManager = GSYVideoManager.instance()

    /** Leaves full-screen video; true when a video was full screen (back is then handled). */
    fun backFromFullscreen(context: Context): Boolean = GSYVideoManager.backFromWindowFull(context)

    fun releaseAllVideos() = GSYVideoManager.releaseAllVideos()

    fun onResume() = GSYVideoManager.onResume()
}
