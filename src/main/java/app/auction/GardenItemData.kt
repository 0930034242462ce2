/*
 * Turns two bean types into an immutable list-item model whose display texts are built once as
 * styled strings. Callers go through the companion factories. These map a bean's possibly null
 * fields to non-null values and return the shared placeholder for a bean's own placeholder. They
 * also store the result in the bean's cachedValue, so later calls for that bean hand back the same
 * instance. The init block derives the three AnnotatedString properties from the constructor
 * fields, so the texts match those fields for the object's lifetime.
 */
package app.auction

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.compose.FontResolverHolder
import app.util.formatNumber
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.user.RecordBean

/**
 * Only constructor properties take part in the generated equals, hashCode and copy. The derived
 * texts below are rebuilt by init for every copy.
 */
data class GardenItemData(val title: String,
                     val pictureUrl: String,
                     val isDisable: Boolean,
                     val saleRoomCount: Int,
                     val rentRoomCount: Int,
                     val buildStartTime: String,
                     val buildEndTime: String,
                     val subwayDesc: String,
                     val avgPrice: String,
                     val priceType: PriceTypeEnum,
                     val region: String,
                     val business: String,
                     val hasVideo: Boolean,
                     val hasBible: Boolean,
                     val hasManual: Boolean) {
    val buildYearText: AnnotatedString
    val roomCountText: AnnotatedString
    val priceText: AnnotatedString

    /**
     * Identity check, so an equal copy of the placeholder does not count as one.
     */
    val isPlaceholder: Boolean
        get() = this === PLACEHOLDER

    init {
        buildYearText = buildAnnotatedString {
            // Empty parts are dropped before joining, so region "A" with an empty business gives
            // "A" with no dot.
            listOf(region, business)
                    .filter { it.isNotEmpty() }
                    .joinToString("·")
                    .let { if (!it.isNullOrEmpty()) append(it) }

            // Start "2010" and end "2015" append the separator and then "2010~2015年建". With only
            // one year present, that year is shown alone.
            listOf(buildStartTime, buildEndTime)
                    .filter { it.isNotEmpty() }
                    .joinToString("~")
                    .let {
                        if (!it.isNullOrEmpty()) {
                            appendSeparator()
                            append("${it}年建")
                        }
                    }
        }
        roomCountText = buildAnnotatedString {
            append("$rentRoomCount 套在租")
            appendSeparator()
            append("$saleRoomCount 套在售")
        }
        priceText = buildAnnotatedString {
            // An empty avgPrice shows the no-price text instead of the number and unit.
            if (avgPrice.isNotEmpty()) {
                // The prefix is added only for the REFER price type; other types show the bare
                // number.
                if (priceType == PriceTypeEnum.REFER) append("指导价:")
                // Only the number gets the larger font and the slight baseline shift; the prefix
                // and unit keep the surrounding style.
                withStyle(SpanStyle(fontSize = 18.sp, fontFamily = FontResolverHolder.getResolver(), baselineShift = BaselineShift(-0.1f))) {
                    append(this@GardenItemData.avgPrice)
                }
                append("元/㎡")
            } else {
                append("暂无价格")
            }
        }
    }

    companion object Factory {
        private val PLACEHOLDER = GardenItemData(
                title = "星都梅沙天邸",
                pictureUrl = "",
                isDisable = false,
                saleRoomCount = 23,
                rentRoomCount = 32,
                buildStartTime = "2019",
                buildEndTime = "2014",
                subwayDesc = "距离4号线长湖站D口316m",
                avgPrice = "62800",
                priceType = PriceTypeEnum.PRISAVEX,
                region = "福田区",
                business = "新洲",
                hasVideo = true,
                hasBible = true,
                hasManual = true)

        val placeholder get() = PLACEHOLDER

        /**
         * Checks the placeholder first and then the cache, so the mapping below runs at most once
         * per bean while its cachedValue keeps the stored instance.
         */
        fun fromRecordBean(bean: RecordBean): GardenItemData {
            if (bean === RecordBean.placeholder) return placeholder
            (bean.cachedValue as? GardenItemData)?.let { return it }

            // A null status is not "ENABLED", so such records are built disabled. Null counts fall
            // back to 0.
            val model = bean.model
            return GardenItemData(
                    title = model.name ?: "",
                    pictureUrl = model.pictureUrl ?: "",
                    isDisable = model.status != "ENABLED",
                    saleRoomCount = model.saleCount ?: 0,
                    rentRoomCount = model.rentCount ?: 0,
                    buildStartTime = model.buildStartYear ?: "",
                    buildEndTime = model.buildEndYear ?: "",
                    subwayDesc = model.subwayDesc ?: "",
                    avgPrice = model.avgPrice.formatNumber(),
                    priceType = model.priceType,
                    region = model.regionName ?: "",
                    business = model.businessName ?: "",
                    hasVideo = model.hasVideo,
                    hasBible = model.haveGardenBible,
                    hasManual = model.haveManual
            ).also { data ->
                bean.cachedValue = data
            }
        }

        /**
         * Same placeholder-then-cache flow as fromRecordBean, but only a "DELETED" status disables
         * the item. The region and business names are passed through without a fallback.
         */
        fun fromGardenBean(bean: GardenBean) = if (bean === GardenBean.placeholder) {
            placeholder
        } else {
            (bean.cachedValue as? GardenItemData) ?: GardenItemData(
                    title = bean.name ?: "",
                    pictureUrl = bean.pictureUrl ?: "",
                    isDisable = bean.status == "DELETED",
                    saleRoomCount = bean.saleRoomCount,
                    rentRoomCount = bean.rentRoomCount,
                    buildStartTime = bean.buildStartTime ?: "",
                    buildEndTime = bean.buildEndTime ?: "",
                    subwayDesc = bean.subwayDesc ?: "",
                    avgPrice = bean.avgPrice.formatNumber(),
                    priceType = bean.priceType,
                    region = bean.regionName,
                    business = bean.businessName,
                    hasVideo = bean.haveVideo,
                    hasBible = bean.haveBible,
                    hasManual = bean.haveManual
            ).apply {
                // Runs only when a new instance was built, because apply binds to the constructor
                // call rather than to the elvis result.
                bean.cachedValue = this
            }
        }
    }
}
