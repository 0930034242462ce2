package com.prisavex.online.data.bean.user

enum class UserSubscribeType {

  //优惠关注
  DISCOUNT,

  //开盘关注
  OPEN,

  //价格异动通知
  PRICE_CHANGE,

  //活动通知
  FREE_CAR,

  //专题通知
  TOPIC
}
