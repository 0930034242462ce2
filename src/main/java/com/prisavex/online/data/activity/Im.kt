package com.prisavex.online.data.activity

import app.util.resolve
import com.prisavex.online.base.config.EnvType

fun ChatArgs.toOfficeWebArgs(): WebArgs {
    // entranceType is always added, so the query is never empty and always starts with "?". Other
    // fields are added only when non-null and non-empty.
    val list = ArrayList<String>().apply {
        add("entranceType=APP")
        if (!conversationId.isNullOrEmpty()) {
            add("conversationId=${conversationId}")
        }
        if (!linkmanId.isNullOrEmpty()) {
            add("linkmanId=${linkmanId}")
        }
        if (!linkmanName.isNullOrEmpty()) {
            add("brokerName=${linkmanName}")
        }
        if (!linkmanPhotoUrl.isNullOrEmpty()) {
            add("brokerAvatar=${linkmanPhotoUrl}")
        }
        if (!linkmanPhone.isNullOrEmpty()) {
            add("brokerPhone=${linkmanPhone}")
        }
    }.joinToString(
            prefix = "?",
            separator = "&"
    )

    // For example, only conversationId "c1" gives
    // "<officeHost>/im?entranceType=APP&conversationId=c1".
    return WebArgs("${resolve<EnvType>().officeHost}/im${list}")
}
