/*
 * Serializable data holder for one garden record that also serves as a keyed list item, which may
 * be a section header or the shared placeholder. The computed getters derive display values from
 * the stored fields on every call. getPictures merges videos and garden pictures into one
 * watermarked gallery list. The log-parameter methods build a fresh map each time, and the broker
 * variant layers the expert's parameters on top. The var fields (videos, bible, manual, layouts
 * and others) can be filled in after construction, and later getter calls see the new values.
 */
package com.prisavex.online.data.bean.garden

import app.compose.KeyedItem
import app.header.HeaderItem
import com.prisavex.online.data.bean.AreaBean
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.VideoModelBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import ui.base.CachedValueHolder
import ui.base.newCachedValue
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor field, including the mutable
 * vars. The delegate expression runs once for each instance that is created.
 */
data class GardenBean(
        val id: Long = 0,

        val internalId: String? = null,

        val propertyUses: List<String>? = null,

        val longitude: Double = 0.0,

        val name: String? = null,

        val pictureUrl: String? = null,

        val priceType: PriceTypeEnum = PriceTypeEnum.PRISAVEX,
        val address: String? = null,
        val alias: String? = null,
        val avgPrice: Double = 0.0,
        val buildEndTime: String? = null,
        val buildStartTime: String? = null,
        private val business: List<AreaBean>? = null,
        val city: String? = null,
        val cityDesc: String? = null,
        val citySimple: String? = null,
        val description: String? = null,
        val developer: String? = null,

        val facilities: String? = null,
        val gardenExpert: BrokerBean? = null,
        val gardenPictures: List<GardenPictureBean>? = null,
        val latitude: Double = 0.0,
        val totalBuilding: Int = 0,
        val totalRoom: Int = 0,
        val propertyCharge: String? = null,
        val propertyCompany: String? = null,
        val rentRoomCount: Int = 0,
        val saleRoomCount: Int = 0,
        val status: String? = null,
        val subwayDesc: String? = null,

        val subwayDescList: List<String>? = null,
        val haveBible: Boolean = false,
        val haveManual: Boolean = false,
        val haveVideo: Boolean = false,
        val priceBatchNum: String? = null,
        val priceMonthOnMonth: Double = 0.0,

        private val logParams: HashMap<String, Any>? = null,
        var videos: List<VideoModelBean>? = null,
        var recommendVideos: List<VideoModelBean>? = null,


        var headerTitle: String = "",
        var bible: GardenBibleBean? = null,
        var manual: GardenManualResponseBean? = null,
        var favoriteId: Long = 0,
        var layouts: List<GardenLayoutBean>? = null
) : Serializable, HeaderItem, KeyedItem, CachedValueHolder by newCachedValue() {
    companion object {
        /**
         * A single shared instance. isPlaceholder tests identity, so a copy with equal fields does
         * not count as the placeholder.
         */
        private val Placeholder = GardenBean(
                name = "中城宴华府",
                alias = "中城宴华府花园"
        )

        val placeholder get() = Placeholder
    }

    // With id 12 and internalId null, the key is "12#null".
    override val uniqueKey: Any get() {
        return "$id#$internalId"
    }

    override val isPlaceholder get() = this === Placeholder

    // Because priceType defaults to PRISAVEX, a bean built with defaults answers false here and
    // true to isKFPrice.
    fun isReferPrice() = priceType === PriceTypeEnum.REFER

    // A bean is a header only when headerTitle has non-whitespace text. The default "" makes an
    // ordinary item.
    override val isHeader: Boolean
        get() = this.headerTitle.isNotBlank()

    fun isKFPrice() = priceType === PriceTypeEnum.PRISAVEX

    // Both businessName and regionName fall back to "" when business is null or empty, because
    // region is then null.
    val businessName: String
        get() {
        return region?.name ?: ""
    }

    val regionName: String
        get() {
            return region?.subRegion?.name ?: ""
        }

    private val region: AreaBean?
        get() {
            return business?.getOrNull(0)
        }

    //获取视频+全景带水印图
    fun getPictures(): List<PicturesBean> {
        // Video entries go first and garden pictures after them, before sorting.
        val list = mutableListOf<PicturesBean>()
        list.addAll(fmtVideoPictures)
        list.addAll(fmtModelPictures)

        // sortBy is stable, so entries with equal sort keep their video-then-picture order. Video
        // entries all carry sort 0.
        if (list.size > 1) {
            list.sortBy { it.sort }
        }

        return list
    }

    //获取视频图 有水印
    private val fmtVideoPictures: List<PicturesBean>
        get() {
            val list = ArrayList<PicturesBean>()
            // A null videos list gives an empty result. Missing string fields become "". The list
            // is rebuilt from the current videos on each call.
            videos?.forEach {
                val bean = PicturesBean()
                bean.needWater = true
                bean.url = it.indexUrl ?: ""
                bean.videoUrl = it.url ?: ""
                bean.videoId = it.id ?: ""
                bean.videoDetailType = it.detailType ?: ""
                bean.videoDetailTypeDesc = it.detailTypeDesc ?: ""
                bean.galleryType = it.videoType ?: ""
                bean.galleryTypeDesc = it.videoTypeDesc ?: ""
                bean.galleryListType = it.videoType ?: ""
                bean.galleryLisTypeDesc = it.videoTypeDesc ?: ""
                bean.videoType = it.videoType ?: ""
                bean.videoTypeDesc = it.detailTypeDesc ?: ""
                val pictureType = PictureTypeEnum.VIDEO
                bean.pictureType = pictureType.toString()
                bean.pictureTypeDesc = pictureType.typeDesc
                bean.sort = 0
                list.add(bean)
            }
            return list.toList()
        }

    //获取实景图 有水印
    private val fmtModelPictures: List<PicturesBean>
        get() {
            val list = ArrayList<PicturesBean>()
            // The type and url of each garden picture are copied unchanged, and a null typeDesc
            // becomes "". Unlike the video entries, sort is not set here.
            gardenPictures?.forEach {
                val bean = PicturesBean()
                bean.needWater = true
                bean.pictureType = it.type
                bean.pictureTypeDesc = it.typeDesc ?: ""
                bean.url = it.url
                list.add(bean)
            }
            return list.toList()
        }

    fun getFmtLogParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // With null or empty logParams and id 7, the result is {"id" to "7", "bizType" to the
        // GARDEN name}. Otherwise the result is a new map holding logParams' entries, so callers
        // can add keys without changing logParams.
        if (logParams.isNullOrEmpty()) {
            map["id"] = "${id}"
            map["bizType"] = HouseTypeEnum.GARDEN.toString()
        } else {
            map.putAll(logParams)
        }
        return map
    }

    fun getFmtLogParamsAndGoldBroker(): HashMap<String, Any> {
        val params = getFmtLogParams()
        // The expert's entries are added last, so on a duplicate key such as "id" the expert's
        // value replaces the garden's.
        gardenExpert?.apply {
            params.putAll(this.fmtLogParams)
        }
        return params
    }

    // Enum constants are singletons, so the identity check matches only ASSESS.
    fun isAccessPrice() = this.priceType === PriceTypeEnum.ASSESS
}
