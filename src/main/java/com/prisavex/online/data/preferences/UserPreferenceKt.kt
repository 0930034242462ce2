/*
 * Migrates an older UserEntity JSON record into UserPreference once. It also resets all fields,
 * decides login state from stored fields, and exports the profile as a map.
 */
package com.prisavex.online.data.preferences

import app.util.fromJson
import com.prisavex.online.data.entity.UserEntity
import app.preferences.ModelStore

fun UserPreference.autoMigrate() {
    try {
        val key = UserEntity::class.java.simpleName

        val oldValue = ModelStore.mmkvClient.decodeString(key)
        if (oldValue.isNullOrEmpty().not()) {
            // The old key is removed before parsing, so an unparsable record is dropped and not
            // retried.
            ModelStore.mmkvClient.remove(key)
            oldValue?.fromJson<UserEntity>(UserEntity::class.java)?.let {
                broker = it.broker
                id = it.id
                name = it.name
                phone = it.phone
                phoneDesc = it.phoneDesc
                pictureUrl = it.pictureUrl
                token = it.token
            }
        }
    } catch (tr: Throwable) {
        tr.printStackTrace()
    }
}

/**
 * Setting every field to null makes isNoLogin return true afterwards.
 */
fun UserPreference.clear() {
    broker = null
    id = null
    name = null
    phone = null
    phoneDesc = null
    pictureUrl = null
    token = null
}

fun UserPreference.isLogin(): Boolean {
    return isNoLogin().not()
}

/**
 * The user counts as logged out if any of id, token or phoneDesc is null or empty. name, phone and
 * pictureUrl are not checked.
 */
fun UserPreference.isNoLogin(): Boolean {
    return id.isNullOrEmpty() ||
            token.isNullOrEmpty() ||
            phoneDesc.isNullOrEmpty()
}

fun UserPreference.toUserMap(): HashMap<String, Any?> {
    return HashMap<String, Any?>().apply {
        put("broker", broker)
        put("id", id)
        put("name", name)
        put("phone", phone)
        put("phoneDesc", phoneDesc)
        put("pictureUrl", pictureUrl)
        // The token goes in under the key "appToken", while every other entry uses its property
        // name.
        put("appToken", token)
    }
}
