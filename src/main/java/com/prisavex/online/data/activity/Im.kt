package com.prisavex.online.data.activity

import android.net.Uri
import app.util.resolve
import com.prisavex.online.base.config.EnvType

fun ChatArgs.toOfficeWebArgs(): WebArgs {
    // entranceType is always added, so the query is never empty and always starts with "?". Other
    // fields are added only when non-null and non-empty, each value URL-encoded.
    val list = ArrayList<String>().apply {
        add("entranceType=APP")
        if (!conversationId.isNullOrEmpty()) {
            add("conversationId=${Uri.encode(conversationId)}")
        }
        if (!linkmanId.isNullOrEmpty()) {
            add("linkmanId=${Uri.encode(linkmanId)}")
        }
        if (!linkmanName.isNullOrEmpty()) {
            add("brokerName=${Uri.encode(linkmanName)}")
        }
        if (!linkmanPhotoUrl.isNullOrEmpty()) {
            add("brokerAvatar=${Uri.encode(linkmanPhotoUrl)}")
        }
        if (!linkmanPhone.isNullOrEmpty()) {
            add("brokerPhone=${Uri.encode(linkmanPhone)}")
        }
    }.joinToString(
            prefix = "?",
            separator = "&"
    )

    // For example, only conversationId "c1" gives
    // "<officeHost>/im?entranceType=APP&conversationId=c1".
    return WebArgs("${resolve<EnvType>().officeHost}/im${list}")
}
