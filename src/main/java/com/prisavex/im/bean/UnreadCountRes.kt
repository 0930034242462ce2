package com.prisavex.im.bean

data class UnreadCountRes(val totalUnreadCount: Int = 0)
