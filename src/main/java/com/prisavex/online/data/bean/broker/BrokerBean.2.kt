package com.prisavex.online.data.bean.broker

import android.text.SpannableStringBuilder
import android.text.SpannedString
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.boldSpan
import app.util.resolve
import app.util.spToPx
import com.prisavex.online.data.activity.BrokerArgs
import com.prisavex.online.data.activity.BrokerPage
import com.prisavex.online.data.bean.kenum.BrokerSource
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.AppConfigLoader
import navigation.Navigator
import navigation.dialPhone
import repository.BrokerRepo

/**
 * Pairs always come in the order sale, new house, rent; a type with a zero or negative count is
 * left out, so the list can be empty.
 */
fun BrokerBean.getBizPairs(): List<Pair<HouseTypeEnum, Int>> {
    val pairs = mutableListOf<Pair<HouseTypeEnum, Int>>()

    if (saleRoomCount > 0) {//二手
        pairs.add(Pair(HouseTypeEnum.SALE, saleRoomCount))
    }
    if (newhouseCount > 0) {//楼盘
        pairs.add(Pair(HouseTypeEnum.NEWHOUSE, newhouseCount))
    }
    if (rentRoomCount > 0) {//租房
        pairs.add(Pair(HouseTypeEnum.RENT, rentRoomCount))
    }

    return pairs.toList()
}

suspend fun BrokerBean?.call(bizType: PhoneTypeEnum, bizId: String? = null) {
    // A null bean dials the customer service phone from app config.
    if (this == null) {//取客服电话
        val config = resolve(AppConfigLoader::class).await()
        Navigator.dialPhone(config?.custServicePhone)
        return
    }
    // An id of 0 dials the bean's phone without asking the repository.
    if (this.id == 0L) {//无经纪人id，直接拨打
        Navigator.dialPhone(this.phone)
        return
    }

    val ids = arrayListOf(this.id)

    // A known 400 number with extension is dialed directly, joined by a comma, and no request is
    // made.
    if (this.phone400.isNullOrEmpty() == false) {//400存在
        if (this.extension.isNullOrEmpty() == false) {//分机存在
            Navigator.dialPhone("${this.phone400},${this.extension}")
            return
        }
    }

    // bizId falls back to the broker id as text; a failed or empty response dials the bean's
    // phone.
    val response = resolve(BrokerRepo::class).brokerPhone(ids, bizType.name, bizId ?: this.id.toString()).dataOrNull()
    val userBean = response?.firstOrNull()

    if (userBean == null) {//未获取到号码
        Navigator.dialPhone(this.phone)
        return
    }
    if (userBean.phone400.isNullOrEmpty() == false && userBean.extension.isNullOrEmpty() == false) {//400和分机都存在
        // Stored on the bean so a later call on it skips the request.
        this.phone400 = userBean.phone400
        this.extension = userBean.extension
        Navigator.dialPhone("${this.phone400},${this.extension}")
        return
    }

    Navigator.dialPhone(this.phone)//普通
}

fun naviBrokerDetail(bean: BrokerBean?) {
    bean ?: return
    // Only positive ids open the detail page; otherwise nothing happens.
    if (bean.id > 0) {//经纪人详情
        Navigator.navigate(
            BrokerPage::class,
            BrokerArgs(
                bean.id.toString(),
                BrokerSource.nameOf(bean.brokerSource),
                platformOrgId = bean.platformOrgId
            )
        )
    }
}

fun Pair<HouseTypeEnum, Int>.title(): SpannedString {
    val suffix = first.title
    val builder = SpannableStringBuilder()
    builder.appendWithSpans(suffix, boldSpan())
    // Counts above 99 are capped, e.g. 150 shows "99+" while 42 shows "42".
    if (second > 99) {
        builder.appendWithSpans("99+", absoluteSizeSpan(12.spToPx()), boldSpan())
    } else {
        builder.appendWithSpans(this@title.second.toString(), absoluteSizeSpan(12.spToPx()), boldSpan())
    }
    return SpannedString(builder)
}
