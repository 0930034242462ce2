/*
 * Maps each login entry point to a fixed Chinese label exposed through from.
 */
package com.prisavex.online.data.bean.user

enum class LoginFromEnum(val from: String) {
    Reserve("预约"),
    Bid("出价"),
    AuctionRemind("法拍房提醒"),
    Subscribe("订阅"),
    Mine("个人中心"),
    Attention("关注"),
    Office("商办"),
    Message("消息"),
    Other("其他");
}
