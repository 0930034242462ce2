/*
 * Holds the signed-in user's profile and token, each stored under a "User#" key and null until
 * set.
 */
package com.prisavex.online.data.preferences

import app.preferences.LazyPreference

object UserPreference {

    var broker: Boolean? by LazyPreference("User#broker", null)

    var id: String? by LazyPreference("User#id", null)

    var name: String? by LazyPreference("User#name", null)

    var phone: String? by LazyPreference("User#phone", null)

    var phoneDesc: String? by LazyPreference("User#phoneDesc", null)

    var pictureUrl: String? by LazyPreference("User#pictureUrl", null)

    var token: String? by LazyPreference("User#token", null)

    /**
     * Runs after the delegates are built, so migrated values from the old UserEntity record are
     * written before the first read through this object.
     */
    init {
        autoMigrate()
    }

}
