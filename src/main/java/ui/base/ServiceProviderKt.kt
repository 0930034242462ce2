/*
 * The ErrorListener is resolved once, on first use, and getService then returns that same
 * instance.
 */
package ui.base

import app.util.resolve

val serviceHolder = lazy {
    resolve(ErrorListener::class, null)
}

fun getService() = serviceHolder.value
