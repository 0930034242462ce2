package app.util

import uk.a_2
import kotlin.reflect.KClass

val koin: a_2 get() = kl.b_2.a().get()

fun <T : Any> resolve(clazz: KClass<T>, parameters: List<Any?>?): T {
    // Null or empty parameters resolve without a parameter block.
    return if (parameters.isNullOrEmpty()) {
        koin.c(clazz, null, null)
    } else {
        koin.c(clazz, null) {
            cl.a_2(parameters)
        }
    }
}

/**
 * Same shape as resolve, but goes through koin.g.
 */
fun <T : Any> resolveGlobal(clazz: KClass<T>, parameters: List<Any?>?): T {
    return if (parameters.isNullOrEmpty()) {
        koin.g(clazz, null, null)
    } else {
        koin.g(clazz, null) {
            cl.b_2.b(parameters)
        }
    }
}
