/*
 * Holds one entrust listing's room counts, address parts, price and status for display. It also
 * derives three values: a joined address string, a sale-or-rent type from entrustType, and a list
 * key from id. As a KeyedItem it marks placeholder rows by comparing itself with the shared
 * Placeholder instance.
 */
package com.prisavex.online.data.bean.entrust

import app.compose.KeyedItem
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

/**
 * fmtImInfo is computed from the other constructor arguments unless passed in. For example,
 * gardenName "A", a blank buildingName, unitName "U" and a null roomNumber give "A· U".
 */
data class EntrustBean(
    val pictureUrl: String? = null,
    val bathRoom: Int = 0,
    val bedRoom: Int = 0,
    val livingRoom: Int = 0,
    val kitchen: Int = 0,
    val cityDesc: String? = "",

    val city: String? = "",
    val entrustTypeDesc: String? = "",
    val entrustType: String? = "",
    val expectedPriceDesc: Double = 0.00,
    val garden: GardenBean,
    val gardenName: String? = "",
    val houseArea: Double = 0.00,
    val userName: String? = "",
    val phoneDesc: String? = "",
    val buildingName: String? = "",
    val internalBuildingId: String? = "",
    val createTimeDesc: String? = "",
    val directionDesc: String? = "",

    val unitName: String? = "",
    val internalUnitId: String? = "",
    val internalGardenId: String? = "",
    val unitPrice: Int = 0,
    val roomNumber: String? = "",
    val internalRoomId: String? = "",
    val id: Long = 0L,
    val houseId: Long = 0L,
    val statusDesc: String? = "",
    val status: String? = "",
    // Non-blank address parts joined for display
    val fmtImInfo: String =
        listOf(gardenName, buildingName, unitName, roomNumber).filter { !it.isNullOrBlank() }
            .joinToString("· "),
) : Serializable, KeyedItem {
    // Any entrustType other than "SALE_ENTRUST", including null or empty, yields RENT.
    val bizType: HouseTypeEnum
        get() = if (isSaleEntrust) HouseTypeEnum.SALE else HouseTypeEnum.RENT

    val isSaleEntrust: Boolean
        get() = entrustType == "SALE_ENTRUST"

    // Beans left at the default id of 0 all share the same key.
    override val uniqueKey: Any
        get() = id

    // Data-class equality compares every field, so any bean whose values match Placeholder's also
    // counts as a placeholder.
    override val isPlaceholder: Boolean
        get() = this == Placeholder

    companion object {
        /**
         * The other address parts are empty here, so this instance's fmtImInfo is just the garden
         * name.
         */
        val Placeholder = EntrustBean(
            entrustType = "SALE_ENTRUST",
            expectedPriceDesc = 30000.00,
            garden = GardenBean(),
            gardenName = "东海花园"
        )
    }
}
