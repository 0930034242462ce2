/*
 * Builds display text and a gallery list for a new-house detail. The text helpers join only the
 * non-empty parts, and relateCity chooses between showing city text and showing the garden
 * address. getWaterPics marks the model's pictures in place and prepends videos, layout VR covers
 * and VR entries. It then orders everything by rank: VR, then video, then other pictures, then
 * layouts.
 */
package com.prisavex.online.data.bean.newhouse

import app.util.formatNumber
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.PictureTypeEnum

fun NewHouseDetailBean.fmtAreaAndBusiness(separator: String = " ") = with(model) {
    // City text appears only when relateCity is true, and null or blank parts are dropped before
    // joining.
    val cityName = cityDesc.takeIf { relateCity }
    listOf(cityName, garden?.regionName, garden?.businessName)
        .filter { !it.isNullOrBlank() }
        .joinToString(separator)
}

fun NewHouseDetailBean.fmtDetailAddress() = with(model) {
    "${fmtAreaAndBusiness("-")} ${garden?.address.takeUnless { relateCity }.orEmpty()}"
}

fun NewHouseDetailBean.fmtDetailLayoutArea() = fmtLayoutArea().takeIf{ it .isNotBlank() }?.plus("㎡ ")

fun NewHouseDetailBean.fmtLayoutArea(): String {
    // Null and non-positive bounds are dropped, so min 80 with max 0 yields just the formatted 80
    // and no tilde.
    return listOf(layoutAreaMin, layoutAreaMax)
        .filterNotNull()
        .filter { it > 0.0f }
        .joinToString("~") {
            it.formatNumber()
        }
}

fun NewHouseDetailBean.getLabels() = buildList {
    if (relateCity) cityDesc?.let { add("${it}楼盘") }
    featuresDesc?.let { addAll(it) }
}

fun NewHouseDetailBean.getWaterPics(): List<PicturesBean>? {
    // Without pictureModels the whole gallery is null, even if videos or VR models exist.
    val pic = model.pictureModels ?: return null
    pic.forEach { picture ->
        picture.needWater = model.source == "PRISAVEX"
        picture.sort = when (picture.pictureType) {
            PictureTypeEnum.VR.toString() -> 1      //VR
            PictureTypeEnum.VIDEO.toString() -> 2 //视频
            PictureTypeEnum.LAYOUT.toString() -> 4 //户型
            else -> 3
        }
    }
    val swpList = pic.toMutableList()

    // Each video is inserted at index 0, so the videos end up in reverse order ahead of the
    // pictures.
    videoModel?.forEach { video ->
        swpList.add(0, PicturesBean().apply {
            needWater = model.source == "PRISAVEX"
            url = video.indexUrl.orEmpty()
            videoUrl = video.url.orEmpty()
            videoId = video.id.orEmpty()
            pictureType = PictureTypeEnum.VIDEO.toString()
            pictureTypeDesc = PictureTypeEnum.VIDEO.typeDesc
            sort = 2
        })
    }

    val iteratorList = buildList {
        layoutResponse?.let { layout ->
            layout.flatMap { it.layouts }.forEach { it2 ->
                if (it2.vrUrl.isNullOrBlank().not()) {
                    add(PicturesBean().apply {
                        needWater = model.source == "PRISAVEX"
                        url = it2.vrIndexUrl
                        pictureType = PictureTypeEnum.LAYOUT.toString()
                        pictureTypeDesc = PictureTypeEnum.LAYOUT.typeDesc + "图"
                        sort = 4
                    })
                }
            }
        }
    }

    swpList.addAll(0, iteratorList)

    // Reversed so that prepending one by one keeps the original order
    model.vrModels?.reversed()?.forEach { picture ->
        swpList.add(0, PicturesBean().apply {
            needWater = model.source == "PRISAVEX"
            url = picture.vrCoverUrl
            vrUrl = picture.vrUrl
            pictureType = PictureTypeEnum.VR.toString()
            pictureTypeDesc = PictureTypeEnum.VR.typeDesc
            sort = 1
        })
    }
    // sortBy is stable, so entries with the same rank keep the order built above.
    if (swpList.size > 1) swpList.sortBy { it.sort }
    return swpList
}
