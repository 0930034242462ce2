package com.prisavex.im.bean

data class UnreadCountReq(val userId: String)
