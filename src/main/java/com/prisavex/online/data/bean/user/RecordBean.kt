/*
 * Represents one user record that points at a listing or article through its id, with the
 * listing's display details held in the nested Model. In lists, the record is identified by that
 * target id, and one shared instance serves as the placeholder. fmtLogParams turns a record into a
 * logging map: it passes through the supplied logParams when present, or builds the map from Model
 * fields otherwise. Caching is delegated to the object returned by newCachedValue().
 */
package com.prisavex.online.data.bean.user

import app.compose.KeyedItem
import com.prisavex.online.data.bean.acution.AuctionBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import java.io.Serializable
import ui.base.CachedValueHolder
import ui.base.newCachedValue

data class RecordBean(
    var favorite: Long = 0,

    val favoritesType: String,

    /**
     * 取决于收藏类型
     * 此处为房源、新房、资讯id
     */
    val id: Long = 0,
    val model: Model,
    /**
     * 当前记录id
     */
    val recordId: Long = 0,
    val userId: Long = 0,
    val city: String? = null,
    val citySimple: String? = null,
    val logParams: HashMap<String, Any>? = null,

    ) : Serializable, KeyedItem, CachedValueHolder by newCachedValue() {


    /**
     * Rebuilt on every read into a fresh HashMap, so changing the result never alters logParams.
     */
    val fmtLogParams: HashMap<String, Any>
        get() {
            return HashMap<String, Any>().apply {
                // Derived fields are used only when logParams is null or empty; for example, a
                // null houseType becomes the string "null" in bizType.
                if (logParams.isNullOrEmpty()) {
                    put("id", model.id.toString())
                    put("bizType", model.houseType.toString())
                    put("city", city ?: "")
                    put("roomSource", model.roomSource.toString())
                    put(
                        "label",
                        when {
                            // A non-focused model always gets an empty label; a focused one gets a
                            // label only when its houseType string matches the NEWHOUSE, SALE or
                            // RENT enum text.
                            !model.isFocus -> ""
                            model.houseType == HouseTypeEnum.NEWHOUSE.toString() -> "MUST_SEE_NEWHOUSE"
                            model.houseType == HouseTypeEnum.SALE.toString() || model.houseType == HouseTypeEnum.RENT.toString() -> "MUST_SEE_HOUSE"
                            else -> ""
                        }
                    )
                } else {
                    // Copies the supplied entries into the new map rather than returning logParams
                    // itself.
                    putAll(logParams)
                }
            }
        }

    /**
     * Keyed by the target id rather than recordId, so two records pointing at the same target
     * share a key.
     */
    override val uniqueKey: Any get() {
        return id
    }

    override val isPlaceholder: Boolean get() {
        // Compares references, so an equal data-class copy of placeholder is not treated as a
        // placeholder.
        return this === placeholder
    }

    data class Model(
        val isHaoFang: Boolean = false,
        /**
         * 拍卖信息
         */
        val auction: AuctionBean? = null,
        val hasVr: Boolean = false,
        val hasVideo: Boolean = false,
        val alias: String? = null,
        val avgPrice: Double = 0.0,
        val buildEndYear: String? = null,
        val buildStartYear: String? = null,
        val buildYear: String? = null,
        val businessName: String? = null,
        val direction: String? = null,
        val gardenId: Int? = null,
        val houseType: String? = null,
        val id: Long = 0,
        val labelNames: List<String>? = null,
        val maxArea: Double = 0.0,
        val minArea: Double = 0.0,
        val minPrice: Double = 0.0,
        val name: String? = null,
        val openDate: String? = null,
        val openDateDesc: String? = null,
        val pictureUrl: String? = null,
        val priceType: PriceTypeEnum = PriceTypeEnum.PRISAVEX,
        val propertyTypeSubUse: String? = null,
        val propertyTypeSubUsesEnum: List<String>? = null,
        val regionName: String? = null,
        val rentCount: Int? = null,
        val saleCount: Int? = null,
        val saleStatus: String? = null,
        val status: String? = null,
        val subwayDesc: String? = null,
        val title: String? = null,
        val unitPrice: Double = 0.0,
        val internalId: String? = null,
        val gardenInternalId: String? = null,
        val planId: String? = null,
        val roomSource: RoomSourceEnum = RoomSourceEnum.NUll,
        val wapUrl: String? = null,
        val haveGardenBible: Boolean = false,
        val haveManual: Boolean = false,
        var focusRecommendedWords: String? = null,
        var isFocus: Boolean = false,
    ) : Serializable

    companion object {
        /**
         * Uses every default, so its id is 0 and its favoritesType is empty.
         */
        val placeholder = RecordBean(
            favoritesType = "",
            model = Model()
        )
    }
}
