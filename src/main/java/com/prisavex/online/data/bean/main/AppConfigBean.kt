/*
 * Describes the app configuration: a support phone number, grouped URL maps, a list of named
 * price-reference links and a loan URL.
 */
package com.prisavex.online.data.bean.main

/**
 * The three nested groups are required, while loanUrl defaults to an empty string rather than
 * null.
 */
data class AppConfigBean(
    val custServicePhone: String? = null,
    val mpUrlMap: MpUrlMap,
    val referPriceUrl: List<ReferPriceUrl>,
    val officeUrlMap: OfficeUrlMap,
    val loanUrl: String? = "",
) {

    data class MpUrlMap(
        val gardenDetail: String? = null,
        val newHouseDetail: String? = null,
        val rentDetail: String? = null,
        val saleDetail: String? = null,
        val brokerDetail: String? = null,
        val roomCompareDetail: String? = null,
        val newHouseCompareDetail: String? = null,
        val zuFangIndex: String? = null,
    )

    data class ReferPriceUrl(
        val name: String,
        val url: String? = null
    )

    /**
     * Only search is required; the other two URLs may be absent.
     */
    data class OfficeUrlMap(
        val search: String,
        val attention: String? = null,
        val history: String? = null
    )

}
