/*
 * Function object that resolves a CityEntity from the held list each time it is invoked. The
 * result may be null.
 */
package com.prisavex.online.map

import app.util.resolve
import com.prisavex.online.data.entity.CityEntity

class CityEntityProvider(private val list: List<*>) : () -> CityEntity? {
    override fun invoke(): CityEntity? {
        return resolve(CityEntity::class, list)
    }
}
