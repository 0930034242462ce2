/*
 * Keeps a persisted list of SearchBean entries and writes the whole entity through ModelStore
 * after each change.
 */
package com.prisavex.online.data.entity

import app.preferences.ModelStore
import app.preferences.PreferenceModel
import com.prisavex.online.data.bean.main.SearchBean

data class OfficeSearchEntity(
    var history: MutableList<SearchBean> = mutableListOf()
) : PreferenceModel {


    fun clearHistory() {
        history.clear()
        ModelStore.saveInstance(this)
    }

    /**
     * Removing first moves a repeat search to the end, so no entry appears twice and the newest is
     * last.
     */
    fun saveHistory(searchBean: SearchBean) {
        history.remove(searchBean)
        history.add(searchBean)
        ModelStore.saveInstance(this)
    }
}
