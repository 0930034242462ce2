/*
 * Flattens two bean shapes, a ResidenceBean and the model inside a RecordBean, into one immutable
 * auction listing whose fields are mostly display-ready strings. The companion converters turn
 * nullable bean fields into empty strings or lists, scale prices down by 10000 with integer
 * division and pass numbers through formatNumber. Each instance also builds a title
 * AnnotatedString and a matching inline-content map, so a text composable can draw a logo ahead of
 * the title. A single shared PLACEHOLDER instance stands in for placeholder beans and is
 * recognised by reference, not by value.
 */
package app.auction

import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.user.RecordBean
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import app.util.formatNumber

/**
 * Equality, hashing and toString are written out by hand over the twenty constructor properties;
 * titleText and inlineContent are derived from them and take no part.
 */
class AuctionItemData(
    val newMark: String,
    val isHaoFang: Boolean,
    val title: String,
    val pictureUrl: String,
    val isDisable: Boolean,
    val hasVR: Boolean,
    val labelNamesDesc: List<String>,
    val subwayDesc: String,
    val price: String,
    val referPrice: String,
    val houseType: String,
    val buildingArea: String,
    val directionDesc: String,
    val region: String,
    val business: String,
    val status: String,
    val statusDesc: String,
    val discount: String,
    val auctionStartTime: String,
    val auctionEndTime: String,
) {

    /**
     * The "logo" key must match the key in inlineContent, which is how the text composable finds
     * what to draw in the slot. For isHaoFang true and title "A" the text is the slot, a space,
     * then "A"; otherwise it is just the title.
     */
    val titleText: AnnotatedString = buildAnnotatedString {
        if (isHaoFang) {
            appendInlineContent("logo")
            append(" ")
        }
        append(title)
    }

    /**
     * Built for every instance, even when isHaoFang is false and the key goes unused; the slot
     * reserves 48sp by 16sp, vertically centred on the line, and IconSlotHolder.content draws into
     * it.
     */
    val inlineContent = mapOf(
        "logo" to InlineTextContent(
            Placeholder(
                48.sp,
                16.sp,
                PlaceholderVerticalAlign.Center
            ),
            IconSlotHolder.content
        )
    )

    /**
     * Reference check, so an item built with the same values as PLACEHOLDER is equal to it under
     * equals but still reports false here.
     */
    val isPlaceholder: Boolean
        get() = this === PLACEHOLDER


    /**
     * 属性都一直的才认为是相等的
     * */
    override fun equals(other: Any?): Boolean {
        // Same reference short-circuits to true; null or any other type is unequal before any
        // field is read.
        if (this === other) return true
        if (other !is AuctionItemData) return false

        if (newMark != other.newMark) return false
        if (isHaoFang != other.isHaoFang) return false
        if (title != other.title) return false
        if (pictureUrl != other.pictureUrl) return false
        if (isDisable != other.isDisable) return false
        if (hasVR != other.hasVR) return false
        if (labelNamesDesc != other.labelNamesDesc) return false
        if (subwayDesc != other.subwayDesc) return false
        if (price != other.price) return false
        if (referPrice != other.referPrice) return false
        if (houseType != other.houseType) return false
        if (buildingArea != other.buildingArea) return false
        if (directionDesc != other.directionDesc) return false
        if (region != other.region) return false
        if (business != other.business) return false
        if (status != other.status) return false
        if (statusDesc != other.statusDesc) return false
        if (discount != other.discount) return false
        if (auctionStartTime != other.auctionStartTime) return false
        if (auctionEndTime != other.auctionEndTime) return false

        return true
    }

    /**
     * Folds the same twenty properties as equals, in the same order, with multiplier 31 and
     * booleans as 1 or 0, so equal items hash alike; Int overflow just wraps.
     */
    override fun hashCode(): Int {
        var result = newMark.hashCode()
        result = 31 * result + (if (isHaoFang) 1 else 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + pictureUrl.hashCode()
        result = 31 * result + (if (isDisable) 1 else 0)
        result = 31 * result + (if (hasVR) 1 else 0)
        result = 31 * result + labelNamesDesc.hashCode()
        result = 31 * result + subwayDesc.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + referPrice.hashCode()
        result = 31 * result + houseType.hashCode()
        result = 31 * result + buildingArea.hashCode()
        result = 31 * result + directionDesc.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + business.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + statusDesc.hashCode()
        result = 31 * result + discount.hashCode()
        result = 31 * result + auctionStartTime.hashCode()
        result = 31 * result + auctionEndTime.hashCode()
        return result
    }

    /**
     * Prints only the constructor properties, not titleText or inlineContent.
     */
    override fun toString(): String {
        return "AuctionItemData(" +
                "newMark=$newMark, " +
                "isHaoFang=$isHaoFang, " +
                "title=$title, " +
                "pictureUrl=$pictureUrl, " +
                "isDisable=$isDisable, " +
                "hasVR=$hasVR, " +
                "labelNamesDesc=$labelNamesDesc, " +
                "subwayDesc=$subwayDesc, " +
                "price=$price, " +
                "referPrice=$referPrice, " +
                "houseType=$houseType, " +
                "buildingArea=$buildingArea, " +
                "directionDesc=$directionDesc, " +
                "region=$region, " +
                "business=$business, " +
                "status=$status, " +
                "statusDesc=$statusDesc, " +
                "discount=$discount, " +
                "auctionStartTime=$auctionStartTime, " +
                "auctionEndTime=$auctionEndTime" +
                ")"
    }

    companion object {
        /**
         * 将小区详情的 model 转换成自己内部需要的数据
         *
         * if item is [ResidenceBean.placeholder]
         * return result also is [PLACEHOLDER]
         * */
        fun fromResidence(bean: ResidenceBean): AuctionItemData {
            // Only that exact bean object maps to PLACEHOLDER. The price lines below truncate
            // after toInt, so 4,605,000 becomes 460; a missing auction or evaluatedPrice leaves
            // referPrice null, which ends up as an empty string.
            if (bean === ResidenceBean.placeholder) return placeholder()

            // 单位万
            val price = bean.price.toInt() / 10000
            // 单位万
            val referPrice = bean.auction?.evaluatedPrice?.toInt()?.div(10000)
            // Nullable text falls back to empty strings, at most three labels are kept, isDisable
            // is true only for custStatus "DELETED", and houseType is built from room counts, e.g.
            // bedRoom 3 and livingRoom 2 give "3室2厅"; region and business are taken without a
            // fallback.
            return AuctionItemData(
                newMark = bean.newMark.orEmpty(),
                isHaoFang = bean.isHaoFang,
                title = bean.title.orEmpty(),
                pictureUrl = bean.pictureUrl.orEmpty(),
                isDisable = bean.custStatus == "DELETED",
                hasVR = bean.hasVr,
                labelNamesDesc = bean.labelNamesDesc?.take(3).orEmpty(),
                subwayDesc = bean.garden.subwayDesc.orEmpty(),
                price = price.formatNumber(),
                referPrice = referPrice?.formatNumber().orEmpty(),
                houseType = "${bean.bedRoom}室${bean.livingRoom}厅",
                buildingArea = bean.buildingArea.formatNumber(),
                directionDesc = bean.directionDesc.orEmpty(),
                region = bean.garden.regionName,
                business = bean.garden.businessName,
                status = bean.auction?.auctionStatus.orEmpty(),
                statusDesc = bean.auction?.auctionStatusDesc.orEmpty(),
                discount = bean.auction?.auctionDiscount?.formatNumber().orEmpty(),
                auctionStartTime = bean.auction?.auctionStartTime.orEmpty(),
                auctionEndTime = bean.auction?.auctionEndTime.orEmpty(),
            )
        }

        /**
         * 将记录的 model 转换成自己内部需要的数据
         *
         * if item is [RecordBean.placeholder]
         * return result also is [PLACEHOLDER]
         * */
        fun fromRecord(bean: RecordBean): AuctionItemData {
            // Same flow as fromResidence, but reading the bean's model and its minPrice and
            // minArea, so a minPrice of 3,200,000 yields price 320.
            if (bean === RecordBean.placeholder) return placeholder()

            val detailResBean = bean.model
            // 单位万
            val price = detailResBean.minPrice.toInt() / 10000
            // 单位万
            val referPrice = detailResBean.auction?.evaluatedPrice?.toInt()?.div(10000)
            // newMark is always empty here; isDisable holds for any status other than "ENABLED",
            // houseType and direction are copied as given, and labels come from labelNames, capped
            // at three.
            return AuctionItemData(
                newMark = "",
                isHaoFang = detailResBean.isHaoFang,
                title = detailResBean.title.orEmpty(),
                pictureUrl = detailResBean.pictureUrl.orEmpty(),
                isDisable = detailResBean.status != "ENABLED",
                hasVR = detailResBean.hasVr,
                labelNamesDesc = detailResBean.labelNames?.take(3).orEmpty(),
                subwayDesc = detailResBean.subwayDesc.orEmpty(),
                price = price.formatNumber(),
                referPrice = referPrice?.formatNumber().orEmpty(),
                houseType = detailResBean.houseType.orEmpty(),
                buildingArea = detailResBean.minArea.formatNumber(),
                directionDesc = detailResBean.direction.orEmpty(),
                region = detailResBean.regionName.orEmpty(),
                business = detailResBean.businessName.orEmpty(),
                status = detailResBean.auction?.auctionStatus.orEmpty(),
                statusDesc = detailResBean.auction?.auctionStatusDesc.orEmpty(),
                discount = detailResBean.auction?.auctionDiscount?.formatNumber().orEmpty(),
                auctionStartTime = detailResBean.auction?.auctionStartTime.orEmpty(),
                auctionEndTime = detailResBean.auction?.auctionEndTime.orEmpty(),
            )
        }

        /**
         * Returns the one shared instance, which keeps isPlaceholder true for callers that receive
         * it.
         */
        fun placeholder(): AuctionItemData {
            return PLACEHOLDER
        }

        /**
         * Created once with the companion; its sample values fill every field, with isHaoFang true
         * so titleText includes the logo slot.
         */
        val PLACEHOLDER = AuctionItemData(
            newMark = "24h新上",
            isHaoFang = true,
            title = "示例区 样板苑1栋1单元101室",
            pictureUrl = "",
            isDisable = false,
            hasVR = true,
            labelNamesDesc = listOf("住宅", "近地铁", "楼龄新"),
            subwayDesc = "距离4号线长湖站D口316m",
            price = "460",
            referPrice = "920",
            houseType = "3室2厅",
            buildingArea = "108",
            directionDesc = "朝南",
            region = "南山区",
            business = "大学城",
            status = "IN_AUCTION",
            statusDesc = "正在拍卖",
            discount = "0.9",
            auctionStartTime = "2022-04-27 10:28:00",
            auctionEndTime = "2022-06-27 10:28:00",
        )
    }

}
