/*
 * Hosts a KFGSYVideoPlayer inflated from VideoBinding and configures it once during construction.
 * The mute state lives in DevicePreference.videoMute. Tapping the ivThumb icon toggles that
 * preference, and setVoiceSwitch applies it to both the player manager and the icon. Callers then
 * give a URL to setVideoSource and drive playback with startPlayer and pausePlayer.
 */
package com.prisavex.online.residence.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.databinding2.VideoBinding
import app.res.ids.IconIds
import com.prisavex.online.data.preferences.DevicePreference
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

class KFVideoView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initPlayer during init, before setVoiceSwitch first reads it.
     */
    lateinit var gsyVideoManager: GSYVideoManager

    /**
     * Inflating attaches the layout to this view; the first access, from initPlayer, triggers it.
     */
    private val binding by lazy { VideoBinding.inflate(LayoutInflater.from(getContext()), this, true) }

    private val videoPlayer: KFGSYVideoPlayer by lazy { binding.video }

    init {
        initPlayer()
    }


    val thumbImageView: ImageView
        get() = videoPlayer.thumbImageView as ImageView

    fun initPlayer() {
        // This must come before bindListeners, because setVoiceSwitch there uses gsyVideoManager.
        gsyVideoManager = videoPlayer.gsyVideoManager as GSYVideoManager
        val imageView = ImageView(videoPlayer.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The default thumbnail is replaced by a center-cropped ImageView, which thumbImageView
        // exposes to callers.
        videoPlayer.thumbImageView = imageView
        videoPlayer.setRotateViewAuto(false) // 小屏不自动旋转播放时间
        videoPlayer.isNeedLockFull = false
        videoPlayer.seekRatio = 1F
        videoPlayer.setIsTouchWiget(false)
        videoPlayer.titleTextView.isVisible = false
        videoPlayer.backButton.isVisible = false
        videoPlayer.shrinkImageRes = IconIds.shrink
        videoPlayer.enlargeImageRes = IconIds.enlarge
        videoPlayer.isLockLand = true
        videoPlayer.setAutoFullWithSize(false)
        videoPlayer.setReleaseWhenLossAudio(false) // 失去焦点播放声音
        videoPlayer.isShowFullAnimation = true
        videoPlayer.isLooping = true
        bindListeners()
    }

    fun pausePlayer() {
        videoPlayer.onVideoPause()
    }

    fun startPlayer() {
        videoPlayer.startPlayLogic()
    }

    fun bindListeners() {
        // 切换声音开关
        binding.ivThumb.setOnClickListener {
            // The toggled value is written to the preference, so it carries over to other
            // instances that read it.
            DevicePreference.videoMute = !DevicePreference.videoMute
            setVoiceSwitch(DevicePreference.videoMute)
        }

        videoPlayer.fullscreenButton.setOnClickListener {
            videoPlayer.startWindowFullscreen(videoPlayer.context, true, true)
        }

        videoPlayer.setBackFromFullScreenListener { videoPlayer.clearFullscreenLayout() }
        setVoiceSwitch(DevicePreference.videoMute)

        videoPlayer.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(
                url: String,
                vararg objects: Any
            ) {
                // The stored mute state is reapplied whenever a video is prepared, so each new
                // source starts muted or unmuted to match it.
                setVoiceSwitch(DevicePreference.videoMute)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setVideoSource(videoUrl: String) {
        // Caches while playing and passes an empty title.
        videoPlayer.setUp(videoUrl, true, "")
    }

    /**
     * Despite the name, true means muted: with videoMute true the manager mutes and the icon is
     * left unselected.
     */
    fun setVoiceSwitch(open: Boolean) {
        binding.ivThumb.isSelected = !open
        gsyVideoManager.setNeedMute(open)
    }
}
