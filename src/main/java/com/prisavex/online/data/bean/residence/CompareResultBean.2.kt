package com.prisavex.online.data.bean.residence

import android.text.SpannableStringBuilder
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.boldSpan
import app.util.formatNumber
import app.util.spToPx
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum

/**
 * Builds the list price text for the given business type. It never returns null; other types give
 * an empty builder.
 */
fun CompareResultBean.HeaderInfo.fmtListPrice(bizType: HouseTypeEnum): SpannableStringBuilder? {
    val stringBuilder = SpannableStringBuilder()

    // A zero or negative price shows nothing at all, not even the unit.
    if (price <= 0) return stringBuilder

    when (bizType) {
        HouseTypeEnum.SALE -> {
            // Sale prices are truncated to whole 万 before formatting, so 350.8 shows as 350.
            val houseListPrice = price.toInt().formatNumber()
            // Only sale and garden prices can carry the reference-price prefix, and it always
            // comes before the number.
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
        HouseTypeEnum.RENT -> {
            // Rent prices keep their fractional part, unlike sale prices.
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
