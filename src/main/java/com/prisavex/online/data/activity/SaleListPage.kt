/*
 * Sale list page entry that checks the current city before opening: if the city only offers new
 * houses, it shows a toast and intercepts.
 */
package com.prisavex.online.data.activity

import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.entity.CityEntity
import navigation.BasePage

class SaleListPage : BasePage<SaleListArgs>() {

    override fun handlerIntercept(args: SaleListArgs): Boolean {
        val cityEntity = resolve(CityEntity::class, null)
        if (cityEntity.openNewHouseOnly) {
            // The toast names the SALE business; returning true intercepts, and otherwise the base
            // class decides.
            showAppToast("该城市暂未开通${HouseTypeEnum.SALE.title}业务")
            return true
        }
        return super.handlerIntercept(args)
    }
}
