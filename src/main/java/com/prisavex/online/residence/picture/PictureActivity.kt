/*
 * Shows a listing's pictures and videos in a full-screen pager, with category tabs, a title
 * counter, download to the album, and optional gallery and consult entries. The list from args is
 * grouped by type into tabs, and PictureAdapter feeds the ViewPager. Page changes select the
 * matching tab, update the title and start or release video. Tab selection jumps the pager to the
 * group's first item. Two flags stop these two listeners from triggering each other. A shared
 * companion counter, compared with each instance's own index, decides on resume whether paused
 * video continues or restarts.
 */
package com.prisavex.online.residence.picture

import adapter.PictureAdapter
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import ui.base.BaseArgsActivity
import app.chat.navClue
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PictureGalleryArgs
import com.prisavex.online.data.activity.PictureGalleryPage
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.groupByType
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.residence.view.video.KFVideoView
import databinding.ActivityHousePictureBinding
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.Navigator
import player.VideoManager
import app.image.BitmapSaver
import app.state.EventTracker
import app.state.FilterStateHolder
import app.util.applyImageSize
import app.util.setStatusBarStyle
import app.util.showToast
import ui.binding.ViewBindingDelegate

/**
 * Reports the gallery page as its filterState, which is also the page passed to EventTracker.
 */
class PictureActivity : BaseArgsActivity<PictureArgs>(), FilterStateHolder {

    companion object {
        /**
         * Counts the gallery instances created since the last reset and is shared by every
         * instance. It is incremented on ON_CREATE and set back to 0 only when the instance whose
         * index is 1 is destroyed.
         */
        var count = 0
    }

    private val ui: ActivityHousePictureBinding by ViewBindingDelegate(ActivityHousePictureBinding::class.java, this)
    /**
     * Tabs are added in this list's order, so a tab position is also an index into this list.
     */
    private val groupedTypes by lazy { args.picList.groupByType() }
    private val picList by lazy { args.picList }
    private val startPosition by lazy { args.position }

    private lateinit var pagerAdapter: PictureAdapter
    /**
     * Holds the value of count when this instance received ON_CREATE. It stays equal to count only
     * while no later gallery has been created.
     */
    private var instanceIndex = 0
    /**
     * Set when a tab tap moves the pager, so that the resulting onPageSelected does not re-select
     * a tab.
     */
    private var pagerScrolling = false
    /**
     * Set when a page change selects a tab, so that onTabSelected does not move the pager back to
     * that group's first item.
     */
    private var tabMismatch = false
    private var wasPlayingOnPause = false  // 记录 pause 时是否在播放

    /**
     * Indexes picList by the pager's current item, so it throws if the list is empty.
     */
    private val currentPicture get() = picList[ui.viewPager.currentItem]

    override val filterState get() = EventTracker.Page2.GalleryPage

    override fun initView() {
        val params = HashMap<String, Any?>()
        val bizType = args.bizType
        if (null != bizType) {
            params["bizType"] = bizType
        }
        EventTracker.trackPage(filterState, map = params)

        onBackPressedDispatcher.addCallback(this) {
            // If VideoManager used the back press to leave fullscreen video, the activity stays
            // open.
            if (!VideoManager.backFromFullscreen(this@PictureActivity)) {
                finish()
            }
        }

        // 下载当前图片
        var lastClickTime = System.currentTimeMillis()
        ui.tvDown.setOnClickListener {
            val now = System.currentTimeMillis()
            // Clicks are ignored within 300 ms of the last accepted click. Because lastClickTime
            // starts at the current time, clicks within 300 ms of initView are ignored as well.
            if (now - lastClickTime > 300) {
                downloadPic()
                lastClickTime = now
            }
        }

        // 小区类型显示相册入口
        args.bizType?.apply {
            ui.imageView.isVisible = this == HouseTypeEnum.GARDEN
            var lastClickTime = System.currentTimeMillis()
            ui.imageView.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 300) {
                    val params = PictureGalleryArgs(args.houseDetail!!, args.picList)
                    Navigator.navigate(PictureGalleryPage::class, params)
                    lastClickTime = now
                }
            }
        }

        ui.tabType.isVisible = args.showTabTitle

        for (bean in groupedTypes) {
            // Each tab reads as the group text followed by its size, for example "name(3)" for a
            // group of three items.
            val tab = ui.tabType.newTab().setText("${bean.tabText}(${bean.tabList.size})")
            ui.tabType.addTab(tab)
        }

        //图片 & 视频列表
        pagerAdapter = PictureAdapter(this, args.houseDetail, picList, args.position, ::logPlayEvent)

        // The listeners are added before setupPager. A non-zero start position then fires
        // onPageSelected, which syncs the tab and title for that page.
        addPictureTypeTab()
        setupPager()

        // 新房详情: 咨询入口
        (args.houseDetail as? NewHouseDetailBean)?.let { houseDetail ->
            ui.consult.text = if (houseDetail.model.broker?.enableIM == true) "咨询经纪人" else "看房咨询"

            // The consult entry is shown only when pictureIm is exactly "YES".
            ui.consult.isVisible = houseDetail.imOperateBean?.pictureIm == "YES"

            var lastClickTime = System.currentTimeMillis()
            ui.consult.setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 300) {
                    // Captures uiEvent once, so the hide call is paired with the same object as
                    // the show call.
                    val event = uiEvent
                    lifecycleScope.async {
                        event.showLoading.increment()
                        val isVideo = currentPicture.isVideo
                        val str = "我正在查看${houseDetail.model.garden?.name}" +
                                "的${currentPicture.videoTypeDesc}视频，您可以给我详细讲解下吗？"
                        // Videos use VIDEO_SEE_HOUSE and pictures HOUSE_PHOTO, and the prepared
                        // question text is auto-sent only for videos.
                        val entranceType = (if (isVideo) StartEntranceType.VIDEO_SEE_HOUSE else null)
                            ?: StartEntranceType.HOUSE_PHOTO
                        Navigator.navClue(
                            houseDetail,
                            ClueType.IM_IN_PICTURE,
                            entranceType,
                            true,
                            autoSendText = listOf(str).takeIf { isVideo }
                        )
                    }.invokeOnCompletion {
                        // invokeOnCompletion runs on success, failure or cancellation, so the
                        // loading counter stays balanced.
                        event.hideLoading.increment()
                    }

                    lastClickTime = now
                }
            }
        }
        // If the activity has already reached CREATED, LifecycleRegistry delivers ON_CREATE to
        // this new observer on registration, which assigns instanceIndex.
        addLifeObserver()
    }

    // 生命周期处理. (视频播放的问题)
    private fun addLifeObserver() {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // 记录 pause 时是否有视频在播放
                    if (VideoManager.getPlayer().isPlaying) {
                        // This only ever sets the flag; ON_RESUME clears it again.
                        wasPlayingOnPause = true
                    }
                    VideoManager.releaseAllVideos()
                }

                Lifecycle.Event.ON_RESUME -> {
                    if (wasPlayingOnPause) {
                        // Example: gallery A gets index 1 and gallery B opened on top gets index
                        // 2, so count is 2. When B closes, count stays 2 because only index 1
                        // resets it. A then resumes with 1 ≠ 2 and restarts its own video instead
                        // of resuming the shared player.
                        if (count == instanceIndex) {
                            // 当前界面是最后打开的图集, 直接恢复播放
                            VideoManager.onResume()
                        } else {
                            // 否则重新开始播放当前页的视频
                            val view = ui.viewPager.findViewWithTag<View?>(ui.viewPager.currentItem)
                            if (view is KFVideoView) {
                                lifecycleScope.launch {
                                    if (currentPicture.isVideo) {
                                        delay(50)
                                        logPlayEvent()
                                        view.startPlayer()
                                    }
                                }
                            }
                        }
                    }
                    wasPlayingOnPause = false
                }

                Lifecycle.Event.ON_DESTROY -> {
                    "count:$count"
                    // 小于2说明是最后一个图集界面退出
                    if (instanceIndex == 1) {
                        // Destroying any other instance leaves count unchanged.
                        count = 0
                    }
                }

                Lifecycle.Event.ON_CREATE -> {
                    // count++ and the assignment below give this instance the next number.
                    count++
                    instanceIndex = count
                }

                else -> {}
            }
        }})
    }

    // 视频播放统计: 播放回调 或 切换到新的视频播放时
    private fun logPlayEvent() {
        // Writes videoId into logParams itself, then passes a copy to the tracker. Nothing happens
        // when logParams is null.
        args.logParams?.apply {
            this["videoId"] = currentPicture.videoId
            EventTracker.VideoTracker.trackPlayVideo(HashMap(this))
        }
    }

    private fun setupPager() {
        // With an empty list the pager is given no adapter, and the title is not set.
        if (picList.isNotEmpty()) {
            updateTitle(picList[0])
            ui.viewPager.adapter = pagerAdapter
            // Keeps two pages on each side of the current page alive.
            ui.viewPager.offscreenPageLimit = 2
            ui.viewPager.background = null
            ui.viewPager.setCurrentItem(startPosition, true)
        }
    }

    private fun addPictureTypeTab() {
        try {
            ui.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    val pictureBean = picList[position]
                    val matchTab = tabIndexOf(pictureBean)
                    if (!pagerScrolling) {
                        // Example: swiping from the last item of group 0 to the first of group 1
                        // gives matchTab 1 while tab 0 is selected. The flag is set, tab 1 is
                        // selected, and onTabSelected clears the flag without moving the pager. A
                        // matchTab of -1 yields no tab, so nothing is selected.
                        tabMismatch = matchTab != ui.tabType.selectedTabPosition
                        if (tabMismatch) {
                            // Posted so that the tab changes after this callback returns.
                            ui.tabType.post {
                                val needTab = ui.tabType.getTabAt(matchTab)
                                needTab?.select()
                            }
                        }
                    }
                    pagerScrolling = false
                    updateTitle(pictureBean)
                    // 适配器回调
                    pagerAdapter.setCurrentPosition(position)
                    // 如果当前是是视频, 设置页就开始播放
                    val currentView = ui.viewPager.findViewWithTag<View?>(position)
                    // Only a KFVideoView page can start playback; any other page releases all
                    // videos.
                    if (currentView is KFVideoView) {
                        lifecycleScope.launch {
                            if (!currentPicture.isVideo) {
                                VideoManager.releaseAllVideos()
                            } else {
                                delay(50)
                                logPlayEvent()
                                currentView.startPlayer()
                            }
                        }
                    } else {
                        VideoManager.releaseAllVideos()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            ui.tabType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (!tabMismatch) {
                        pagerScrolling = true
                        // Jumps to the selected group's first item without animation.
                        val target = groupedTypes[ui.tabType.selectedTabPosition]
                        ui.viewPager.setCurrentItem(target.tabFirstIndex, false)
                    }
                    tabMismatch = false
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Returns the position of the first group containing an item equal to bean, or -1 if none
     * does.
     */
    private fun tabIndexOf(bean: PicturesBean): Int {
        var index = 0
        for (group in groupedTypes) {
            val tabIndexOfPic = group.tabList.indexOf(bean)
            if (tabIndexOfPic >= 0) {
                // 返回所在分组的下标
                return index
            }
            index++
        }
        return -1
    }

    private fun updateTitle(bean: PicturesBean) {
        for (group in groupedTypes) {
            val tabIndexOfPic = group.tabList.indexOf(bean)
            if (tabIndexOfPic >= 0) {
                break
            }
        }
        val indexOf = picList.indexOf(bean)
        // The counter uses the first item equal to bean. For example, the third of ten items shows
        // the title followed by "3/10".
        ui.secondaryText.text = "${args.title} ${indexOf + 1}/${picList.size}"
    }

    private fun downloadPic() {
        try {
            // 下载800*600的图片
            val url = currentPicture.url.applyImageSize(ImgSizeEnum.SZ_L800_600.size, true)
            if (url.isNullOrBlank()) return
            val event = uiEvent
            lifecycleScope.async {
                event.showLoading.increment()
                val request = ImageRequest.Builder(this@PictureActivity)
                    .data(url)
                    .allowHardware(false)
                    .build()
                val result = Coil.imageLoader(this@PictureActivity).execute(request)
                // The bitmap is null when the result is not a BitmapDrawable, and the null is
                // still passed to the saver.
                val bitmap = (result.drawable as? BitmapDrawable)?.bitmap
                val saved = try {
                    BitmapSaver.saveToAlbum(this@PictureActivity, bitmap)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A throwing saver is reported through the same failure toast.
                    false
                }
                this@PictureActivity.showToast(
                    if (saved) "图片保存成功" else "图片保存失败"
                )
            }.invokeOnCompletion {
                event.hideLoading.increment()
            }
        } catch (e: Throwable) {
            // Catches errors thrown before the coroutine starts, such as while building the URL.
            e.printStackTrace()
            this.showToast("图片保存失败")
        }
    }

    override fun applyStatusBar() {
        // Uses an opaque status bar with light text.
        setStatusBarStyle(transparent = false, darkText = false)
    }

    /**
     * Leaves lockPortrait empty, and loadData below does nothing either.
     */
    override fun lockPortrait() {}
    override fun loadData(isRefresh: Boolean) {}
}
