/*
 * Turns a nullable name into a message-sending source, matching constant names exactly and falling
 * back to UNKNOWN.
 */
package com.prisavex.im.type

/**
 * 消息发送来源
 */
enum class SourceType {
    APP,
    PC,
    H5,
    WAP, //网页
    MPWEIXIN, //微信小程序
    MPBAIDU, //百度小程序
    MPALIPAY, //支付宝小程序
    MPTOUTIAO, //头条小程序
    SYSTEM,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): SourceType {
            return values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
