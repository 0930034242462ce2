/*
 * Holds home page data: room and new-house listings plus menu entries, from which two visible menu
 * rows are computed once at construction.
 */
package com.prisavex.online.data.bean.main

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean

/**
 * Both row defaults are evaluated from menusMap and menus, so those parameters must be declared
 * before them.
 */
data class HomeBean(
    val roomModels: List<ResidenceBean>? = null,
    val newHouseModels: List<NewHouseDetailBean>? = null,
    private val menus: List<MenuBean>? = null,
    private val menusMap: MenusMap? = null,
    @Transient
    val primaryMenu: List<MenuBean> = menusMap?.firstRow?.filter { it.show } ?: emptyList(),
    // Falls back to the visible general menus when the second row has none
    @Transient
    val secondMenu: List<MenuBean> = (menusMap?.secondRow?.filter { it.show } ?: emptyList()).ifEmpty {
        // If both sources are null or fully hidden, the result is an empty list, never null.
        menus?.filter { it.show } ?: emptyList()
    }

) {
    data class MenusMap(
        val firstRow: List<MenuBean>? = null,
        val secondRow: List<MenuBean>? = null,
    )
}
