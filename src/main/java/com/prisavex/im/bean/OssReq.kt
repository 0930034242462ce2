/*
 * Carries only a MessageType, given as bucketType.
 */
package com.prisavex.im.bean

import com.prisavex.im.type.MessageType

data class OssReq(
    val bucketType: MessageType
)
