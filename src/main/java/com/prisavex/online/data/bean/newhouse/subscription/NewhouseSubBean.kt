package com.prisavex.online.data.bean.newhouse.subscription

import java.io.Serializable

/**
 * model has no default, so every instance, Empty included, must be given one.
 */
data class NewhouseSubBean(
    var city: String? = null,
    var id: Long = 0,
    var newhouseId: Long = 0,
    var roomSource: String? = null,
    var status: String? = null,
    var statusDesc: String? = null,
    var discountId: String? = null,
    var displayId: String? = null,
    var subscribeType: String? = null,
    var model: NewhouseSubModelBean
) : Serializable {

    companion object {
        /**
         * One shared instance with var fields, so writing to it changes the value every holder of
         * Empty sees; use copy() for an edited value.
         */
        val Empty = NewhouseSubBean(
            model = NewhouseSubModelBean()
        )
    }

    /**
     * avgPrice defaults to 0.0 and hasVideo to false, so absent values read the same as zero or
     * false.
     */
    data class NewhouseSubModelBean(
        val hasVr: String? = null,
        var businessName: String? = null,
        var cityDesc: String? = null,
        var city: String? = null,
        var decoration: String? = null,
        var name: String? = null,
        var id: String? = null,
        var avgPrice: Double = .0,
        var propertyTypeSubUse: String? = null,
        val propertyTypeSubUses: List<String>? = null,
        var regionName: String? = null,
        var pictureUrl: String? = null,
        var status: String? = null,
        var discountStatus: String? = null,
        var endTimeDesc: String? = null,
        var startTimeDesc: String? = null,
        var openDateDesc: String? = null,
        var title: String? = null,
        val hasVideo: Boolean = false
    )


}
