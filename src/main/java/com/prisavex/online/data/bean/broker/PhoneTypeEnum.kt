/*
 * Names twelve categories, from sale and rent to entrust, each paired with a Chinese label in
 * desc.
 */
package com.prisavex.online.data.bean.broker

enum class PhoneTypeEnum(val desc: String) {
    SALE("二手房"),
    RENT("租房"),
    NEWHOUSE("新房"),
    GARDEN("小区"),
    BROKER("经纪人"),
    AUCTION("拍卖房"),
    TAX("税费计算"),
    FIND_HOUSE("找房"),
    ASK("问答"),
    BAIKE("百科"),
    NEWHOUSE_VIDEO("新房视频"),
    ENTRUST("委托")
}
