/*
 * Holds a preference in a Compose MutableState loaded from MmkvValues on first access, so
 * composables reading the property recompose when a write stores to disk and then replaces the
 * state.
 */
package app.preferences

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 带有内存缓存的委托属性，读取和修改直接操作内存，并且在修改时同步写入底层存储
 */
class LazyPreference<T>(private val key: String, private val defaultValue: T, private val type: Type) : ReadWriteProperty<Any?, T> {

    /**
     * Created on the first getValue or setValue, so even a first write reads storage once before
     * overwriting the value.
     */
    private val lazyState by lazy {
        mutableStateOf(MmkvValues.readValue(key, defaultValue,type) as T)
    }

    private val state: MutableState<T> get() = lazyState

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return state.value
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        MmkvValues.writeValue(key, value, type)
        state.value = value
    }

}

/**
 * The stored type is taken from T (a reified T::class.java is the boxed class).
 */
inline fun <reified T> LazyPreference(key: String, defaultValue: T): LazyPreference<T> =
    LazyPreference(key, defaultValue, T::class.java)
