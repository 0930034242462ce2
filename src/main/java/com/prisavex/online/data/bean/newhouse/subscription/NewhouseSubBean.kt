/*
 * Holds a serializable subscription record for a new-house listing, with the listing's details in
 * a nested model, plus extension functions that turn those details into display text. The price
 * formatters read model.avgPrice and return empty text unless it is above zero. The region and
 * content formatters skip missing or blank fields so that no stray separators appear.
 */
package com.prisavex.online.data.bean.newhouse.subscription

import java.io.Serializable
import android.text.SpannableStringBuilder
import app.util.absoluteSizeSpan
import app.util.appendWithSpans
import app.util.appendSeparator
import app.util.boldSpan
import app.util.formatNumber
import app.util.spToPx
import app.util.ssbOf

data class NewhouseSubBean(
    var city: String? = null,
    var id: Long = 0,
    var newhouseId: Long = 0,
    var roomSource: String? = null,
    var status: String? = null,
    var statusDesc: String? = null,
    var discountId: String? = null,
    var displayId: String? = null,
    var subscribeType: String? = null,
    var model: NewhouseSubModelBean
) : Serializable {

    companion object {
        /**
         * Every field keeps its default: both ids are 0, the strings are null and the model has
         * avgPrice 0, so both price formatters return empty text for it.
         */
        val Empty = NewhouseSubBean(
            model = NewhouseSubModelBean()
        )
    }

    data class NewhouseSubModelBean(
        val hasVr: String? = null,
        var businessName: String? = null,
        var cityDesc: String? = null,
        var city: String? = null,
        var decoration: String? = null,
        var name: String? = null,
        var id: String? = null,
        var avgPrice: Double = .0,
        var propertyTypeSubUse: String? = null,
        val propertyTypeSubUses: List<String>? = null,
        var regionName: String? = null,
        var pictureUrl: String? = null,
        var status: String? = null,
        var discountStatus: String? = null,
        var endTimeDesc: String? = null,
        var startTimeDesc: String? = null,
        var openDateDesc: String? = null,
        var title: String? = null,
        val hasVideo: Boolean = false
    ) : Serializable


}

/**
 * Returns plain text with no spans, unlike fmtSubPrice, which styles the same number and unit.
 */
fun NewhouseSubBean.fmtDiscountPrice(): SpannableStringBuilder {
    return ssbOf {
        val avgP = this@fmtDiscountPrice.model.avgPrice
        if(avgP > 0) {
            append("${avgP.formatNumber()} 元/㎡")
        }
    }
}

fun NewhouseSubBean.NewhouseSubModelBean.fmtRegion(): String {
    // Null or blank parts are dropped before joining, so cityDesc "A", regionName null and
    // businessName "B" give "A·B", and all three missing give "".
    return listOf(this.cityDesc, this.regionName, this.businessName)
        .filter { !it.isNullOrBlank() }
        .joinToString("·")
}

fun NewhouseSubBean.NewhouseSubModelBean.fmtSubContent() = ssbOf {
    append(this@fmtSubContent.propertyTypeSubUse ?: "")
    // The separator is appended only when decoration text follows it.
    if (!this@fmtSubContent.decoration.isNullOrBlank()) {
        appendSeparator()
        append(this@fmtSubContent.decoration)
    }
}

fun NewhouseSubBean.fmtSubPrice() = ssbOf {
    val avgP = this@fmtSubPrice.model.avgPrice
    if(avgP > 0) {
        // The number is set bold at 16sp and the unit bold at 12sp, so the figure stands out over
        // its unit.
        appendWithSpans(avgP.formatNumber(), absoluteSizeSpan(16.spToPx()), boldSpan())
        appendWithSpans("元/㎡", absoluteSizeSpan(12.spToPx()), boldSpan())
    }
}
