package com.prisavex.online.data.bean.user

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal-based values.
 */
enum class LoginTypeEnum{
    SMS,//短信验证码登录
    MPWEIXIN,//微信授权登录
    KEY_LOGIN,//一键登录
    PASSWORD,//密码登录
}
