/*
 * Holds optional, read-only lists of new-house details and gardens for sale recommendations. Both
 * default to null.
 */
package com.prisavex.online.data.bean.residence

import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean

class SaleRecommendBean(val newHouseList: List<NewHouseDetailBean>? = null,
                        val gardenList: List<GardenBean>? = null)
