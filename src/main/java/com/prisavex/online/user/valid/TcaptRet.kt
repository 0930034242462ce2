package com.prisavex.online.user.valid

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TcaptRet(
    val ret: Int = 0, // 返回码
    val ticket: String = "", // 验证成功的票据，当且仅当 ret 为 0 时有效
    val bizState: String = "", // 透传的业务相关信息
    val randstr: String = "", // 本次验证的随机串
) : Serializable {

    fun isSuccess() = ret == 0
}
