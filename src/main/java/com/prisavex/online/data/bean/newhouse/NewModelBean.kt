/*
 * Describes a new-house development and derives display-ready picture lists from its pictures and
 * VR models. Both computed properties rebuild their result on every read, and each falls back to
 * an empty list when its source is null.
 */
package com.prisavex.online.data.bean.newhouse

import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.VrDataBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import java.io.Serializable
import java.util.HashMap

/**
 * desc: 新房楼盘模型
 */
data class NewModelBean(
        val id: Long = 0,
        val avgPrice: Double = 0.0,
        val broker: BrokerBean? = null,
        val brokerList: List<BrokerBean>? = null,
        val city: String? = null,
        val features: List<String>? = null,
        val garden: GardenBean? = null,
        val minTotalPrice: Double = 0.0,
        val pictureModels: List<PicturesBean>? = null,
        val pictureUrl: String? = null,
        val source: String? = null,
        val discountTitle: String? = null,

        val planId: String? = null, // 楼栋信息id
        val rightYears: List<Int>? = null, // 持有产权年
        val vrModels: List<VrDataBean>? = null, // VR数据
        val propertyTypeSubUseList: List<String>? = null, // 户型描述列表
        val status: String? = null, // 房源状态

        // 用于搜索结果页展示数据时标红推荐词，仅用于本地展示
        var focusRecommendedWords: String? = null,
        // 游客模式接口入参
        val logParams: HashMap<String, Any>? = null
) : Serializable {
    // 格式化相册图片
    val fmtModelPictures: List<PicturesBean>
        get() = pictureModels?.toMutableList()?.apply {
            // The copied list still holds the same PicturesBean objects, so setting needWater and
            // sort here also changes the items inside pictureModels.
            forEach {
                it.needWater = source == "PRISAVEX"
                // Sort keys are VR 1, video 2, layout 4, and any other type, including a null one,
                // 3; the keys are only assigned here and the list itself is not reordered.
                it.sort = when (it.pictureType) {
                    PictureTypeEnum.VR.toString() -> 1
                    PictureTypeEnum.VIDEO.toString() -> 2
                    PictureTypeEnum.LAYOUT.toString() -> 4
                    else -> 3
                }
            }
        } ?: emptyList()

    // 格式化VR图
    val fmtVrPictures: List<PicturesBean>
        get() {
            val pics = arrayListOf<PicturesBean>()
            // Walking the reversed list and inserting each item at index 0 keeps the original
            // order: for models A and B, B is added first and A is then put in front, giving A, B.
            vrModels?.reversed()?.forEach {
                val pic = PicturesBean().apply {
                    // Watermark only when source is exactly "PRISAVEX"; a null source gives false.
                    needWater = source == "PRISAVEX"
                    // The VR cover image becomes the picture url, while the VR link is kept
                    // separately in vrUrl.
                    url = it.vrCoverUrl
                    vrUrl = it.vrUrl
                    pictureType = PictureTypeEnum.VR.toString()
                    pictureTypeDesc = PictureTypeEnum.VR.typeDesc
                    // Uses the same VR sort key of 1 that fmtModelPictures assigns.
                    sort = 1
                }
                pics.add(0, pic)
            }
            return pics
        }
}
