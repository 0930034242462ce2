/*
 * Rent list page entry that checks the current city before opening: if the city only offers new
 * houses, it shows a toast and intercepts.
 */
package com.prisavex.online.data.activity

import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity
import navigation.BasePage

class RentListPage : BasePage<RentListArgs>() {

    override fun handlerIntercept(args: RentListArgs): Boolean {
        val cityEntity = resolve(CityEntity::class, null)
        // Returning true intercepts the navigation; in every other case the base class decides.
        if (cityEntity.openNewHouseOnly) {
            showAppToast("该城市暂未开通${HouseTypeEnum.RENT.title}业务")
            return true
        }
        return super.handlerIntercept(args)
    }
}
