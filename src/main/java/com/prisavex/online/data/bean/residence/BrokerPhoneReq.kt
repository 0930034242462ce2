/*
 * Broker phone request keyed by id and brokerId, with bizType and brokerSource optional and null
 * by default.
 */
package com.prisavex.online.data.bean.residence

data class BrokerPhoneReq(
    val id: Long,
    val brokerId: Long,
    val bizType: String? = null,
    val brokerSource: String? = null
)
