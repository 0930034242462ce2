/*
 * Turns a search suggestion or filter choice into positional filter strings and log parameters for
 * running a search. getFmtFilters builds the list from fields chosen by keywordType, and parse
 * converts a SearchFilterBean into a FILTER bean whose list getFmtFilters returns unchanged. Log
 * parameters fall back to keyword and keywordType when no pass-through map is given.
 */
package com.prisavex.online.data.bean.main

import com.prisavex.online.data.bean.filter.AreaFilterBean
import java.io.Serializable

data class SearchBean(
    val count: String? = null,
    val gardenAlias: String? = null,
    val keyword: String,
    val keywordType: String? = null,
    val keywordTypeDesc: String? = null,
    val regionName: String? = null,
    val businessName: String? = null,
    val entity: String? = null,
    val propertyTypeUses: List<String>? = null,
    val latitude: Double = .0,
    val longitude: Double = .0,

    val city: String? = null,
    val address: String? = null,
    val relateCity: Boolean = false,

    val bizType: String? = null,
    val fullPinyin: String? = null,

    /*
        sid 和 line 用于 STATION keywordType，region 用于 BUSINESS keywordType
     */
    val sid: String? = null, //站点id
    val region: AreaFilterBean? = null,
    val line: AreaFilterBean? = null,


    val filter: List<String>? = null, //FILTER 类型的时候，需要加上这个筛选条件

    val fmtRegion: String = if (regionName.isNullOrBlank() || businessName.isNullOrBlank()) "" else "${regionName} $businessName",//区域名 + 商圈名

    val fmtContent: String = "$keyword${if (gardenAlias.isNullOrBlank()) "" else "（$gardenAlias）"}",//关键词 +（别名）


    //透传日志参数
    private val logParams: HashMap<String, Any>? = null

) : Serializable {

    fun getFmtFilters(): List<String> = buildList {
        // Each branch keeps a fixed slot order and writes "" for missing values so positions never
        // shift; any other keywordType, null included, gives an empty list.
        when (keywordType) {
            "REGION" -> {
                add(fullPinyin ?: "")
            }
            "STATION" -> {
                add(line?.filterId ?: "")
                add(sid ?: "")
            }
            "BUSINESS" -> {
                add(region?.filterId ?: "")
                add(fullPinyin ?: "")
            }
            "FILTER" -> {
                addAll(filter ?: emptyList())
            }
        }
    }

    fun getFmtLogParams(): HashMap<String, Any> {
        val params = HashMap<String, Any>()

        // A non-empty supplied map replaces the default pair entirely, so keyword is logged only
        // if that map has it; a new map is returned each time, so callers never change logParams.
        if (logParams == null || logParams.isEmpty()) {
            params["keyword"] = keyword
            params["keywordType"] = keywordType ?: ""
        } else {
            params.putAll(logParams)
        }
        return params
    }

    companion object {
        /**
         * Shared instance with only keyword set; every other field keeps its default.
         */
        private val Placeholder = SearchBean(keyword = "东海大厦")

        fun getPlaceholder() = Placeholder

        /**
         * Station and business both take region filterId then fullPinyin; price puts its two
         * bounds before those same two slots.
         */
        fun parse(filter: SearchFilterBean): SearchBean {
            val filters = arrayListOf<String>()
            when (filter.type) {
                "station", "business" -> {
                    filters.add(filter.region?.filterId ?: "")
                    filters.add(filter.fullPinyin ?: "")
                }
                "region" -> {
                    filters.add(filter.fullPinyin ?: "")
                }
                "price" -> {
                    if (filter.value.contains("-")) {
                        // "100-300" gives ps100 and pe300; only the first and last parts are used,
                        // so "1-2-3" gives ps1 and pe3.
                        filter.value.split("-").takeIf { it.isNotEmpty() }?.let {
                            filters.add("ps${it.first()}")
                            filters.add("pe${it.last()}")
                        }
                    } else {
                        // A value with no dash is read as an upper bound, so "500" gives ps0 and
                        // pe500.
                        filters.add("ps0")
                        filters.add("pe${filter.value}")
                    }
                    filters.add(filter.region?.filterId ?: "")
                    filters.add(filter.fullPinyin ?: "")
                }
                else -> {
                    // Any other type passes its raw value as the single filter.
                    filters.add(filter.value)
                }
            }

            return SearchBean(
                keyword = "",
                keywordType = "FILTER",
                filter = filters,
            )
        }
    }
}
