/*
 * An indexed list of BrokerCardItem entries passed as page arguments; BrokerCardPage blocks lists
 * of size below 1.
 */
package com.prisavex.online.data.activity

import java.io.Serializable

/**
 * 经纪人卡片页面参数
 */
interface BrokerCardArgs : Serializable {

    val size: Int

    fun get(index: Int): BrokerCardItem
}
