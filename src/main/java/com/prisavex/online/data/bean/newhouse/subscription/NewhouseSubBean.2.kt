package com.prisavex.online.data.bean.newhouse.subscription

import android.text.SpannableStringBuilder
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.applyDecorationStyle
import app.util.boldSpan
import app.util.formatNullableNumber
import app.util.formatNumber
import app.util.spToPx

/**
 * An average price of zero or less yields an empty builder rather than "0 元/㎡".
 */
fun NewhouseSubBean.fmtDiscountPrice(): SpannableStringBuilder {
    return ssbOf {
        val avgP = this@fmtDiscountPrice.model.avgPrice
        if(avgP > 0) {
            append("${formatNullableNumber(avgP)} 元/㎡")
        }
    }
}

/**
 * Null or blank parts are dropped so no stray "·" appears; if all three are blank the result is
 * "".
 */
fun NewhouseSubBean.NewhouseSubModelBean.fmtRegion(): String {
    return listOf(this.cityDesc, this.regionName, this.businessName)
        .filter { !it.isNullOrBlank() }
        .joinToString("·")
}

fun NewhouseSubBean.NewhouseSubModelBean.fmtSubContent() = ssbOf {
    append(this@fmtSubContent.propertyTypeSubUse ?: "")
    // The decoration style step runs only when decoration text follows it.
    if (!this@fmtSubContent.decoration.isNullOrBlank()) {
        applyDecorationStyle()
        append(this@fmtSubContent.decoration)
    }
}

/**
 * Same zero-or-less rule as fmtDiscountPrice; the number is 16sp bold, the unit 12sp bold.
 */
fun NewhouseSubBean.fmtSubPrice() = ssbOf {
    val avgP = this@fmtSubPrice.model.avgPrice
    if(avgP > 0) {
        appendWithSpans(formatNumber(avgP), absoluteSizeSpan(16.spToPx()), boldSpan())
        appendWithSpans("元/㎡", absoluteSizeSpan(12.spToPx()), boldSpan())
    }
}
