/*
 * Names three owner actions involving a broker, each with a Chinese label in desc.
 */
package com.prisavex.online.data.bean.broker

enum class BrokerEnum(val desc: String) {
    OWNER_ADJUST_PRICE("调价"),
    OWNER_CANCEL_ENTRUST("取消委托"),
    OWNER_CONTACT_BROKER("委托联系经纪人")
}
