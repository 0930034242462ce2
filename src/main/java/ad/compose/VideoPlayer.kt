/*
 * Plays one URL through a MediaPlayer into a TextureView and exposes its progress as Compose
 * state. The constructor sets the data source and listeners and registers a cleanup that releases
 * the player and surface when the lifecycle is destroyed. play and pause move the state machine:
 * play prepares, starts or rebuilds the player after an error, and pause either pauses playback
 * or, while buffering, sets a flag that onPrepared honours. The surface reaches the player through
 * the TextureView listener, and size changes rescale the view so the video fills it with centre
 * cropping.
 */
package ad.compose

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LifecycleOwner
import app.lifecycle2.observeLifecycleWhenDestroyed
import kotlin.math.max

class VideoPlayer(lifecycleOwner: LifecycleOwner, url: String) : MediaPlayer.OnPreparedListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
    TextureView.SurfaceTextureListener {

    val mediaPlayer = MediaPlayer()
    private var textureView: TextureView? = null
    private val videoUrl = url
    private var videoSurface: Surface? = null
    /**
     * Set by pause() while Buffering and cleared by play(). onPrepared reads it to end in Paused
     * instead of starting.
     */
    private var pausePending = false
    /**
     * This is snapshot state, so composables that read it, such as the buffering spinner,
     * recompose whenever it changes.
     */
    var state by mutableStateOf(PlayerState.UnPrepare)

    init {
        mediaPlayer.apply {
            setDataSource(url)
            setOnPreparedListener(this@VideoPlayer)
            setOnErrorListener(this@VideoPlayer)
            setOnVideoSizeChangedListener(this@VideoPlayer)
        }.also {
            // After this cleanup the MediaPlayer has been released, so no method of this instance
            // should be called again.
            lifecycleOwner.lifecycle.observeLifecycleWhenDestroyed {
                state = PlayerState.UnPrepare
                mediaPlayer.reset()
                mediaPlayer.release()
                videoSurface?.release()
            }
        }
    }

    /**
     * Keeps one TextureView per player and creates it on the first call. The view is detached from
     * any previous parent because a View can have only one parent, which lets the same view be
     * added to a new container.
     */
    fun obtainTextureView(context: Context): TextureView {
        var view = textureView
        if (view == null) {
            view = TextureView(context)
            textureView = view
            view.surfaceTextureListener = this
        }
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
        return view
    }

    /**
     * Mute is applied before the state switch. onEvent is called only for the three states that
     * start work.
     */
    fun play(isMute: Boolean, onEvent: () -> Unit = {}) {
        setMuted(isMute)
        // Only UnPrepare, Paused and Error act. Buffering only cancels a pending pause, Playing is
        // ignored, and onEvent is not called for either.
        when (state) {
            PlayerState.UnPrepare -> {
                onEvent()
                state = PlayerState.Buffering
                // prepareAsync returns at once, and onPrepared later moves the state to Playing or
                // Paused.
                mediaPlayer.prepareAsync()
            }
            PlayerState.Paused -> {
                onEvent()
                state = PlayerState.Playing
                mediaPlayer.start()
            }
            PlayerState.Error -> {
                onEvent()
                pausePending = false
                state = PlayerState.Buffering
                // After reset the player is idle and needs its data source again before preparing.
                // The existing surface is reattached only while the TextureView is available.
                mediaPlayer.reset()
                mediaPlayer.setDataSource(videoUrl)
                setMuted(isMute)
                if (textureView?.isAvailable == true) videoSurface?.let { mediaPlayer.setSurface(it) }
                mediaPlayer.prepareAsync()
            }
            PlayerState.Buffering -> pausePending = false
            else -> {}
        }
    }

    /**
     * The comparison uses enum order, so Playing, Paused and Error all pass it, but isPlaying
     * narrows the match to a player that is really playing. Pausing while Buffering only sets
     * pausePending.
     */
    fun pause() {
        if (state >= PlayerState.Playing && mediaPlayer.isPlaying) {
            state = PlayerState.Paused
            mediaPlayer.pause()
        }
        if (state == PlayerState.Buffering) pausePending = true
    }

    /**
     * Muted sets both channels to 0, otherwise both go to full volume 1.
     */
    fun setMuted(isMute: Boolean) {
        val volume = if (isMute) 0F else 1F
        mediaPlayer.setVolume(volume, volume)
    }

    override fun onPrepared(mp1: MediaPlayer) {
        if (pausePending) {
            state = PlayerState.Paused
        } else {
            state = PlayerState.Playing
            mediaPlayer.start()
        }
        pausePending = false
        // Looping is set on every prepare, including the one after an error rebuild, so playback
        // wraps to the start instead of completing.
        mediaPlayer.isLooping = true
    }

    override fun onError(p0: MediaPlayer?, p1: Int, p2: Int): Boolean {
        "p1:$p1 p2:$p2"
        state = PlayerState.Error
        // Returning true marks the error as handled, so the completion listener is not called. A
        // later play() resets the player and prepares it again.
        return true
    }

    /**
     * The new Surface is handed to the player before the previous one is released, so the player
     * is never left holding a released surface.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, p1: Int, p2: Int) {
        val old = videoSurface
        videoSurface = Surface(surface).also { mediaPlayer.setSurface(it) }
        old?.release()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, p1: Int, p2: Int) {}

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once this returns.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun onVideoSizeChanged(player: MediaPlayer?, p1: Int, p2: Int) {
        updateTransform()
    }

    /**
     * Precondition: obtainTextureView must have created the view, or the !! calls throw. Example
     * with a 1920x1080 video in a 1080x1080 view: preScale undoes the default stretch back to
     * 1920x1080, preTranslate shifts it by (-420, 0) to centre it, and ratio = max(0.5625, 1.0) =
     * 1.0. The height therefore fills the view and 420 px are cropped from each side.
     */
    fun updateTransform() {
        val videoWidth = mediaPlayer.videoWidth.toFloat()
        val videoHeight = mediaPlayer.videoHeight.toFloat()
        val textureWidth = textureView!!.width.toFloat()
        val textureHeight = textureView!!.height.toFloat()
        val matrix = Matrix()
        // 取较大的缩放比，使视频铺满视图（居中裁剪）
        val ratio = max(textureWidth / videoWidth, textureHeight / videoHeight)
        // 注意以下函数先前调用的影响后者, 所以先预设偏移
        // 内容坐标系中心点与视口坐标系中心点对齐
        matrix.preTranslate(
            (textureWidth - videoWidth) / 2, (textureHeight - videoHeight) / 2
        )
        // 由于预设了偏移，此时新的内容坐标系与初始化时的视口坐标系对齐
        matrix.preScale(
            videoWidth / textureWidth, videoHeight / textureHeight
        )
        // 经历初始化preScale 新的内容坐标系与初始化时的视口坐标系对齐，
        // 现在写的 postScale 的目的是对内容坐标系进行缩放，注意视口坐标系是不会被缩放的
        // 内容坐标系与视口坐标系对齐的前提是其与视口坐标系的宽高比是一致的
        matrix.postScale(ratio, ratio, textureWidth / 2, textureHeight / 2)
        textureView!!.setTransform(matrix)
        textureView!!.postInvalidate()
    }

    /**
     * Declaration order matters because pause() compares states with >=.
     */
    enum class PlayerState {
        UnPrepare, // 未得到首帧
        Buffering, // 开始缓冲数据
        Playing, // 播放中
        Paused,  // 暂停播放
        Error   // 播放失败
        ;
    }
}
