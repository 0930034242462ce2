/*
 * Models one house listing and adds display helpers for it. Extension functions format the layout
 * and floor text, merge brokers, and build the gallery list from fmtVideoPictures, pictureList and
 * the VR cover. The log-parameter getters build a new HashMap on every read, so callers can change
 * the result without affecting logParams. The companion placeholder is matched by reference, so
 * list code can tell it apart from a real listing whose fields are equal.
 */
package com.prisavex.online.data.bean.residence

import android.text.SpannableStringBuilder
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import com.prisavex.online.data.bean.VrDataBean
import com.prisavex.online.data.bean.acution.AuctionBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import app.compose.KeyedItem
import app.header.HeaderItem
import ui.base.CachedValueHolder
import ui.base.newCachedValue
import java.io.Serializable

/**
 * For example, bedRoom 3 and livingRoom 2 give "3室2厅".
 */
fun ResidenceBean.fmtStyle() = "${bedRoom}室${livingRoom}厅"

/**
 * A null floorTypeDesc becomes empty text, and the total-floor suffix is added only when
 * totalFloor is positive, so a totalFloor of 0 leaves the description alone.
 */
fun ResidenceBean.fmtDetailFloor() = SpannableStringBuilder().apply {
    append( floorTypeDesc ?: "")
    if (totalFloor > 0) {
        append(" (共${totalFloor}层)")
    }
}

/**
 * Copies brokerList and appends broker at the end. When brokerList is null the result is null,
 * even if broker is set.
 */
fun ResidenceBean.getAllBrokers() = brokerList?.toMutableList()?.apply {
    broker?.let {
        add(it)
    }
}

/**
 * Sets needWater on the original picture objects in place, true only for PRISAVEX listings, before
 * they are copied into the result.
 */
fun ResidenceBean.getWaterPics() = pictureList?.onEach {
    it?.needWater = roomSource == RoomSourceEnum.PRISAVEX
}?.toMutableList()?.apply {
    // The VR cover is appended after the photos and uses the same needWater rule. A null
    // pictureList makes the whole result null.
    vrData?.let { vrData ->
        add(PicturesBean().apply {
            needWater = roomSource == RoomSourceEnum.PRISAVEX
            url = vrData.vrCoverUrl
            vrUrl = vrData.vrUrl
            val typeEnum = PictureTypeEnum.VR
            pictureType = typeEnum.toString()
            pictureTypeDesc = typeEnum.typeDesc
        })
    }
}?.toMutableList()?.apply {
    // Inserting at index 0 puts the videos first. For example, 2 videos, 3 photos and vrData give
    // six entries in the order video, video, photo, photo, photo, VR.
    addAll(0,fmtVideoPictures)
}

/**
 * CachedValueHolder calls are forwarded to the object that newCachedValue() returns, and that
 * object is created once for each constructed instance.
 */
data class ResidenceBean(
    val status: String? = null,
    val auction: AuctionBean? = null,
    val hasVr: Boolean = false,
    val hasVideo: Boolean = false,
    val rentTypeDesc: String? = null,
    val id: Long = 0,
    val title: String? = null,
    val balcony: Int = 0,
    val bathRoom: Int = 0,
    val bedRoom: Int = 0,
    val bizType: HouseTypeEnum = HouseTypeEnum.SALE,
    val broker: BrokerBean? = null,
    val brokerIds: List<String>? = null,
    val brokerList: List<BrokerBean>? = null,
    val buildingArea: Float = 0f,
    val roomCommentVo: ResidenceFeatureBean? = null,
    val roomCommentList: List<ResidenceCommentBean>? = null,
    val hasElevator: String? = null,
    val city: String? = null,
    val cityDesc: String? = null,
    val citySimple: String? = null,
    val decorationDesc: String? = null,
    val directionDesc: String? = null,
    var favoriteId: Long = 0,
    val facilitieNames: List<String>? = null,
    val floor: Int = 0,
    val floorTypeDesc: String? = null,
    val structureDesc: String? = null,
    val garden: GardenBean = GardenBean(),
    val kitchen: Int = 0,
    val labelList: List<String>? = null,
    val labelNamesDesc: List<String>? = null,
    val detailLabelNamesDesc: List<String>? = null,
    val listingTime: String? = null,
    val livingRoom: Int = 0,
    val newMark: String? = null,
    val payTypeDesc: String? = null,
    val pictureList: List<PicturesBean>? = ArrayList(),
    val pictureUrl: String? = null,
    val layoutPictureUrl: String? = null,
    val referUnitPrice: Double = 0.0,
    val referPrice: Double = 0.0,
    val price: Double = 0.0,
    val priceType: PriceTypeEnum = PriceTypeEnum.PRISAVEX,
    val propertyTypeUse: String? = null,
    val propertyTypeUseDesc: String? = null,
    val roomArea: Float = 0f,
    val roomSource: RoomSourceEnum = RoomSourceEnum.NUll,
    val totalFloor: Int = 0,
    val unitPrice: Double = 0.0,
    val waterAndElectric: String? = null,
    val internalId: String? = null,
    val vrData: VrDataBean? = null,
    val wapUrl: String? = null,
    val tenancyTerm: String? = null,
    val lookHouse: String? = null,
    val hsQrCodeUrl: String? = null,
    val houseNumber: String? = null,
    val reportPhone: String? = null,
    val headBroker: BrokerBean? = null,
    val isMustSeeHouse: Boolean = false,
    val commutingDistance: Int = 0,
    val browsingLabel: String? = null,
    val recommendLabel: String? = null,
    val recommendLabelType: String? = null,
    val isHaoFang: Boolean = false,
    val isEqHouseTypeGoodPrice: Boolean = false,
    val videoList: List<PicturesBean>? = null,
    val consultPrice: Boolean = false,
    private val logParams: HashMap<String, Any>? = null,
    var custStatus: String? = null,
    var headerTitle: String = "",
    var decoration: String? = null
) : Serializable, HeaderItem, KeyedItem, CachedValueHolder by newCachedValue() {

    companion object {
        /**
         * This is one shared instance. isPlaceholder compares by reference, so a copy with equal
         * fields does not count as the placeholder. Its non-blank QR fields make isShowQrCode
         * true.
         */
        val placeholder = ResidenceBean(
            hasVr = true,
            title = "东方盛世 高楼层 100平米3室2厅 精装修 急售",
            buildingArea = 118.02f,
            detailLabelNamesDesc = listOf("满五年", "随时看房", "VR房源"),
            referUnitPrice = 57889.0,
            referPrice = 7500000.0,
            price = 7500000.0,
            roomArea = 88.88f,
            roomSource = RoomSourceEnum.PRISAVEX,
            unitPrice = 57889.0,
            hsQrCodeUrl = "-",
            houseNumber = "7373888821"
        )
    }

    // Starts from a fresh fmtLogParams map and adds more entries only when bk is non-null. The map
    // is returned either way.
    fun fmtLogParamsAndBroker(bk: BrokerBean?) =
        fmtLogParams.apply {
            bk?.apply {
                putAll(fmtLogParams)
            }
        }

    // Joins source, id and internalId, so equal ids from different sources still get distinct
    // keys. A null internalId is rendered as "null", for example "<roomSource>#12#null".
    override val uniqueKey: Any
        get() = "$roomSource#$id#$internalId"

    // headerTitle defaults to blank, so a row is a header only after a title has been assigned.
    override val isHeader: Boolean
        get() = headerTitle.isNotBlank()

    override val isPlaceholder: Boolean
        get() = this === placeholder

    fun isPrisavex() = roomSource == RoomSourceEnum.PRISAVEX

    val isTuokeBen: Boolean
        get() = roomSource == RoomSourceEnum.TUOKEBEN

    val isReferPrice: Boolean
        get() = priceType === PriceTypeEnum.REFER

    // Both the QR url and the house number must be non-blank.
    val isShowQrCode: Boolean
        get() = !hsQrCodeUrl.isNullOrBlank() && !houseNumber.isNullOrBlank()

    // Non-empty logParams are copied as they are. A null or empty map falls back to id, bizType,
    // roomSource and label. For example, id 5 on a listing that is not must-see gives "id"="5" and
    // an empty label.
    val fmtLogParams: HashMap<String, Any>
        get() = hashMapOf<String, Any>().apply {
            logParams?.takeIf { it.isNotEmpty() }?.let {
                putAll(it)
            } ?: apply {
                put("id", id.toString())
                put("bizType", bizType.toString())
                put("roomSource", roomSource.toString())
                put("label", if (isMustSeeHouse) "MUST_SEE_HOUSE" else "")
            }
        }

    // Same pattern as fmtLogParamsAndBroker, using this listing's own broker.
    val fmtLogParamsAndGoldBroker: HashMap<String, Any>
        get() = fmtLogParams.apply {
            broker?.apply {
                putAll(fmtLogParams)
            }
        }

    // Rebuilds each video as a VIDEO-typed picture with needWater false. A null videoList gives an
    // empty read-only list.
    val fmtVideoPictures: List<PicturesBean>
        get() = ArrayList<PicturesBean>().apply {
            videoList?.forEach {
                add(PicturesBean().apply {
                    needWater = false
                    url = it.url
                    videoUrl = it.videoUrl
                    pictureType = PictureTypeEnum.VIDEO.toString()
                    pictureTypeDesc = PictureTypeEnum.VIDEO.typeDesc
                })
            }
        }.toList()
}
