package house

import app.house.ui.HouseBean
import app.util.formatNumber
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.reverse.ResidenceReserveBean

/**
 * A second-hand (sale or rent) reservation as the reservation card draws it; the no-argument
 * instance is the blank placeholder card.
 */
data class ResidenceReserveData(
    val bizType: HouseTypeEnum = HouseTypeEnum.SALE,
    val timeLabel: String = "",
    val timeDesc: String = "",
    val reserveStatus: String = "",
    val statusDesc: String = "",
    val brokerPictureUrl: String = "",
    val brokerName: String = "",
    val picture: String = "",
    val roomStatus: String = "",
    val hasVr: Boolean = false,
    val roomTitle: String = "",
    val layout: String = "",
    val roomArea: String = "",
    val roomFloor: String = "",
    val regionName: String = "",
    val businessName: String = "",
    val gardenName: String = "",
    val roomPrice: String = "",
    val roomPriceType: PriceTypeEnum = PriceTypeEnum.PRISAVEX,
) : HouseBean {
    override fun title() = roomTitle
    override fun imageUrl() = picture
    // Only a placeholder has no status; any listed room that is not ENABLED is off the shelf.
    override fun isOffShelf() = roomStatus.isNotEmpty() && roomStatus != "ENABLED"
    override fun isNew() = false
    override fun isShowTag() = hasVr
    override fun roomLayout() = layout
    override fun areaUnit() = roomArea
    override fun floor() = roomFloor
    override fun totalFloor(): String? = null
    override fun district() = regionName
    override fun block() = businessName
    override fun area() = gardenName
    override fun houseType() = bizType
    override fun price() = roomPrice
    override fun priceType() = roomPriceType
    override fun titleLabel() = timeLabel
    override fun valueLabel() = timeDesc
    override fun status() = reserveStatus
    override fun statusText() = statusDesc
    override fun iconRes() = brokerPictureUrl
    override fun brokerName() = brokerName.ifEmpty { null }

    companion object {
        fun fromBean(bean: ResidenceReserveBean): ResidenceReserveData {
            val model = bean.model
            return ResidenceReserveData(
                bizType = bean.bizType,
                timeLabel = bean.timeLabel.orEmpty(),
                timeDesc = bean.timeDesc.orEmpty(),
                reserveStatus = bean.status.orEmpty(),
                statusDesc = bean.statusDesc.orEmpty(),
                brokerPictureUrl = bean.brokerPictureUrl.orEmpty(),
                brokerName = bean.brokerName.orEmpty(),
                picture = model.roomPicUrl.orEmpty(),
                roomStatus = model.roomStatus.orEmpty(),
                hasVr = model.hasVr,
                roomTitle = model.roomTitle.orEmpty(),
                layout = model.houseType.orEmpty(),
                roomArea = if (model.area > 0) model.area.formatNumber() else "",
                roomFloor = model.floorDesc ?: model.floor.orEmpty(),
                regionName = model.regionName.orEmpty(),
                businessName = model.businessName.orEmpty(),
                gardenName = model.gardenName.orEmpty(),
                roomPrice = if (model.price > 0) model.price.formatNumber() else "",
                roomPriceType = model.priceType,
            )
        }
    }
}
