/*
 * Holds one change record with its creation time, an optional broker, and zero-defaulting prices.
 */
package com.prisavex.online.data.bean.entrust

import com.prisavex.online.data.bean.broker.BrokerBean

data class EntrustChangeBean(
    val createTime: String,
    val differencePrice: Double = 0.0,
    val broker: BrokerBean?,
    val adjustPrice: Double = 0.0

)
