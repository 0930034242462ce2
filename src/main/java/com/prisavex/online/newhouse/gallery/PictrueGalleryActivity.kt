/*
 * Shows a picture gallery as a Compose screen, with images grouped by type under a title chosen
 * from the business type. A tap opens the picture page at the item's position across all groups,
 * and a video tap is tracked first. A page view carrying the business type is tracked once when
 * the view is set up.
 */
package com.prisavex.online.newhouse.gallery

import album.GalleryListScreen
import app.compose.setActivityContent
import app.state.EventTracker
import app.state.FilterStateHolder
import com.prisavex.online.data.activity.PictureArgs
import com.prisavex.online.data.activity.PictureGalleryArgs
import com.prisavex.online.data.activity.PicturePage
import com.prisavex.online.data.bean.groupByType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator
import ui.base.BaseArgsActivity

class PictrueGalleryActivity : BaseArgsActivity<PictureGalleryArgs>(), FilterStateHolder {

    /**
     * Grouped once and reused by both the screen and the click handler, so the position computed
     * on click matches what was displayed.
     */
    private val groupedImages by lazy { args.picList.groupByType() }

    override val filterState: EventTracker.Page2 get() {
        return EventTracker.Page2.GalleryListPage
    }

    override fun initView() {
        val title = if (args.bizType == HouseTypeEnum.NEWHOUSE) "楼盘相册" else "小区相册"

        // The click position counts across groups in order: with groups of 3 and 2 items, the
        // second item of the second group gives 3 + 1 = 4.
        setActivityContent {
            GalleryListScreen(
                title = title,
                data = groupedImages,
                onClick = {
                    val index = groupedImages.map { it.tabList }.flatten().indexOf(it)
                    if (it.isVideo) {
                        // logParams is copied into a new HashMap before it is passed to the
                        // tracker.
                        EventTracker.HouseDetailTracker.trackVideoCoverClick(
                            bizType = args.bizType,
                            map = HashMap<String, Any?>(args.logParams)
                        )
                    }
                    Navigator.navigate(
                        PicturePage::class, PictureArgs(
                            title = title,
                            position = index,
                            picList = args.picList,
                            houseDetail = args.houseBean
                        )
                    )
                },
            )
        }

        // The filterState getter always returns GalleryListPage, so this page event is tagged with
        // that page and the current bizType.
        val filterState = this.filterState
        val params: HashMap<String, Any?> = HashMap()
        params["bizType"] = args.bizType
        EventTracker.trackPage(filterState, map = params)
    }
}
