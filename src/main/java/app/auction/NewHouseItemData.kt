/*
 * Maps new-house detail beans and browsing-record beans into one card model and builds the card's
 * styled texts. Each factory returns the shared PLACEHOLDER when given its bean type's
 * placeholder. Otherwise it reuses a NewHouseItemData already stored in the bean's cachedValue, or
 * builds one and stores it there, so a bean is mapped only once. The annotated strings are
 * property initializers, so they are computed once per instance from the constructor values. The
 * "suffix" inline key used in recommendText resolves only against the entry with the same key in
 * styleMap.
 */
package app.auction

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.FontResolverHolder
import app.util.formatNumber
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.getLabels
import com.prisavex.online.data.bean.user.RecordBean

data class NewHouseItemData(
    val title: String,
    val pictureUrl: String,
    val isDisable: Boolean,
    val hasVR: Boolean,
    val hasVideo: Boolean,
    val labelNamesDesc: List<String>,
    val propertyTypesDesc: List<String>,
    val avgPrice: String,
    val layoutMinArea: String,
    val layoutMaxArea: String,
    val region: String,
    val business: String,
    val city: String,
    val status: String,
    val discountTitle: String,
    val focusRecommendedWords: String,
    val focus: Boolean,
) {
    /**
     * Joins the non-empty parts with a middle dot. For example, an empty city with region "罗湖区"
     * and business "莲塘" gives "罗湖区·莲塘".
     */
    val locationText = buildAnnotatedString {
        listOf(city, region, business).filter(String::isNotEmpty).joinToString("·").let {
            if (it.isNotEmpty()) append(it)
        }
        // When both areas are present this gives "100~140". When only one is present it gives that
        // single value with no tilde. When both are empty, nothing is appended.
        listOf(layoutMinArea, layoutMaxArea).filter(String::isNotEmpty).joinToString("~").let {
            if (it.isNotEmpty()) {
                appendSeparator()
                append("建面:${it}㎡")
            }
        }
    }

    val priceText = buildAnnotatedString {
        (if (avgPrice.isNotEmpty()) {
            withStyle(
                style = SpanStyle(
                    fontSize = 18.sp,
                    fontFamily = FontResolverHolder.getResolver(),
                    baselineShift = BaselineShift(-.1f)
                ),
            ) {
                append(avgPrice)
            }
            "元/㎡"
        } else "暂无价格").let(::append)
    }

    /**
     * Supplies the 11sp square, vertically centred slot that the "suffix" key in recommendText
     * refers to. Its drawn content comes from TextSlotHolder.content.
     */
    val styleMap = mapOf(
        "suffix" to InlineTextContent(
            placeholder = Placeholder(
            width = 11.sp,
            height = 11.sp,
            placeholderVerticalAlign = PlaceholderVerticalAlign.Center
        ),
            children = TextSlotHolder.content
        )
    )

    val recommendText = buildAnnotatedString {
        // Puts the inline slot first and the bold label next, with two leading spaces as a gap.
        // The recommendation words follow in the default style.
        appendInlineContent("suffix")
        withStyle(
            style = SpanStyle(
                color = ColorPalette.color2,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold
            )
        ) {
            append("  推荐理由：")
        }
        append(focusRecommendedWords)
    }

    /**
     * Compares by reference, so a data-class instance that merely equals PLACEHOLDER field by
     * field does not count as a placeholder.
     */
    val isPlaceholder: Boolean get() = this === PLACEHOLDER

    companion object {
        fun fromDetail(bean: NewHouseDetailBean): NewHouseItemData {
            if (bean === NewHouseDetailBean.placeholder) return PLACEHOLDER
            // The safe cast means a cachedValue of any other type is ignored and replaced. City is
            // filled only when relateCity is true, and labels are cut to the first three.
            return bean.cachedValue as? NewHouseItemData ?: NewHouseItemData(
                title = bean.model.garden?.name ?: "",
                pictureUrl = bean.model.pictureUrl ?: "",
                isDisable = bean.custStatus == "DELETED",
                hasVR = bean.hasVr,
                hasVideo = bean.hasVideo,
                labelNamesDesc = bean.getLabels().take(3),
                propertyTypesDesc = bean.propertyTypeSubUseListDesc?.take(3) ?: listOf(),
                avgPrice = bean.model.avgPrice.formatNumber(),
                layoutMinArea = bean.layoutAreaMin.formatNumber(),
                layoutMaxArea = bean.layoutAreaMax.formatNumber(),
                region = bean.model.garden?.regionName ?: "",
                business = bean.model.garden?.businessName ?: "",
                city = if (bean.relateCity) bean.cityDesc ?: "" else "",
                status = bean.saleStatusDesc ?: "",
                discountTitle = bean.model.discountTitle ?: "",
                focusRecommendedWords = bean.model.focusRecommendedWords ?: "",
                focus = bean.isFocus
            ).also {
                bean.cachedValue = it
            }
        }

        fun fromRecord(bean: RecordBean): NewHouseItemData {
            if (bean === RecordBean.placeholder) return PLACEHOLDER
            // A record is disabled whenever its status is not exactly "ENABLED", including when it
            // is null. Property types arrive comma-separated, and only the first three are kept.
            // City is always empty here. The discount title is taken from the record's title.
            return bean.cachedValue as? NewHouseItemData ?: bean.model.run {
                NewHouseItemData(
                    title = name ?: "",
                    pictureUrl = pictureUrl ?: "",
                    isDisable = status != "ENABLED",
                    hasVR = hasVr,
                    hasVideo = hasVideo,
                    labelNamesDesc = labelNames?.take(3) ?: listOf(),
                    propertyTypesDesc = propertyTypeSubUse?.split(",")?.take(3) ?: listOf(),
                    avgPrice = avgPrice.formatNumber(),
                    layoutMinArea = minArea.formatNumber(),
                    layoutMaxArea = maxArea.formatNumber(),
                    region = regionName ?: "",
                    business = businessName ?: "",
                    city = "",
                    status = saleStatus ?: "",
                    discountTitle = title ?: "",
                    focusRecommendedWords = focusRecommendedWords ?: "",
                    focus = isFocus
                ).also {
                    bean.cachedValue = it
                }
            }
        }

        /**
         * Holds sample values for display while data is loading. isPlaceholder recognises it only
         * by identity, not by these values.
         */
        val PLACEHOLDER = NewHouseItemData(
            title = "卓能雅苑",
            pictureUrl = "",
            isDisable = false,
            hasVR = true,
            hasVideo = true,
            labelNamesDesc = listOf("近地铁", "现房"),
            propertyTypesDesc = listOf("住宅", "底商"),
            avgPrice = "62800",
            layoutMinArea = "100",
            layoutMaxArea = "140",
            region = "罗湖区",
            business = "莲塘",
            city = "深圳",
            status = "在售",
            discountTitle = "最后3套99折",
            focusRecommendedWords = "刚需、靠近南山区科技园、预算/户型/面积相近，刚需、靠近南。",
            focus = true
        )
    }
}
