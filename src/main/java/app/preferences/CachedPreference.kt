/*
 * Keeps a preference value in memory behind a property delegate: the first read loads it through
 * MmkvValues, later reads return the held copy, and each write goes to storage before replacing
 * the copy.
 */
package app.preferences

import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 带有内存缓存的委托属性，读取和修改直接操作内存，并且在修改时同步写入底层存储
 */
class CachedPreference<T>(val key: String, val defaultValue: T, val type: Type) : ReadWriteProperty<Any?, T> {

    /**
     * Separate flag because a loaded value may itself be null, so cachedValue alone cannot mark
     * loading as done.
     */
    private var initialized = false
    private var cachedValue: T? = null

    @Suppress("UNCHECKED_CAST", "ImplicitCast")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!initialized) {
            cachedValue = MmkvValues.readValue(key, defaultValue, type) as T
            initialized = true
        }
        return cachedValue as T
    }


    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        MmkvValues.writeValue(key,value,type)
        cachedValue = value
    }

}

/**
 * The stored type is taken from T (a reified T::class.java is the boxed class).
 */
inline fun <reified T> CachedPreference(key: String, defaultValue: T): CachedPreference<T> =
    CachedPreference(key, defaultValue, T::class.java)
