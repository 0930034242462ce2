/*
 * Holds a city's names, feature flags and coordinates as a stored preference model, while an
 * in-memory stack of pushed city strings overrides the stored pinyin whenever it is non-empty.
 */
package com.prisavex.online.data.entity

import app.preferences.PreferenceModel
import app.preferences.save
import app.preferences.model
import app.util.orDefault
import com.prisavex.online.data.bean.main.OpenCityBean
import java.util.Stack

data class CityEntity(
  val name: String = "广州",
  val pinyin: String = "GUANGZHOU",
  val simplePinyin: String = "gz",
  val openNewHouseOnly:Boolean = false,
  val openSubway: Boolean = true,
  val latitude: Double=0.0,
  val longitude: Double=0.0
) : PreferenceModel {
  /**
   * A coordinate of exactly 0.0 counts as unset, so a point on the equator reads as having none.
   */
  fun hasLngLat(): Boolean {
    return latitude!=0.0 && longitude!=0.0
  }
  companion object {

    /**
     * The stack lives only in memory and is not saved.
     */
    private val recentCityList = Stack<String>()
    val city: String
      get() {
        // falls back to the stored city when no recent city was pushed
        return recentCityList.lastOrNull() ?: CityEntity::class.model(null).pinyin
      }

    /**
     * Pop on an empty Stack throws, so each call must follow a matching push.
     */
    fun popRecentCity() {
      recentCityList.pop()
    }

    /**
     * A null or blank name re-pushes the current city, so depth still grows by one.
     */
    fun pushRecentCity(cityName: String?) {
      recentCityList.push(cityName?.takeIf { it.isNotBlank() } ?: city)
    }

    /**
     * Null item strings become "", and item.desc becomes name while item.name becomes pinyin.
     */
    fun saveCity(item: OpenCityBean.City.Item): CityEntity {
      return CityEntity(
        item.desc.orDefault(""),
        item.name.orDefault(""),
        item.simplePinyin.orDefault(""),
        item.openNewHouse,
        item.openSubway,
          item.latitude,
          item.longitude
      ).save()
    }
  }
}
