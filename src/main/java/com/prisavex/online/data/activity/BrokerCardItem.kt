package com.prisavex.online.data.activity

import java.io.Serializable

/**
 * 列表单项
 */
interface BrokerCardItem : Serializable {

    /**
     * Only title is always set; implementations must be Serializable to travel as page arguments.
     */
    val imageUrl: String?

    val title: String

    val desc: String?

    val code: String?
}
