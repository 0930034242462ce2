/*
 * Describes one area filter node that can hold nested nodes of its own type. The locationType
 * value chooses the child list that rightData returns. It also decides whether desc or name serves
 * as the label, and whether name or a pinyin/sid value serves as the id.
 */
package com.prisavex.online.data.bean.filter

import java.io.Serializable

data class AreaFilterBean(
    val stationList: MutableList<AreaFilterBean>? = null,
    val businessList: MutableList<AreaFilterBean>? = null,
    val regionList: MutableList<AreaFilterBean>? = null,

    val scopes: List<ScopeBean>? = null,

    val name: String = "",
    val desc: String = "",
    val cityName: String? = null,
    val parentName: String? = null,
    private val sid: String = "",
    private val fullPinyin: String = "",
    val id: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val type: String? = null,
    var locationType: String? = null,
    val color: String? = null,
    var switchStatus: String? = null
) : Serializable{

    val filterDesc: String
        get() = if (isAround) desc else name


    /**
     * Surrounding-city nodes use name as their id. Other nodes use fullPinyin, or sid when
     * fullPinyin is blank, so a fullPinyin of "  " yields sid.
     */
    val filterId: String
        get() = if (isAround)
            name
        else
            if (fullPinyin.isBlank())
                sid
            else
                fullPinyin

    val isMetro: Boolean
        get() = LocationTypeEnum.METRO_TYPE.name == locationType

    val isAround: Boolean
        get() = LocationTypeEnum.SURROUNDING_CITY_TYPE.name == locationType

    val isRegion:Boolean
        get() = LocationTypeEnum.REGION_TYPE.name == locationType

    /**
     * Region nodes return businessList and surrounding-city nodes return regionList. A null or any
     * other locationType returns stationList.
     */
    val rightData: List<AreaFilterBean>?
        get() {
            return when (locationType) {
                LocationTypeEnum.REGION_TYPE.name-> {
                    businessList
                }
                LocationTypeEnum.SURROUNDING_CITY_TYPE.name -> {
                    regionList
                }
                else -> stationList
            }
        }

    /**
     * Only the exact string YES counts as enabled; null or any other casing gives false.
     */
    val isEnable: Boolean
        get() = switchStatus == "YES"



}
