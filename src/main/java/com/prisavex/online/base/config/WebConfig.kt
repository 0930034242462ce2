package com.prisavex.online.base.config

import app.util.resolve
import java.net.URLEncoder

/**
 * H5 页面地址。页面都在当前环境的 h5Host（商办页面在 officeHost）下，
 * 服务端下发的地址（菜单 url、loanUrl、officeUrlMap）若已是完整地址则直接使用，否则视为该主机下的路径。
 */
object WebConfig {

    private val envType: EnvType get() = resolve(EnvType::class, null)

    private val h5Host: String get() = envType.h5Host.trimEnd('/')

    private val officeHost: String get() = envType.officeHost.trimEnd('/')

    /** 用户协议 */
    val serviceAgreementUrl: String get() = "$h5Host/online/agreement/service.html"

    /** 隐私政策 */
    val privacyAgreementUrl: String get() = "$h5Host/online/agreement/privacy.html"

    /** 商办首页 */
    fun officeUrl(city: String): String = "$officeHost/$city/office"

    /** 商办搜索/浏览记录/关注页，[url] 为配置下发的页面地址 */
    fun officeSearchUrl(city: String, url: String): String = withCity(fullUrl(officeHost, url), city)

    /** 法拍房列表，[url] 为菜单配置的地址，空时使用默认列表页 */
    fun auctionUrl(city: String, url: String? = null): String =
        if (url.isNullOrBlank()) "$h5Host/$city/auction" else withCity(fullUrl(h5Host, url), city)

    /** 法拍房搜索 */
    fun auctionSearchUrl(city: String, keyword: String?): String =
        "$h5Host/$city/auction/search?keyword=${encode(keyword)}"

    /** 法拍房详情 */
    fun auctionDetailUrl(city: String, id: String): String = "$h5Host/$city/auction/$id"

    /** 房贷计算器，[loanUrl] 为配置下发的地址 */
    fun calcUrl(city: String, loanUrl: String?): String =
        withCity(if (loanUrl.isNullOrBlank()) "$h5Host/$city/calc" else fullUrl(h5Host, loanUrl), city)

    /** 税费计算 */
    fun taxesUrl(city: String, url: String?): String =
        withCity(if (url.isNullOrBlank()) "$h5Host/$city/taxes" else fullUrl(h5Host, url), city)

    /** 购房资格 */
    fun qualificationUrl(city: String, url: String?): String =
        withCity(if (url.isNullOrBlank()) "$h5Host/$city/qualification" else fullUrl(h5Host, url), city)

    /** 小区百科 */
    fun gardenBibleUrl(city: String, gardenId: Long): String = "$h5Host/$city/garden/$gardenId/bible"

    /** 小区购房手册 */
    fun gardenManualUrl(city: String, manualId: Long): String = "$h5Host/$city/garden/manual/$manualId"

    /** 小区户型列表 */
    fun gardenLayoutUrl(city: String, gardenId: Long, gardenName: String): String =
        "$h5Host/$city/garden/$gardenId/layout?name=${encode(gardenName)}"

    /** 小区户型详情，[layoutType] 为户型的 url 片段 */
    fun gardenLayoutDetailUrl(city: String, gardenId: Long, layoutType: String?): String =
        "$h5Host/$city/garden/$gardenId/layout/${encode(layoutType)}"

    private fun fullUrl(host: String, url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url else "$host/${url.trimStart('/')}"

    private fun withCity(url: String, city: String): String =
        url + (if ('?' in url) "&" else "?") + "city=${encode(city)}"

    private fun encode(value: String?): String = URLEncoder.encode(value.orEmpty(), "UTF-8")
}
