/*
 * Records whether a match exists, and which MatchBean it is.
 */
package com.prisavex.online.data.entity

import app.preferences.ModelStore
import app.preferences.PreferenceModel

data class MatchEntity(
    var hasMatch: Boolean = false,
    var matchBean: MatchBean? = null
) : PreferenceModel {

    fun save(matchBean: MatchBean) {
        this.matchBean = matchBean
        this.hasMatch = true
        // Runs after both assignments, so the stored instance includes the new match.
        ModelStore.saveInstance(this)
    }

}
