package com.prisavex.online.data.bean.ad

import androidx.annotation.Keep

/**
 * 广告类型
 **/

@Keep
enum class AdType {
    // 启动页广告
    LAUNCH_SCREEN,
    // 弹窗广告
    POPUP,
    // banner，用于各列表页面的广告
    BANNER
}
