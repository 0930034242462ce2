/*
 * Pages through a floor plan's pictures (VR pictures included, via getIncludeVrPics) in a
 * ViewPager and keeps the title's "n/total" counter in step with the page. The user can save the
 * picture on the current page to the album, and below it the plan's info is shown with an optional
 * consult button that starts the clue navigation. The picture list is computed once and shared by
 * the title, the save action and the pager adapter, so a page index means the same picture
 * everywhere. Both background actions bracket their work with paired showLoading/hideLoading
 * increments on the same uiEvent.
 */
package com.prisavex.online.newhouse.layout

import android.annotation.SuppressLint
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.isInvisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import ui.binding.ViewBindingDelegate
import app.chat.navClue
import app.compose.ColorPalette
import app.compose.buttonShape
import app.image.BitmapSaver
import navigation.Navigator
import app.pictures.LayoutInfo
import app.pictures.PicturePagerAdapter
import app.state.EventTracker
import app.util.applyImageSize
import app.util.showToast
import coil.Coil
import coil.request.ImageRequest
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.NewHouseLayoutPictureArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.newhouse.getIncludeVrPics
import com.prisavex.online.newhouse.databinding.ActivityNewhouseLayoutPictureBinding
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext
import ui.base.BaseArgsActivity

/**
 * 户型详情图
 */
@PageView(page = EventTracker.Page2.NewHouseLayoutPicturePage)
@SuppressLint("SetTextI18n")
class NewHouseLayoutPictureActivity : BaseArgsActivity<NewHouseLayoutPictureArgs>() {

    private val uiDelegate = ViewBindingDelegate(ActivityNewhouseLayoutPictureBinding::class.java, this)

    private val ui by uiDelegate

    /**
     * Computed on first access and then reused, so every reader sees the same list.
     */
    private val picturesLazy by lazy {
        args.layoutBean.getIncludeVrPics()
    }

    private val pictures: List<PicturesBean>
        get() {
            return picturesLazy
        }

    /**
     * Saves the picture on the current pager page by loading it through Coil and handing the
     * bitmap to BitmapSaver.
     */
    private fun downLoadPic() {
        try {
            // Guards the index below; with no pictures, currentItem 0 would be out of range.
            if (pictures.isEmpty()) return
            val img = pictures[ui.viewPager.currentItem].url
                .applyImageSize(ImgSizeEnum.SZ_L800_600.size, true)
            if (img.isNullOrBlank()) return
            // Captured once so the matching hideLoading goes to the same object as showLoading.
            val event = uiEvent
            lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                event.showLoading.increment()
                // Hardware bitmaps are turned off so that the decoded result is a regular bitmap
                // whose pixels can be written out.
                val req = ImageRequest.Builder(this@NewHouseLayoutPictureActivity)
                    .data(img)
                    .allowHardware(false)
                    .build()
                val res = Coil.imageLoader(this@NewHouseLayoutPictureActivity).execute(req)
                val save = BitmapSaver.saveToAlbum(
                    this@NewHouseLayoutPictureActivity,
                    (res.drawable as? BitmapDrawable)?.bitmap
                )
                showToast(if (save) "图片保存成功" else "图片保存失败")
            }.invokeOnCompletion {
                // The completion handler runs whether the coroutine finishes, throws or is
                // cancelled, so the loading counter is always balanced.
                event.hideLoading.increment()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            showToast("图片保存失败")
        }
    }

    override fun initView() {
        // The position is zero-based, so position 0 of 5 pictures reads "1/5".
        ui.titleBar.setTitle("户型图 ${args.position + 1}/${pictures.size}")

        // Invisible rather than gone, so the layout keeps its space when there is nothing to save.
        ui.downloadView.isInvisible = pictures.isEmpty()
        ui.downloadView.setOnClickListener {
            downLoadPic()
        }

        ui.composeView.setContent {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                args.layoutBean.LayoutInfo()
                // The button appears only when layoutIm is exactly "YES"; a null imOperateBean
                // hides it.
                if (args.detailBean.imOperateBean?.layoutIm == "YES") {
                    // A null broker, or enableIM not true, falls back to the second label.
                    val text = if (args.detailBean.model.broker?.enableIM == true) "咨询经纪人" else "看房咨询"
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(top = 15.dp)
                            .fillMaxWidth()
                            .background(ColorPalette.color68, shape = buttonShape)
                            .composed {
                                // ignore clicks within 500 ms of the previous one
                                var lastClickTime by remember { mutableStateOf(0L) }
                                // lastClickTime starts at 0, so the first click always passes;
                                // after one accepted at 1000 ms, a click at 1400 ms (gap 400) is
                                // dropped and one at 1600 ms (gap 600) goes through.
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true,
                                    onClickLabel = null,
                                    role = null,
                                    onClick = {
                                        val currentTime = System.currentTimeMillis()
                                        if (currentTime - lastClickTime > 500) {
                                            val event = uiEvent
                                            // Navigation runs in a coroutine with the same
                                            // showLoading/hideLoading pairing as the picture save.
                                            lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                                                event.showLoading.increment()
                                                Navigator.navClue(
                                                    detailBean = args.detailBean,
                                                    clueType = ClueType.IM_IN_LAYOUT,
                                                    startEntranceType = StartEntranceType.HOUSE_TYPE_STAND,
                                                    isAutoSendHouse = true,
                                                    layoutBean = args.layoutBean
                                                )
                                            }.invokeOnCompletion {
                                                event.hideLoading.increment()
                                            }
                                            // Only accepted clicks move the timestamp, so dropped
                                            // clicks do not stretch the 500 ms window.
                                            lastClickTime = currentTime
                                        }
                                    }
                                )
                            }
                            .padding(vertical = 12.dp),
                        color = ColorPalette.color90,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // Registered before the adapter and the initial page are set, so that jump also updates
        // the title.
        ui.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                ui.titleBar.setTitle("户型图 ${position + 1}/${pictures.size}")
            }
        })
        // Given the same pictures list, so pager indices match those used by downLoadPic.
        ui.viewPager.adapter = PicturePagerAdapter(this, args.detailBean, pictures)
        // Must follow the adapter assignment, otherwise there are no pages to select.
        ui.viewPager.setCurrentItem(args.position, true)
    }

    /**
     * Nothing to load, since all data comes with the arguments.
     */
    override fun loadData(refresh: Boolean) {
    }

}
