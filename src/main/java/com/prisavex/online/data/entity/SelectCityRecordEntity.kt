/*
 * Keeps a persisted, newest-first list of city names and saves the entity through ModelStore after
 * each change.
 */
package com.prisavex.online.data.entity

import app.preferences.ModelStore
import app.preferences.PreferenceModel
import java.util.LinkedList

data class SelectCityRecordEntity(val history: LinkedList<String> = LinkedList()) : PreferenceModel {

    fun addRecord(city: String) {
        history.remove(city)
        history.addFirst(city)
        // Caps the list at four; a fifth distinct city drops the oldest one from the tail.
        while (history.size > 4) {
            history.removeLast()
        }
        ModelStore.saveInstance(this)
    }


    fun replace(allCity: List<String>) {
        // keep only the recorded cities that still exist
        val kept = history.filter {
            allCity.contains(it)
        }

        // Clearing and refilling the same LinkedList keeps its instance and the surviving cities'
        // order.
        history.clear()

        history.addAll(kept)

        ModelStore.saveInstance(this)
    }
}
