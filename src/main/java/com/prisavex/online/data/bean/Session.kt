/*
 * Session source and max age, storable as a preference model and serializable.
 */
package com.prisavex.online.data.bean

import app.preferences.PreferenceModel
import java.io.Serializable

data class Session(
    val source: String,
    val maxAge: Int
):PreferenceModel,Serializable
