/*
 * Extension functions that manage two compare lists, resale residences and new houses. They move
 * an older stored JSON record into the lists once, clear both lists, and count the entries that
 * belong to the current city. The update functions add or remove an entry and post the change to
 * SessionStore.filterSelection.
 */
package com.prisavex.online.data.preferences

import app.util.fromJson
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.entity.CompareEntity
import app.preferences.ModelStore
import app.state.SessionStore

fun ComparePreference.autoMigrate() {
    try {
        val key = CompareEntity::class.java.simpleName
        val oldValue = ModelStore.mmkvClient.decodeString(key)
        // The old key is removed before parsing, so a record that fails to parse is dropped and
        // not tried again on the next start.
        if (oldValue.isNullOrEmpty().not()) {
            ModelStore.mmkvClient.remove(key)
            oldValue?.fromJson<CompareEntity>(CompareEntity::class.java)?.let {
                saleList = it.residences
                newHouseList = it.newhouses
            }
        }
    } catch (tr: Throwable) {
        tr.printStackTrace()
    }
}

fun ComparePreference.clear() {
    saleList = listOf()
    newHouseList = listOf()
}

fun ComparePreference.getValidSize(bizType: HouseTypeEnum): Int {
    val cityName = CityEntity.city

    return when (bizType) {
        // Only entries whose city equals CityEntity.city are counted, and any other house type
        // counts as 0.
        HouseTypeEnum.SALE -> saleList.count { it.city == cityName }
        HouseTypeEnum.NEWHOUSE -> newHouseList.count { it.model.city == cityName }
        else -> 0
    }
}

fun ComparePreference.updateNewHouse(
    newHouse: NewHouseDetailBean,
    remove: Boolean = false
) {
    // Any entry with the same model id is removed first, and unless remove is true the new one
    // goes in at index 0. For example, updating B in [A, B] gives [B, A], with no duplicate.
    newHouseList = newHouseList.toMutableList()
        .apply { removeAll { it.model.id == newHouse.model.id } }
        .apply {
            if (!remove) {
                add(0, newHouse)
            }
        }
    // The posted value pairs the id with the remove flag.
    SessionStore.filterSelection.postValue(newHouse.model.id to remove)
}

fun ComparePreference.updateSale(residence: ResidenceBean, remove: Boolean = false) {
    // This works like updateNewHouse but matches entries on residence.id.
    saleList = saleList
        .toMutableList()
        .apply { removeAll { it.id == residence.id } }
        .apply {
            if (!remove) {
                add(0, residence)
            }
        }
    SessionStore.filterSelection.postValue(residence.id to remove)
}
