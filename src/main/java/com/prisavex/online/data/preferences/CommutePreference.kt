/*
 * Stores commute settings per city name in three persisted maps: address, CommuteType and index.
 * Each accessor defaults to the name of the CityEntity resolved at call time. Setters copy the
 * map, put the value and assign the copy back, so each change passes through the delegate's
 * setter.
 */
package com.prisavex.online.data.preferences

import app.preferences.LazyPreference
import app.util.resolve
import com.prisavex.online.data.bean.map.PoiBean
import com.prisavex.online.data.bean.residence.CommuteType
import com.prisavex.online.data.entity.CityEntity
import reflect.ParameterizedTypes

object CommutePreference {

    @Suppress("UNCHECKED_CAST")
    private var address: Map<String, PoiBean> by LazyPreference("Commute#address", emptyMap(), ParameterizedTypes.create(Map::class.java, String::class.java, PoiBean::class.java))

    @Suppress("UNCHECKED_CAST")
    private var type: Map<String, CommuteType> by LazyPreference("Commute#type", emptyMap(), ParameterizedTypes.create(Map::class.java, String::class.java, CommuteType::class.java))

    /**
     * javaObjectType gives the boxed Integer class, which a generic map type argument needs.
     */
    @Suppress("UNCHECKED_CAST")
    private var index: Map<String, Int> by LazyPreference("Commute#index", emptyMap(), ParameterizedTypes.create(Map::class.java, String::class.java, Int::class.javaObjectType))

    /**
     * Assigning empty maps drops the settings for all cities at once.
     */
    fun clearAll() {
        address = emptyMap()
        type = emptyMap()
        index = emptyMap()
    }

    fun getAddress(cityName: String = resolve<CityEntity>().name): PoiBean? {
        return address[cityName]
    }

    /**
     * With no stored index, this falls back to the defaultIndex of the city's type, and the type
     * falls back to Near. A city with nothing saved gets CommuteType.Near.defaultIndex.
     */
    fun getIndex(cityName: String = resolve<CityEntity>().name): Int {
        return index.getOrDefault(cityName, getType(cityName).defaultIndex)
    }

    fun getType(cityName: String = resolve<CityEntity>().name): CommuteType {
        return type.getOrDefault(cityName, CommuteType.Near)
    }

    fun setAddress(cityName: String = resolve<CityEntity>().name, value: PoiBean) {
        address = address.toMutableMap().apply {
            put(cityName, value)
        }
    }

    fun setIndex(cityName: String = resolve<CityEntity>().name, i: Int) {
        index = index.toMutableMap().apply {
            put(cityName, i)
        }
    }

    fun setType(cityName: String = resolve<CityEntity>().name, value: CommuteType) {
        type = type.toMutableMap().apply {
            put(cityName, value)
        }
    }
}
