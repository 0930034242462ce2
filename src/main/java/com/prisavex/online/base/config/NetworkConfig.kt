package com.prisavex.online.base.config

/**
 * 网络请求配置
 */
object NetworkConfig {
    /** 连接与读取超时，单位秒 */
    const val timeoutSec: Int = 15
}
