/*
 * Maps preference values to MMKV strings by the raw class of a reflective Type: numbers, booleans
 * and strings are kept as toString text, while lists, maps and PreferenceModel subclasses are kept
 * as JSON built with the full type. Reads fall back to the default on a missing key, bad text or
 * an unsupported type; writes only print their failures.
 */
package app.preferences

import app.preferences.ModelStore.mmkvClient
import app.util.fromJson
import app.util.toJson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MmkvValues {

    fun readValue(key: String, defValue: Any?, type: Type): Any? {
        return mmkvReadValue(key, defValue, type)
    }

    fun writeValue(key: String, any: Any?, type: Type) {
        mmkvWriteValue(key, any, type)
    }

    /**************************************** 单独字段偏好形式 *******************************************/
    private fun <T> mmkvReadValue(key: String, defValue: T, type: Type): T? {
        return try {
            // List<String> is matched by its raw class List, while fromJson still receives the
            // full type; any other kind of Type returns the default.
            val kclass = when (type) {
                is ParameterizedType -> type.rawType as Class<*>
                is Class<*> -> type
                else -> return defValue
            }
            // A null decode, for example for a key never written, becomes defValue.
            return (when (kclass) {
                // Stored text "abc" makes toInt throw; the catch below prints it and returns
                // defValue.
                Int::class.javaObjectType -> mmkvClient.decodeString(key)?.toInt()
                Long::class.javaObjectType -> mmkvClient.decodeString(key)?.toLong()
                Float::class.javaObjectType -> mmkvClient.decodeString(key)?.toFloat()
                Double::class.javaObjectType -> mmkvClient.decodeString(key)?.toDouble()
                // Any text other than "true" in any letter case reads as false, not as the
                // default.
                Boolean::class.javaObjectType -> mmkvClient.decodeString(key)?.toBoolean()
                String::class.java -> mmkvClient.decodeString(key, defValue as? String)
                List::class.java -> mmkvClient.decodeString(key, null)?.fromJson<List<*>>(type)
                Map::class.java -> mmkvClient.decodeString(key, null)?.fromJson<Map<*, *>>(type)
                //对象模型
                else -> {
                    if (PreferenceModel::class.java.isAssignableFrom(kclass)) {
                        mmkvClient.decodeString(key, null)?.fromJson<Any?>(type)
                    } else {
                        throw NotImplementedError()
                    }
                }
            } as T) ?: defValue
        } catch (t: Throwable) {
            t.printStackTrace()
            defValue
        }
    }

    private fun <T> mmkvWriteValue(key: String, value: T?, type: Type) {
        try {
            val kclass = when (type) {
                is ParameterizedType -> type.rawType as Class<*>
                is Class<*> -> type
                else -> return
            }
            when (kclass) {
                // Numbers are written as text, so 3 becomes "3" and is parsed back by the matching
                // read branch.
                Int::class.javaObjectType, Long::class.javaObjectType,
                Float::class.javaObjectType, Double::class.javaObjectType,
                Boolean::class.javaObjectType, String::class.java,
                -> mmkvClient.putString(key, value?.toString())
                List::class.java, Map::class.java -> {
                    mmkvClient.putString(key, value.toJson(type))
                }
                //对象模型
                else -> {
                    if (PreferenceModel::class.java.isAssignableFrom(kclass)) {
                        mmkvClient.putString(key, value.toJson<Any?>(type))
                    } else {
                        // The throw is caught below, so an unsupported class leaves storage
                        // unchanged.
                        throw NotImplementedError()
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

}
