/*
 * Holds the option lists for each filter and turns the region, metro and surrounding-city lists
 * into grouped location data. fmtLocationData calls fmtAreaList, fmtMetroList and fmtAroundList in
 * that order, and wraps each non-empty result in a group node. The three helpers change the stored
 * lists and their entries in place. They may insert a "不限" entry at the front of the top level and
 * of each sub-list, and they set locationType on every top-level entry. Each insert is skipped
 * when the first entry already has that name, so repeated calls do not stack extra entries.
 */
package com.prisavex.online.data.bean.filter

import com.prisavex.online.data.bean.residence.NearBusinessBean
import java.io.Serializable

class CommonFilterBean(
    val bedroomList: MutableList<FilterBean>? = null,
    val propertyTypeUseList: MutableList<FilterBean>? = null,
    val roomLabelList: MutableList<FilterBean>? = null,
    val roomAgeList: MutableList<FilterBean>? = null,
    val areaList: MutableList<FilterBean>? = null,
    val decorationList: MutableList<FilterBean>? = null,
    val directionList: MutableList<FilterBean>? = null,
    val floorTypeList: MutableList<FilterBean>? = null,
    val elevatorTypeList: MutableList<FilterBean>? = null,
    val priceList: MutableList<FilterBean>? = null,
    val orderList: MutableList<FilterBean>? = null,
    val commutingFindHouseOrderList:MutableList<FilterBean>? = null,
    var regionList: MutableList<AreaFilterBean>? = null,
    var lineList: MutableList<AreaFilterBean>? = null,
    val relateCityList: MutableList<AreaFilterBean>? = null,
    val rentTypeList: MutableList<FilterBean>? = null,
    val fastFilter: MutableList<FilterBean>? = null,
    val featuresList: MutableList<FilterBean>? = null,
    val houseTypeList: MutableList<FilterBean>? = null,
    val layoutAreaList: MutableList<FilterBean>? = null,
    val avgPriceList: MutableList<FilterBean>? = null,
    val totalPriceList: MutableList<FilterBean>? = null,
    val propertyTypeSubList: MutableList<FilterBean>? = null,
    val saleStatusList: MutableList<FilterBean>? = null,
    val openDateList: MutableList<FilterBean>? = null,
    val heating: MutableList<FilterBean>? = null

) : Serializable {

    //快速筛选
    var businessFastFilter: MutableList<NearBusinessBean>? = null

    // Prepares relateCityList for the surrounding-city group and returns null when that list is
    // null. Unlike the other two helpers, it also sets switchStatus to "YES" on every city,
    // overwriting whatever value it held.
    private fun fmtAroundList(addLimit: Boolean = true): MutableList<AreaFilterBean>? {
        return relateCityList?.let { list ->
            if (addLimit && list.isNotEmpty()) {
                // Only the first entry is checked, so a second call sees the inserted "不限" and
                // adds nothing. An empty list gets no top-level entry because of the isNotEmpty
                // check above.
                if (list.firstOrNull()?.name != "不限") {
                    list.add(
                        0,
                        AreaFilterBean(
                            name = "不限",
                            cityName = "不限",
                            parentName = "不限",
                            switchStatus = "YES"
                        )
                    )
                }
            }
            // Runs for its side effects on each entry. With addLimit false the entries are still
            // tagged, but no "不限" entries are inserted into the sub-lists.
            list.map {
                it.switchStatus = "YES"
                it.locationType = LocationTypeEnum.SURROUNDING_CITY_TYPE.toString()
                it.regionList?.let list@{ subList ->
                    if (addLimit) {
                        if (subList.firstOrNull()?.name != "不限") {
                            subList.add(0, AreaFilterBean(name = "不限", switchStatus = "YES"))
                        }
                    }
                }
            }
            // Returns a new list with the same entries, whereas fmtMetroList and fmtAreaList
            // return the stored list itself.
            list.toMutableList()
        }
    }

    private fun fmtMetroList(addLimit: Boolean = true): MutableList<AreaFilterBean>? {
        return lineList?.let { list ->
            if (addLimit && list.isNotEmpty()) {
                if (list.firstOrNull()?.name != "不限") {
                    list.add(
                        0,
                        AreaFilterBean(name = "不限", parentName = "不限", switchStatus = "YES")
                    )
                }
            }
            list.map {
                it.locationType = LocationTypeEnum.METRO_TYPE.toString()
                // Metro lines keep their sub-entries in stationList, so the per-line "不限" entry
                // goes there.
                it.stationList?.let list@{ subList ->
                    if (addLimit) {
                        if (subList.firstOrNull()?.name != "不限") {
                            subList.add(0, AreaFilterBean(name = "不限", switchStatus = "YES"))
                        }
                    }
                }
            }
            list
        }
    }

    // Example: with addLimit true and regionList holding two districts, the result has three
    // entries with "不限" first, and each district's businessList also starts with "不限".
    fun fmtAreaList(addLimit: Boolean = true): MutableList<AreaFilterBean>? {
        return regionList?.let {
            if (addLimit) {
                if (it.isNotEmpty()) {
                    if (it.firstOrNull()?.name != "不限") {
                        it.add(
                            0,
                            AreaFilterBean(name = "不限", parentName = "不限", switchStatus = "YES")
                        )
                    }
                }
            }
            it.forEach { item ->
                item.apply {
                    this.locationType = LocationTypeEnum.REGION_TYPE.toString()
                    this.businessList?.let { bs ->
                        if (addLimit) {
                            if (bs.firstOrNull()?.name != "不限") {
                                bs.add(0, AreaFilterBean(name = "不限", switchStatus = "YES"))
                            }
                        }
                    }
                }
            }
            it
        }
    }

    // Example: regionList has two districts, lineList is empty and relateCityList is null. The
    // result is one group named by REGION_TYPE.getName(), whose regionList holds three entries.
    // Metro and surrounding-city data are also stored in the group's regionList field.
    fun fmtLocationData(addLimit: Boolean = true): List<AreaFilterBean> {
        val list = mutableListOf<AreaFilterBean>()

        fmtAreaList(addLimit)?.let {
            // An empty source list stays empty, because the helpers insert "不限" only into
            // non-empty lists, so no empty group is produced.
            if (it.isNotEmpty()) {
                list.add(
                    AreaFilterBean(
                        name = LocationTypeEnum.REGION_TYPE.getName(),
                        regionList = it
                    )
                )
            }
        }

        fmtMetroList(addLimit)?.let {
            if (it.isNotEmpty()) {
                list.add(
                    AreaFilterBean(
                        name = LocationTypeEnum.METRO_TYPE.getName(),
                        regionList = it
                    )
                )
            }
        }

        fmtAroundList(addLimit)?.let {
            if (it.isNotEmpty()) {
                list.add(
                    AreaFilterBean(
                        name = LocationTypeEnum.SURROUNDING_CITY_TYPE.getName(),
                        regionList = it
                    )
                )
            }
        }

        // Returns a copy typed as a read-only List.
        return list.toList()
    }
}
