/*
 * A shared Moshi instance and helpers that convert between JSON strings and objects, returning
 * null instead of throwing on failure.
 */
package app.util

import app.network.CallFactoryProvider
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Type

/**
 * Built on first use; if resolve throws, the error is printed and a default Moshi is used instead.
 */
val moshi: Moshi by lazy {
    try {
        resolve<CallFactoryProvider>().callFactory
    } catch (t: Throwable) {
        t.printStackTrace()
        Moshi.Builder().build()
    }
}

fun <T> String.fromJson(type: Type): T? {
    return try {
        moshi.adapter<T>(type).fromJson(this)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}

fun <T> T.toJson(type: Type): String? {
    return try {
        moshi.adapter<T>(type).toJson(this)
    } catch (t: Throwable) {
        t.printStackTrace()
        null
    }
}

/**
 * Passes the string, or null for JSON null or any other token, which is skipped so the reader
 * stays aligned.
 */
@Throws(IOException::class)
inline fun <T> JsonReader.readValue(value: (String?) -> T?): T? =
    value(with(peek()) {
        when (this) {
            JsonReader.Token.STRING -> nextString()
            JsonReader.Token.NULL -> nextNull<String>()
            else -> {
                skipValue()
                null
            }
        }
    })
