/*
 * Serializable PreferenceModel holding monitor, track and session data; nullable fields default to
 * null, and channel ID and name default to empty.
 */
package com.prisavex.online.data.bean

import app.preferences.PreferenceModel
import java.io.Serializable

data class MoniBean(
        var monitorId: String? = null,
        var track: String? = null,
        var session: Session? = null,
        val channelId: String = "",
        val channelName: String = ""
) : PreferenceModel, Serializable
