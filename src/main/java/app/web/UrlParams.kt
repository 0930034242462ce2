/*
 * Serializable argument holder whose url defaults to an empty string.
 */
package app.web

import java.io.Serializable

open class UrlParams(
    val url: String = ""
) : Serializable
