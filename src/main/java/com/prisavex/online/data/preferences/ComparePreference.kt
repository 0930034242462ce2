/*
 * Persists two comparison lists, sale residences and new houses, under separate keys.
 */
package com.prisavex.online.data.preferences

import app.preferences.LazyPreference
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import reflect.ParameterizedTypes

object ComparePreference {

    @Suppress("UNCHECKED_CAST")
    var saleList: List<ResidenceBean> by LazyPreference("Compare#sale", emptyList(), ParameterizedTypes.create(List::class.java, ResidenceBean::class.java))

    @Suppress("UNCHECKED_CAST")
    var newHouseList: List<NewHouseDetailBean> by LazyPreference("Compare#newHouse", emptyList(), ParameterizedTypes.create(List::class.java, NewHouseDetailBean::class.java))

    /**
     * Runs autoMigrate once, when the object is first used.
     */
    init {
        autoMigrate()
    }
}
