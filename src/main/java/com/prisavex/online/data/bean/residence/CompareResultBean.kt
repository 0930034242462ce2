package com.prisavex.online.data.bean.residence

/**
 * Every field has a default, so a missing list arrives as null, not empty.
 */
data class CompareResultBean(
    val headerInfo: List<HeaderInfo>? = null,
    val tableInfo: List<TableInfo>? = null
) {
    /**
     * A missing price reads as 0.0.
     */
    data class HeaderInfo(
        val id: Long = 0L,
        val labels: List<String>? = null,
        val picUrl: String? = null,
        val price: Double = 0.0,
        val priceType: String? = null,
        val saleStatusDesc: String? = null,
        val title: String? = null
    )

    data class TableInfo(
        val fieldInfos: List<FieldInfo>? = null,
        val tabName: String? = null
    ) {
        data class FieldInfo(
            val fieldName: String? = null,
            val fieldValues: List<FieldValue>? = null
        ) {
            data class FieldValue(
                val gardenId: Long = 0L,
                val picUrl: String? = null,
                val value: String? = null
            )
        }
    }
}
