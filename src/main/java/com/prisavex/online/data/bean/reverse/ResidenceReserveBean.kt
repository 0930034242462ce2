/*
 * Holds one residence viewing reservation: when it is booked, which broker handles it, where the
 * room comes from, and a nested model describing the room and its garden. Every constructor
 * parameter except model has a default. This lets a placeholder be built from an empty room model
 * alone.
 */
package com.prisavex.online.data.bean.reverse

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import java.io.Serializable
import ui.base.CachedValueHolder
import ui.base.newCachedValue

/**
 * The CachedValueHolder delegate is created per instance and is not a constructor property. It is
 * therefore left out of equals, hashCode and toString, and copy() gets a fresh newCachedValue()
 * delegate.
 */
data class ResidenceReserveBean(
        var appointmentDate: String? = null,
        var appointmentTimeType: String? = null,
        var brokerPerfectTime: String? = null,
        var lookRoomTime: String? = null,
        var bizType: HouseTypeEnum = HouseTypeEnum.SALE,
        var brokerName: String? = null,
        var brokerPictureUrl: String? = null,
        var city: String? = null,
        var id: Long = 0L,
        var isDefaultBroker: String? = null,
        var remark: String? = null,
        var roomId: Long = 0L,
        var roomInternalId: String? = null,
        var roomSource: RoomSourceEnum = RoomSourceEnum.NUll,
        var status: String? = null,
        var statusDesc: String? = null,
        var timeDesc: String? = null,
        var timeLabel: String? = null,
        var model: ResidenceReserveModelBean
) : Serializable,
    CachedValueHolder by newCachedValue() {
    companion object {
        /**
         * A single shared instance whose fields are all mutable vars, so any assignment to it is
         * seen by every caller that uses Placeholder.
         */
        val Placeholder = ResidenceReserveBean(model = ResidenceReserveModelBean())
    }

    /**
     * Every field has a default, so ResidenceReserveModelBean() yields an empty room. Numeric
     * fields start at 0.0, so an unset price or area looks the same as a real zero. hasVr is a
     * val, so changing it needs copy().
     */
    data class ResidenceReserveModelBean(
            val hasVr: Boolean = false,
            var address: String? = null,
            var area: Double = 0.0,
            var businessName: String? = null,
            var city: String? = null,
            var cityDesc: String? = null,
            var createTime: String? = null,
            var decoration: String? = null,
            var direction: String? = null,
            var floor: String? = null,
            var floorDesc: String? = null,
            var gardenId: String? = null,
            var gardenInternalId: String? = null,
            var gardenName: String? = null,
            var houseType: String? = null,
            var id: String? = null,
            var price: Double = 0.0,
            var priceType: PriceTypeEnum = PriceTypeEnum.PRISAVEX,
            var propertyTypeSubUse: String? = null,
            var regionName: String? = null,
            var roomNumber: String? = null,
            var roomPicUrl: String? = null,
            var roomStatus: String? = null,
            var roomTitle: String? = null,
            var roomYear: String? = null,
            var structure: String? = null,
            var unitPrice: Double = 0.0,
            var labelNamesDesc: List<String>? = null,
            var subwayDesc: String? = null
    )
}
