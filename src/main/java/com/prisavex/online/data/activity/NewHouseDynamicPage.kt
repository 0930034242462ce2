package com.prisavex.online.data.activity

import navigation.BasePage

/**
 * 楼盘动态列表
 */
class NewHouseDynamicPage : BasePage<NewHouseDynamicArgs>()
