package app.house.ui

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum

/**
 * What the house cards of this package draw: the listing (picture, title, layout, area, floors,
 * place, price) and, for a reservation card, its time, status and broker.
 */
interface HouseBean {
    fun title(): String
    fun imageUrl(): String?
    fun isOffShelf(): Boolean
    fun isNew(): Boolean
    fun isShowTag(): Boolean
    fun roomLayout(): String
    fun areaUnit(): String
    fun floor(): String?
    fun totalFloor(): String?
    fun district(): String
    fun block(): String
    fun area(): String
    fun houseType(): HouseTypeEnum
    fun price(): String
    fun priceType(): PriceTypeEnum
    fun titleLabel(): String
    fun valueLabel(): String?
    fun status(): String
    fun statusText(): String
    fun iconRes(): String?
    fun brokerName(): String?

    companion object {
        /** The blank card drawn as a loading placeholder. */
        fun empty(): HouseBean = house.ResidenceReserveData()
    }
}
