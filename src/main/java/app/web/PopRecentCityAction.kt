/*
 * Pops the most recent city from CityEntity and ignores its Boolean argument.
 */
package app.web

import com.prisavex.online.data.entity.CityEntity

object PopRecentCityAction : (Boolean) -> Unit {
    override fun invoke(x: Boolean) {
        CityEntity.popRecentCity()
    }

}
