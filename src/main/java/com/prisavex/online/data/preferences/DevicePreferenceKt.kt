/*
 * Copies an older DeviceEntity JSON record into DevicePreference once, and treats the device as
 * initialized when a uuid is stored.
 */
package com.prisavex.online.data.preferences

import app.util.fromJson
import com.prisavex.online.data.entity.DeviceEntity
import app.preferences.ModelStore

fun DevicePreference.autoMigrate() {
    try {
        val key = DeviceEntity::class.java.simpleName

        val oldValue = ModelStore.mmkvClient.decodeString(key)
        // The old key is removed before parsing, so a record that cannot be parsed is lost and not
        // retried.
        if (oldValue.isNullOrEmpty().not()) {
            ModelStore.mmkvClient.remove(key)
            // Only these eight fields are copied. cachedEnvType, reported and androidId keep their
            // defaults.
            oldValue?.fromJson<DeviceEntity>(DeviceEntity::class.java)?.let {
                getInstallParams = it.getInstallParams
                oaid = it.oaid
                uuid = it.uuid
                channel = it.channel
                lastSearchEnum = it.lastSearchEnum
                enableNotify = it.enableNotify
                inputSoftHeight = it.inputSoftHeight
                recommend = it.recommend
            }
        }
    } catch (tr: Throwable) {
        tr.printStackTrace()
    }
}

/**
 * This is true only for a non-null, non-empty uuid.
 */
fun DevicePreference.isInitialized(): Boolean {
    return uuid.isNullOrEmpty().not()
}
