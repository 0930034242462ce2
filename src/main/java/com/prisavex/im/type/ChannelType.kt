package com.prisavex.im.type

/** 会话渠道 */
enum class ChannelType {
    PLATFORM_CUSTOMER,
}
