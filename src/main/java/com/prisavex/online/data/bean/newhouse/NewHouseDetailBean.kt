/*
 * Holds the detail record of one new-house listing and derives analytics parameters and a gallery
 * list from it on each read. The gallery merges the model's VR pictures, one entry per video, one
 * entry per layout that has a VR link, and the model's pictures, then orders them by `sort`. The
 * bean also acts as a keyed list item: it is a header when `headerTitle` has text, and it counts
 * as a placeholder only when it is the companion's `placeholder` instance itself.
 */
package com.prisavex.online.data.bean.newhouse

import app.compose.KeyedItem
import ui.base.CachedValueHolder
import ui.base.newCachedValue
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.VideoModelBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import java.io.Serializable
import app.header.HeaderItem

data class NewHouseDetailBean(
    val citySimple: String = "",
    val cityDesc: String? = null,
    val hasVr: Boolean = false,
    val hasVideo: Boolean = false,
    val decorationDesc: String? = null,
    val propertyTypeSubUseListDesc: List<String>? = null,
    val featuresDesc: List<String>? = null,
    val houseTypeDesc: List<Int>? = null,
    val layoutAreaMax: Float = 0f,
    val layoutAreaMin: Float = 0f,
    val model: NewModelBean = NewModelBean(),
    val openDateDesc: String? = null,
    val recommendModels: List<NewHouseDetailBean>? = null,
    val saleStatusDesc: String? = null,
    val headerTitle: String = "",
    val wapUrl: String? = null,
    var favoriteId: Long = 0,
    var isFocus: Boolean = false,
    var videoModel: List<VideoModelBean>? = null,
    var custStatus: String? = null,
    var layoutResponse: List<NewHouseLayoutParentBean>? = null,
    var questions: List<String>? = null,
    var otherInfoBean: NewHouseDetailOtherInfoBean? = null,
    var discountModels: List<DiscountBean>? = null,
    var operateInfoBean: NewHouseDetailOperateBean? = null,
    var imOperateBean: NewHouseIMOperateBean? = null,
    var relateCity: Boolean = false
) : Serializable, HeaderItem, KeyedItem, CachedValueHolder by newCachedValue() {
    companion object {
        /**
         * Fixed sample instance; `isPlaceholder` checks reference identity, so a `copy()` with
         * equal fields is not treated as the placeholder.
         */
        val placeholder = NewHouseDetailBean(
            model = NewModelBean(
                garden = GardenBean(
                    name = "东海富汇豪庭",
                    address = "距离1号线世界之窗站335m"
                )
            ),
            isFocus = true,
            featuresDesc = listOf("满五年", "随时看房", "VR房源"),
            operateInfoBean = NewHouseDetailOperateBean(
                appointmentBt = "YES",
                freeCarBtn = "YES"
            )
        )
    }

    val fmtLogParams: HashMap<String, Any>
        get() {
            // A new map is built on every read, so callers such as `fmtLogParamsAndGoldBroker` can
            // add entries without changing later results.
            var map = HashMap<String, Any>()
            val mLogMap = model.logParams ?: mapOf()
            // A null or empty model map gets four default keys, with `label` empty unless
            // `isFocus`; otherwise the model's entries are copied as they are and no defaults are
            // added.
            if (mLogMap.isEmpty()) {
                map["id"] = model.id.toString()
                map["bizType"] = "NEWHOUSE"
                map["roomSource"] = model.source ?: ""
                map["label"] = if (isFocus) "MUST_SEE_NEWHOUSE" else ""
            } else map.putAll(mLogMap)
            return map
        }
    val fmtLogParamsAndGoldBroker: HashMap<String, Any>
        get() {
            // Broker entries are put after the listing entries, so a broker key with the same name
            // replaces the listing's value.
            val map = fmtLogParams
            model.broker?.also { broker ->
                map.putAll(broker.fmtLogParams)
            }
            return map
        }
    val pictures: MutableList<PicturesBean>
        get() {
            val list = mutableListOf<PicturesBean>()
            list.addAll(model.fmtVrPictures)
            list.addAll(fmtVideoPictures)
            list.addAll(fmtHasVrUrlLayoutPictures)
            list.addAll(model.fmtModelPictures)
            // `sortBy` is stable, so entries with equal `sort` keep their insertion order: VR,
            // video, layout, then model pictures.
            if (list.size > 1) {
                list.sortBy { it.sort }
            }
            return list
        }

    private val fmtHasVrUrlLayoutPictures: List<PicturesBean>
        get() {
            val list = mutableListOf<PicturesBean>()
            // Layouts from every parent group are flattened into one list; only layouts with a
            // non-blank `vrUrl` produce an entry, but that entry shows `vrIndexUrl` as its image.
            layoutResponse?.also { layoutResponseInternal ->
                val tempList = ArrayList<NewHouseLayoutBean>()
                layoutResponseInternal.forEach {
                    tempList.addAll(it.layouts)
                }
                tempList.toMutableList().forEach { layout ->
                    val hasVrUrl = !layout.vrUrl.isNullOrBlank()
                    if (hasVrUrl) {
                        list.add(PicturesBean().apply {
                            // Watermark only for source "PRISAVEX".
                            needWater = model.source == "PRISAVEX"
                            url = layout.vrIndexUrl
                            pictureType = PictureTypeEnum.LAYOUT.toString()
                            pictureTypeDesc = "${PictureTypeEnum.LAYOUT.typeDesc}图"
                            sort = 4
                        })
                    }
                }
            }
            return list
        }
    private val fmtVideoPictures: List<PicturesBean>
        get() {
            val list = mutableListOf<PicturesBean>()
            // Null video fields become empty strings, and the type and its description are written
            // to both the detail and the plain video fields.
            videoModel?.forEach {
                list.add(PicturesBean().apply {
                    needWater = model.source == "PRISAVEX"
                    url = it.indexUrl ?: ""
                    videoUrl = it.url ?: ""
                    videoId = it.id ?: ""
                    videoDetailTypeDesc = it.videoTypeDesc ?: ""
                    videoDetailType = it.videoType ?: ""
                    videoTypeDesc = it.videoTypeDesc ?: ""
                    videoType = it.videoType ?: ""
                    pictureType = PictureTypeEnum.VIDEO.toString()
                    pictureTypeDesc = PictureTypeEnum.VIDEO.typeDesc
                    sort = 2
                })
            }
            return list.toMutableList()
        }

    /**
     * Blank or whitespace-only titles make the item a normal row rather than a header.
     */
    override val isHeader: Boolean get() = headerTitle.isNotBlank()

    override val uniqueKey: Any
        get() = "${model.source}#${model.id}#${model.planId}"

    override val isPlaceholder get() = this === placeholder
}
