/*
 * Groups opened cities by name, each holding location items that can be rows of a header-aware
 * list, where items with an index letter serve as section headers.
 */
package com.prisavex.online.data.bean.main

import app.header.HeaderItem
import java.io.Serializable

data class OpenCityBean(val cities: List<City>) {

    data class City(val name: String, val value: List<Item>) {
        /**
         * isHeader is fixed when the item is built, so setting letter later does not change it.
         */
        data class Item(
            var latitude: Double = 0.0,
            var longitude: Double = 0.0,
            var letter: String? = null,
            val desc: String = "",
            val name: String = "",
            val openNewHouse: Boolean = false,
            val openSubway: Boolean = false,
            val simplePinyin: String = "",
            val openOnlyRentClub: Boolean = false
        ) :
            HeaderItem,
            Serializable {

            // Items carrying an index letter act as section headers
            override val isHeader: Boolean = letter != null
        }
    }
}
