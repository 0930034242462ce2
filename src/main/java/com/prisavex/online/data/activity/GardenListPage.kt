/*
 * Blocks navigation to the garden list in cities where only new houses are open, and tells the
 * user with a toast naming the GARDEN type title. The current CityEntity is resolved on each
 * navigation attempt, so the check follows the city as it changes.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity
import navigation.Page
import app.util.resolve
import app.util.showAppToast

class GardenListPage : Page<GardenListArgs>() {
    override fun handlerIntercept(args: GardenListArgs): Boolean {
        val cityEntity = resolve<CityEntity>()
        // resolve must yield a CityEntity here, because !! throws when it returns null.
        return if (cityEntity!!.openNewHouseOnly) {
            showAppToast("该城市暂未开通${HouseTypeEnum.GARDEN.title}业务")
            true
        } else {
            false
        }
    }
}
