/*
 * Keeps update-prompt bookkeeping in three properties delegated to CachedPreference under
 * "Update#" keys, defaulting to null, or zero for the count.
 */
package com.prisavex.online.update

import androidx.annotation.Keep
import app.preferences.CachedPreference

@Keep
object UpdatePreference {

    var lastShowUpdateVersionCode: String? by CachedPreference("Update#lastShowUpdateVersionCode", null, String::class.java)

    var lastShowUpdateDate: String? by CachedPreference("Update#lastShowUpdateDate", null, String::class.java)

    /**
     * javaObjectType passes the boxed Integer class rather than the primitive int.
     */
    var showUpdateCount: Int by CachedPreference("Update#showUpdateCount", 0, Int::class.javaObjectType)
}
