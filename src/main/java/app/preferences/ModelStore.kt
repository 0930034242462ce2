/*
 * Holds the process-wide MMKV client, created and initialized on first use, and a store of whole
 * PreferenceModel objects keyed by class simple name. getInstance looks in memory, then parses
 * stored JSON with gson, then tries a no-argument constructor, and returns null when all of these
 * fail. saveInstance writes the JSON and is the only place the memory cache is filled.
 */
package app.preferences

import app.util.application
import app.util.gson
import com.tencent.mmkv.MMKV

object ModelStore {

    /*********************************************存储客户端****************************************/
    private val mmkvClientLazy = lazy(MmkvClientFactory)

    /**
     * 存储客户端
     */
    val mmkvClient: MMKV get() = mmkvClientLazy.value

    /*********************************************实例缓存****************************************/
    /**
     * 实例缓存
     */
    private val instanceCache = hashMapOf<String, PreferenceModel>()

    fun <T : PreferenceModel> getInstance(clazz: Class<T>): T? {
        val key = clazz.simpleName
        //从内存中获取，如果不为空直接返回
        val value = instanceCache[key]
        if (value != null) {
            return value as T
        }
        //从本地中获取，如果解析成功直接返回
        mmkvClient.getString(key, null)
            ?.let {
                try {
                    return gson.fromJson(it, clazz)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        //直接反射获取
        try {
            return clazz.newInstance()
        } catch (e: Exception) {
            "${clazz.simpleName}不存在默认构造方法，跳过实例化"
        }
        return null
    }

    fun <T : PreferenceModel> saveInstance(value: T): T {
        val key = value.javaClass.simpleName
        mmkvClient.putString(key, gson.toJson(value))
        instanceCache[key] = value
        return value
    }

    private object MmkvClientFactory : () -> MMKV {
        /**
         * MMKV.initialize must run with the application before defaultMMKV is requested, so both
         * happen inside the lazy initializer.
         */
        override fun invoke(): MMKV = MMKV.initialize(application).let {
            MMKV.defaultMMKV()
        }
    }

}
