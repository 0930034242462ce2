// Stand-in for Tencent MMKV (com.tencent:mmkv): the real library needs native code that cannot load
// on the JVM. This keeps the members the app calls and stores the values in the Android
// SharedPreferences of the context given to initialize().
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun decodeString(key: String): String? = prefs.getString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String?): MMKV {
        prefs.edit().putString(key, value).commit()
        return this
    }

    fun remove(key: String): MMKV {
        prefs.edit().remove(key).commit()
        return this
    }

    companion object {
        private var rootContext: Context? = null
        private var default: MMKV? = null

        /** Returns the folder the values live in, as the real initialize does. */
        @JvmStatic
        fun initialize(context: Context): String {
            rootContext = context.applicationContext ?: context
            return rootContext!!.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = rootContext ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return default ?: MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE)).also { default = it }
        }
    }
}
