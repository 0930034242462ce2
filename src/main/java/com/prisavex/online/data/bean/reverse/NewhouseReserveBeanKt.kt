/*
 * Turns a reservation's development data into display text: a bold price with a size set on each
 * part, a region line joined by spaces, and a property-type line with an optional decoration. Each
 * function only reads the model and returns a new builder or string, so they can be called in any
 * order.
 */
@file:JvmName("NewhouseReserveBeanKt")

package com.prisavex.online.data.bean.reverse

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import app.util.appendSeparator
import app.util.appendWithSpans
import app.util.formatNumber
import app.util.spToPx

fun NewhouseReserveBean.fmtPrice(): SpannableStringBuilder {

    val builder = SpannableStringBuilder()
    // A zero or negative price leaves the builder empty. For 12000.0, the formatted number is
    // added at 16sp and then " 元/㎡" at 12sp, both bold.
    if (model.avgPrice > 0) {
        builder.appendWithSpans(
            model.avgPrice.formatNumber(),
            AbsoluteSizeSpan(spToPx(16)),
            StyleSpan(Typeface.BOLD),
        )
        builder.appendWithSpans(
            " 元/㎡",
            AbsoluteSizeSpan(spToPx(12)),
            StyleSpan(Typeface.BOLD),
        )
    }
    return builder
}

fun NewhouseReserveBean.NewhouseReserveModelBean.fmtRegion():String{
      // Null or blank parts are dropped before joining. So cityDesc "A", regionName null and
      // businessName "B" give "A B", and all blank gives "".
      return listOf(cityDesc, regionName, businessName).filterNot { it.isNullOrBlank() }.joinToString(" ")
}

fun NewhouseReserveBean.NewhouseReserveModelBean.fmtSubContent():SpannableStringBuilder{
    val builder = SpannableStringBuilder()

    // A null propertyTypeSubUse adds nothing, so the text starts with the separator when only
    // decoration is set.
    builder.append(propertyTypeSubUse?:"")
    // The separator and the decoration are added only when decoration has visible text.
    if(!decoration.isNullOrBlank()){
        builder.appendSeparator()
        builder.append(decoration)
    }
    return builder
}
