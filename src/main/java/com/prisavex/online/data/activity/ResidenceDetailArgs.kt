/*
 * Serializable arguments for a residence detail page. bizType picks the sale or the rent detail
 * page in navResidenceDetail. Both detail pages intercept unless id is positive or internalId is
 * non-empty; the other fields are optional.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.BrokerSource
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import java.io.Serializable

class ResidenceDetailArgs(
        val bizType: HouseTypeEnum,
        val id: Long,
        val detail: ResidenceBean? = null,
        val internalId: String? = null,
        val brokerId : String? = null,
        val isUnPublishHouse: Boolean = false,//是否是不可售(待售)
        val roomSource: String? = null,// 房源来源
        val brokerSource: BrokerSource? = null
) : Serializable
