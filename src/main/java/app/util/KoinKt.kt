/*
 * Looks up objects in the global Koin container by class, with an optional parameter list. resolve
 * throws when nothing matches, while resolveGlobal returns null; the reified and lazy variants
 * only forward to these two.
 */
package app.util

import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KClass

val koin: Koin get() = GlobalContext.get()

fun <T : Any> resolve(clazz: KClass<T>, parameters: List<Any?>? = null): T {
    // A null or empty list means no parameters are passed to Koin at all.
    return if (parameters.isNullOrEmpty()) {
        koin.get(clazz, null, null)
    } else {
        koin.get(clazz, null) {
            ParametersHolder(parameters.toMutableList())
        }
    }
}

inline fun <reified T : Any> resolve(parameters: List<Any?>? = null): T = resolve(T::class, parameters)

/** A lazy [resolve]: the lookup happens on first use. */
inline fun <reified T : Any> resolveLazy(parameters: List<Any?>? = null): Lazy<T> = lazy { resolve(T::class, parameters) }

/**
 * Without this name the extension would compile to the same JVM signature as resolve(KClass,
 * List).
 */
@JvmName("resolveClass")
fun <T : Any> KClass<T>.resolve(parameters: List<Any?>? = null): T = resolve(this, parameters)

/**
 * Same shape as resolve, but gives null when nothing is defined for the class.
 */
fun <T : Any> resolveGlobal(clazz: KClass<T>, parameters: List<Any?>? = null): T? {
    return if (parameters.isNullOrEmpty()) {
        koin.getOrNull(clazz, null, null)
    } else {
        koin.getOrNull(clazz, null) {
            parametersOf(*parameters.toTypedArray())
        }
    }
}

inline fun <reified T : Any> resolveGlobal(parameters: List<Any?>? = null): T? = resolveGlobal(T::class, parameters)
