/*
 * Serializable arguments whose city name defaults to the resolved CityEntity's name; the !! throws
 * if resolution returns null.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.entity.CityEntity
import java.io.Serializable
import app.util.resolve

class CommuteSearchArgs(
    // 默认为当前城市
    val cityName: String = resolve<CityEntity>()!!.name
) : Serializable
