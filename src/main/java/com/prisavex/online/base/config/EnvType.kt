package com.prisavex.online.base.config

import app.preferences.PreferenceModel
import app.util.application
import java.util.Properties

/**
 * 运行环境，按 Prod < Staging < Test < Dev 排序（isDevEnv 即大于 Staging）。
 *
 * 各环境的地址与 key 不写在代码里，而是读取随应用打包的 assets/env.properties，
 * 键为 `<环境名小写>.<属性名>`，例如 `prod.apiHost`。
 */
sealed class EnvType(private val order: Int) : Comparable<EnvType>, PreferenceModel {
    object Prod : EnvType(0)
    object Staging : EnvType(1)
    object Test : EnvType(2)
    object Dev : EnvType(3)

    /** Retrofit 的 baseUrl，须以 / 结尾 */
    val apiHost: String get() = setting("apiHost")
    val h5Host: String get() = setting("h5Host")
    val officeHost: String get() = setting("officeHost")
    val imHost: String get() = setting("imHost")
    val imAppId: String get() = setting("imAppId")
    val statUrl: String get() = setting("statUrl")
    val authKey: String get() = setting("authKey")
    val UMAppKey: String get() = setting("UMAppKey")
    /** 微信小程序版本类型：0 正式版，1 开发版，2 体验版 */
    val wxMiniType: Int get() = setting("wxMiniType").toIntOrNull() ?: 0

    private fun setting(key: String): String =
        settings.getProperty("${javaClass.simpleName.lowercase()}.$key").orEmpty().trim()

    override fun compareTo(other: EnvType): Int = order.compareTo(other.order)

    override fun toString(): String = javaClass.simpleName

    companion object {
        private const val SETTINGS_FILE = "env.properties"

        private val settings: Properties by lazy {
            Properties().apply {
                application.assets.open(SETTINGS_FILE).reader(Charsets.UTF_8).use { load(it) }
            }
        }

        val values: List<EnvType> get() = listOf(Prod, Staging, Test, Dev)

        /**
         * 按名称（不区分大小写，即类名 Prod/Staging/Test/Dev）查找，未知名称返回 null
         */
        fun nameOf(name: String?): EnvType? = values.firstOrNull { it.javaClass.simpleName.equals(name, ignoreCase = true) }
    }
}
