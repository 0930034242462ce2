/*
 * Groups eight optional lists of choices. Six hold plain name/desc string pairs, and the line and
 * region lists reuse AreaFilterBean, so those entries share their shape with the filter beans.
 */
package com.prisavex.online.data.bean.findhouse

import com.prisavex.online.data.bean.filter.AreaFilterBean

/**
 * Every list defaults to null rather than empty, so a field left out stays null and callers must
 * tell it apart from an empty list.
 */
data class BuyEditBean(
        val bizType: List<BizType>? = null,
        val buyHousePurpose: List<BuyHousePurpose>? = null,
        val buyHouseTime: List<BuyHouseTime>? = null,
        val focusHouse: List<FocusHouse>? = null,
        val houseType: List<HouseType>? = null,
        val layoutArea: List<LayoutArea>? = null,
        val lineList: List<AreaFilterBean>? = null,
        val regionList: List<AreaFilterBean>? = null
) {
    /**
     * The six nested classes have the same desc/name shape but are separate types, so one kind of
     * option cannot be passed where another is expected.
     */
    data class BizType(
            val desc: String? = null,
            val name: String? = null
    )

    data class BuyHousePurpose(
            val desc: String? = null,
            val name: String? = null
    )

    data class BuyHouseTime(
            val desc: String? = null,
            val name: String? = null
    )

    data class FocusHouse(
            val desc: String? = null,
            val name: String? = null
    )

    data class HouseType(
            val desc: String? = null,
            val name: String? = null
    )

    /**
     * Both fields are nullable strings, so nothing is parsed or checked here.
     */
    data class LayoutArea(
            val desc: String? = null,
            val name: String? = null
    )
}
