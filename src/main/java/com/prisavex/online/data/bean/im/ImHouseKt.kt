/*
 * Builds a MessageBody.House from three kinds of house data: a RecordBean, a ResidenceBean and a
 * NewHouseDetailBean, each through an extension function with the same name. Each function maps
 * its own fields onto the shared constructor arguments. Numbers and enums become strings, and some
 * nullable values become empty strings through orEmpty. Built-up areas go through the same steps
 * in each function: values of zero or less are dropped and the rest are passed through
 * formatNumber. The functions keep no shared state, so they can be called in any order.
 */
package com.prisavex.online.data.bean.im

import app.util.formatNumber
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.HouseType
import com.prisavex.im.type.PriceType
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.fmtStyle
import com.prisavex.online.data.bean.user.RecordBean

fun RecordBean.convertHouseMessageBody(): MessageBody.House {
    // The house type read from favoritesType decides the title, the unit price and the short id
    // below.
    val houseType = HouseType.nameOf(favoritesType)
    // Any type other than new, sale or rent gets an empty title.
    val title = when (houseType) {
        HouseType.NEWHOUSE -> model.name
        HouseType.SALE, HouseType.RENT -> model.title //租房和卖房都是房源标题
        else -> null
    }.orEmpty()

    val minPrice = model.minPrice
    // For a new house, avgPrice is used unless it is null, in which case unitPrice is used
    // instead. Every other type uses unitPrice.
    val price = model.avgPrice.takeIf { houseType == HouseType.NEWHOUSE } ?: model.unitPrice

    // A min of 60 and a max of 90 give two entries. Equal values collapse to one entry. A min and
    // max of 0 give an empty list.
    val areaList = listOf(model.minArea, model.maxArea).distinct()
        .filter { it > 0 }
        .map { it.formatNumber() }
    // A new house with a planId uses that planId. Every other case falls back to internalId, or to
    // an empty string.
    val planId = model.planId?.takeIf { houseType == HouseType.NEWHOUSE } ?: model.internalId.orEmpty()
    // houseId comes from recordId, not from a field of model.
    return MessageBody.House(
        apartment = model.houseType,
        areaName = model.businessName,
        builtupArea = areaList,
        cityCode = this.city.orEmpty(),
        coverImgUrl = model.pictureUrl,
        direction = model.direction,
        gardenId = model.gardenInternalId.orEmpty(),
        gardenName = model.name.orEmpty(),
        houseId = "${recordId}",
        houseShortId = planId,
        houseSource = model.roomSource.toString(),
        houseType = houseType.toString(),
        priceType = model.priceType.toString(),
        price = "$minPrice",
        unitPrice = "$price",
        regionName = model.regionName,
        title = title,
        propertyUseName = model.propertyTypeSubUse,
        propertyUse = model.propertyTypeSubUsesEnum?.firstOrNull(),
        jumpLink = model.wapUrl
    )
}

/**
 * Here the house type and price type come straight from bizType and priceType. Only buildingArea
 * supplies an area, so the list holds at most one entry.
 */
fun ResidenceBean.convertHouseMessageBody(): MessageBody.House {
    val areaList = listOf(buildingArea)
        .filter { it > 0 }
        .map { it.formatNumber() }
    // apartment is built by fmtStyle, which is imported alongside ResidenceBean.
    return MessageBody.House(
        title = title.orEmpty(),
        houseType = "$bizType",
        priceType = "$priceType",
        gardenId = garden.internalId.orEmpty(),
        gardenName = garden.name.orEmpty(),
        cityCode = city.orEmpty(),
        coverImgUrl = pictureUrl,
        areaName = garden.businessName,
        regionName = garden.regionName,
        direction = directionDesc,
        builtupArea = areaList,
        apartment = fmtStyle(),
        price = "${price}",
        unitPrice = "${unitPrice}",
        houseId = "${id}",
        houseShortId = internalId.orEmpty(),
        jumpLink = wapUrl,
        propertyUseName = propertyTypeUseDesc,
        propertyUse = propertyTypeUse,
        houseSource = roomSource.toString()
    )
}

/**
 * Without layoutBean, apartment is null.
 */
fun NewHouseDetailBean.convertHouseMessageBody(
        layoutBean: NewHouseLayoutBean? = null
): MessageBody.House {
    // distinct removes duplicates, so a min and max of 89 give a single "89".
    val areaList = listOf(layoutAreaMin, layoutAreaMax).distinct()
        .filter { it > 0 }
        .map { it.formatNumber() }
    // A layout with 3 bedrooms, 2 living rooms and 1 bathroom gives apartment "3室2厅1卫". price
    // is always empty here.
    return MessageBody.House(
        gardenId = model.garden?.internalId.orEmpty(),
        gardenName = model.garden?.name.orEmpty(),
        title = model.garden?.name.orEmpty(),
        houseType = HouseType.NEWHOUSE.name,
        priceType = PriceType.PRISAVEX.name,
        cityCode = model.city.orEmpty(),
        coverImgUrl = model.pictureUrl,
        areaName = model.garden?.businessName,
        regionName = model.garden?.regionName,
        houseShortId = model.planId.orEmpty(),
        price = "",
        houseId = "${model.id}",
        unitPrice = "${model.avgPrice}",
        builtupArea = areaList,
        houseSource = model.source,
        apartment = layoutBean?.run {
             "${bedRoom}室${livingRoom}厅${bathRoom}卫"
        },
        direction = null,
        jumpLink = wapUrl,
        propertyUseName = propertyTypeSubUseListDesc?.firstOrNull(),
        propertyUse = model.propertyTypeSubUseList?.firstOrNull()
    )
}
