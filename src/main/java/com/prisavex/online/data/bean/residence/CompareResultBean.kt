/*
 * Holds a comparison result as header cards for each listing plus tabbed tables whose rows carry
 * one value cell per garden. fmtListPrice turns a header's price into styled text. It chooses the
 * unit suffix and an optional reference-price prefix by business type. The number is set bold at
 * 12sp and the labels at 10sp.
 */
package com.prisavex.online.data.bean.residence
import android.text.SpannableStringBuilder
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.boldSpan
import app.util.formatNumber
import app.util.spToPx
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum

data class CompareResultBean(
    val headerInfo: MutableList<HeaderInfo>? = null,
    val tableInfo: List<TableInfo>? = null
) {
    /**
     * price defaults to 0.0, which fmtListPrice treats as having no price and renders as empty
     * text.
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
            val fieldValues: MutableList<FieldValue>? = null
        ) {
            data class FieldValue(
                val gardenId: Long = 0L,
                val picUrl: String? = null,
                val value: String? = null
            )
        }
    }
}

/**
 * Always returns a non-null builder despite the nullable type. It is empty when price is zero or
 * negative, or when bizType has no branch below.
 */
fun CompareResultBean.HeaderInfo.fmtListPrice(bizType: HouseTypeEnum): SpannableStringBuilder? {
    val stringBuilder = SpannableStringBuilder()

    if (price <= 0) return stringBuilder

    when (bizType) {
        HouseTypeEnum.SALE -> {
            // SALE truncates toward zero before formatting, so 350.8 is formatted from 350 and
            // followed by 万. The other types format the full Double.
            val houseListPrice = price.toInt().formatNumber()
            // The prefix appears only when priceType equals the enum's toString() text exactly,
            // and only for SALE and GARDEN.
            if (priceType == PriceTypeEnum.REFER.toString()) {
                stringBuilder.appendWithSpans(
                    "参考价:",
                    boldSpan(),
                    absoluteSizeSpan(10.spToPx())
                )
            }

            stringBuilder.appendWithSpans(
                houseListPrice,
                boldSpan(),
                absoluteSizeSpan(12.spToPx())
            )

            stringBuilder.appendWithSpans("万", absoluteSizeSpan(10.spToPx()))
        }
        // RENT appends a per-month unit, while NEWHOUSE and GARDEN append a per-square-metre unit.
        HouseTypeEnum.RENT -> {
            stringBuilder.appendWithSpans(
                price.formatNumber(),
                boldSpan(),
                absoluteSizeSpan(12.spToPx())
            )
            stringBuilder.appendWithSpans("元/月", absoluteSizeSpan(10.spToPx()))
        }
        HouseTypeEnum.NEWHOUSE -> {
            stringBuilder.appendWithSpans(
                price.formatNumber(),
                boldSpan(),
                absoluteSizeSpan(12.spToPx())
            )
            stringBuilder.appendWithSpans("元/㎡", absoluteSizeSpan(10.spToPx()))
        }
        HouseTypeEnum.GARDEN -> {
            val houseListPrice = price.formatNumber()
            if (priceType == PriceTypeEnum.REFER.toString()) {
                stringBuilder.appendWithSpans(
                    "参考价:",
                    boldSpan(),
                    absoluteSizeSpan(10.spToPx())
                )
            }
            stringBuilder.appendWithSpans(
                houseListPrice,
                boldSpan(),
                absoluteSizeSpan(12.spToPx())
            )
            stringBuilder.appendWithSpans("元/㎡", absoluteSizeSpan(10.spToPx()))
        }
        else -> {}
    }

    return stringBuilder
}
