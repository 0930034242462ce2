/*
 * Serializable, mutable argument for NewHouseDetailPage in which only id is required. That page
 * defers to BasePage only when id is positive or internalId is non-empty.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import java.io.Serializable

class NewHouseDetailArgs(
        var id: Long,
        var detailBean: NewHouseDetailBean? = null,
        var internalId: String? = null,
        var brokerId: String? = null,
        var isUnPublishHouse: Boolean = false,
        var originCity: String? = null
) : Serializable
