/*
 * Holds a titled list of search entries; the shared placeholder has a null list and an empty
 * title.
 */
package com.prisavex.online.data.bean.main

data class NearSearchBean(val value: List<SearchBean>? = null, val title: String) {
    companion object {

        private val Placeholder = NearSearchBean(null, "")

        fun getPlaceholder(): NearSearchBean {
            return Placeholder
        }
    }
}
