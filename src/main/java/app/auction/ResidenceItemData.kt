/*
 * Turns three kinds of listing beans into one display model for a residence list item and builds
 * its styled title, detail and price text. Each companion factory returns the shared PLACEHOLDER
 * for its bean type's placeholder. Otherwise it reuses the model already stored in the bean's
 * cachedValue, or builds one and stores it there, so later calls with the same bean return that
 * stored model. Constructor fields feed the annotated strings, which are computed once when the
 * model is constructed. titleText depends on inlineContent to fill its badge slot. Equality,
 * hashing and toString cover only the constructor fields.
 */
package app.auction

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.reverse.ResidenceReserveBean
import com.prisavex.online.data.bean.user.RecordBean
import app.compose.FontResolverHolder
import app.util.formatNumber

/**
 * Fields hold strings that are ready for display. When a factory builds the model, price is
 * already a formatted string, and for SALE listings it is in units of ten thousand.
 */
class ResidenceItemData(
  val bizType: HouseTypeEnum,
  val title: String,
  val pictureUrl: String,
  val isDisable: Boolean,
  val isNewly: Boolean,
  val isMustSee: Boolean,
  val hasVideo: Boolean,
  val hasVR: Boolean,
  val labelNamesDesc: List<String>,
  val subwayDesc: String,
  val price: String,
  val priceType: PriceTypeEnum,
  val unitPrice: String,
  val houseType: String,
  val roomSource: RoomSourceEnum,
  val buildingArea: String,
  val directionDesc: String,
  val region: String,
  val business: String,
  val browsingLabel: String,
  val recommendLabel: String,
  val recommendLabelType: String,
  val isShowHistory: Boolean = false,
  val isEqHouseTypeGoodPrice: Boolean = false,
) {
  /**
   * The check is by identity, so only the PLACEHOLDER instance itself reports true. A model with
   * the same field values reports false, even though equals would return true for it.
   */
  val placeholderFlag get() = this === PLACEHOLDER

  /**
   * The "logo" key must match the key in inlineContent, or the badge slot renders nothing. The
   * badge is only added for PRISAVEX listings.
   */
  val titleText = buildAnnotatedString {
    if (roomSource == RoomSourceEnum.PRISAVEX) {
      appendInlineContent("logo")
      // The space separates the badge box from the first character of the title.
      append(" ")
    }
    append(title)
  }

  /**
   * The map is built for every instance, but Compose uses the entry only when titleText contains
   * the "logo" slot. A 48×16 sp box is reserved in the text line, and BadgeSlotHolder.content
   * receives the slot's alternate text as its argument.
   */
  val inlineContent = mapOf(
    "logo" to InlineTextContent(
      placeholder = Placeholder(
        width = 48.sp,
        height = 16.sp,
        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
      ),
      children = { BadgeSlotHolder.content(it) }
    )
  )

  /**
   * For example, houseType "3室2厅", buildingArea "108", directionDesc "朝南", region "南山区" and
   * business "大学城" give 3室2厅, separator, 108㎡, separator, 朝南, separator, 南山区·大学城. Each empty part
   * is skipped along with its separator, while houseType always comes first with nothing before
   * it.
   */
  val detailText = buildAnnotatedString {
    append(houseType)
    if (buildingArea.isNotEmpty()) {
      appendSeparator()
      append("${buildingArea}㎡")
    }
    if (directionDesc.isNotEmpty()) {
      appendSeparator()
      append(directionDesc)
    }
    // If only one of region and business is non-empty, it appears without the dot. If both are
    // empty, nothing is appended.
    val location = listOf(region, business).filter { it.isNotEmpty() }.joinToString("·")
    if (location.isNotEmpty()) {
      appendSeparator()
      append(location)
    }
  }

  /**
   * An empty price shows "暂无价格" for either business type. Otherwise SALE amounts end with "万",
   * because the factories have divided them by 10000, and all other types end with "元/月". Only the
   * number is enlarged to 18 sp in the resolver's font.
   */
  val priceText = buildAnnotatedString {
    if (bizType == HouseTypeEnum.SALE) {
      if (price.isEmpty()) {
        append("暂无价格")
      } else {
        // Only REFER prices get the "参考价:" prefix. Every other price type shows the number alone.
        if (priceType == PriceTypeEnum.REFER) {
          append("参考价:")
        }
        withStyle(
          SpanStyle(
            fontSize = 18.sp,
            fontFamily = FontResolverHolder.getResolver(),
            baselineShift = BaselineShift(-0.1f)
          )
        ) { append(price) }
        append("万")
      }
    } else {
      if (price.isEmpty()) {
        append("暂无价格")
      } else {
        withStyle(
          SpanStyle(
            fontSize = 18.sp,
            fontFamily = FontResolverHolder.getResolver()
          )
        ) { append(price) }
        append("元/月")
      }
    }
  }

  /**
   * Compares every constructor field in turn and returns false at the first difference. The
   * derived texts and inlineContent are not compared, because they are built only from these
   * fields and constants.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ResidenceItemData) return false

    if (bizType != other.bizType) return false
    if (title != other.title) return false
    if (pictureUrl != other.pictureUrl) return false
    if (isDisable != other.isDisable) return false
    if (isNewly != other.isNewly) return false
    if (isMustSee != other.isMustSee) return false
    if (hasVideo != other.hasVideo) return false
    if (hasVR != other.hasVR) return false
    if (labelNamesDesc != other.labelNamesDesc) return false
    if (subwayDesc != other.subwayDesc) return false
    if (price != other.price) return false
    if (priceType != other.priceType) return false
    if (unitPrice != other.unitPrice) return false
    if (houseType != other.houseType) return false
    if (roomSource != other.roomSource) return false
    if (buildingArea != other.buildingArea) return false
    if (directionDesc != other.directionDesc) return false
    if (region != other.region) return false
    if (business != other.business) return false
    if (browsingLabel != other.browsingLabel) return false
    if (recommendLabel != other.recommendLabel) return false
    if (recommendLabelType != other.recommendLabelType) return false
    if (isShowHistory != other.isShowHistory) return false
    if (isEqHouseTypeGoodPrice != other.isEqHouseTypeGoodPrice) return false

    return true
  }

  /**
   * Mixes the same fields in the same order as equals, multiplying by 31 at each step and counting
   * booleans as 1 or 0, so equal models hash equally. A new field must be added to equals,
   * hashCode and toString together.
   */
  override fun hashCode(): Int {
    var result = bizType.hashCode()
    result = 31 * result + title.hashCode()
    result = 31 * result + pictureUrl.hashCode()
    result = 31 * result + (if (isDisable) 1 else 0)
    result = 31 * result + (if (isNewly) 1 else 0)
    result = 31 * result + (if (isMustSee) 1 else 0)
    result = 31 * result + (if (hasVideo) 1 else 0)
    result = 31 * result + (if (hasVR) 1 else 0)
    result = 31 * result + labelNamesDesc.hashCode()
    result = 31 * result + subwayDesc.hashCode()
    result = 31 * result + price.hashCode()
    result = 31 * result + priceType.hashCode()
    result = 31 * result + unitPrice.hashCode()
    result = 31 * result + houseType.hashCode()
    result = 31 * result + roomSource.hashCode()
    result = 31 * result + buildingArea.hashCode()
    result = 31 * result + directionDesc.hashCode()
    result = 31 * result + region.hashCode()
    result = 31 * result + business.hashCode()
    result = 31 * result + browsingLabel.hashCode()
    result = 31 * result + recommendLabel.hashCode()
    result = 31 * result + recommendLabelType.hashCode()
    result = 31 * result + (if (isShowHistory) 1 else 0)
    result = 31 * result + (if (isEqHouseTypeGoodPrice) 1 else 0)
    return result
  }

  /**
   * Lists the constructor fields only, not the derived annotated strings.
   */
  override fun toString(): String {
    return "ResidenceItemData(bizType=$bizType, title=$title, pictureUrl=$pictureUrl, isDisable=$isDisable, isNewly=$isNewly, isMustSee=$isMustSee, hasVideo=$hasVideo, hasVR=$hasVR, labelNamesDesc=$labelNamesDesc, subwayDesc=$subwayDesc, price=$price, priceType=$priceType, unitPrice=$unitPrice, houseType=$houseType, roomSource=$roomSource, buildingArea=$buildingArea, directionDesc=$directionDesc, region=$region, business=$business, browsingLabel=$browsingLabel, recommendLabel=$recommendLabel, recommendLabelType=$recommendLabelType, isShowHistory=$isShowHistory, isEqHouseTypeGoodPrice=$isEqHouseTypeGoodPrice)"
  }

  companion object {
    /**
     * The placeholder test is by reference. isShowHistory takes effect only when the bean has no
     * cached model, so a cached model keeps the value from the call that built it.
     */
    fun create(bean: ResidenceBean, isShowHistory: Boolean = false): ResidenceItemData {
      if (bean === ResidenceBean.placeholder) return PLACEHOLDER
      // If cachedValue is null or holds anything other than a ResidenceItemData, a new model is
      // built and overwrites it.
      return bean.cachedValue as? ResidenceItemData ?: run {
        // sale prices are shown in units of 10,000
        val price = if (bean.bizType == HouseTypeEnum.SALE) {
          // Integer division truncates. For example, 3,456,789 and 3,459,999 both become 345, so
          // the remainder is dropped before formatNumber runs.
          bean.price.toInt() / 10000
        } else {
          bean.price
        }
        // The local names are crossed: region holds businessName and location holds regionName.
        // The constructor call below swaps them back, so the model's region field gets the
        // garden's regionName and its business field gets businessName.
        val region = bean.garden.businessName
        val location = bean.garden.regionName
        val bizType = bean.bizType
        val roomSource = bean.roomSource
        val priceType = bean.priceType
        val title = bean.title ?: ""
        val pictureUrl = bean.pictureUrl ?: ""
        // Only the exact status "DELETED" disables the item. A null status or any other value
        // leaves it enabled.
        val isDisable = bean.custStatus == "DELETED"
        // The item is marked newly only when newMark equals exactly "新上".
        val isNewly = bean.newMark == "新上"
        val isMustSee = bean.isMustSeeHouse
        val hasVideo = bean.hasVideo
        val hasVr = bean.hasVr
        // Keeps at most the first three labels, and a null list becomes empty.
        val labelNamesDesc = bean.labelNamesDesc?.take(3) ?: emptyList()
        val subwayDesc = bean.garden.subwayDesc ?: ""
        val priceDesc = price.formatNumber()
        val unitPriceDesc = bean.unitPrice.formatNumber()
        // For example, bedRoom 3 and livingRoom 2 give "3室2厅".
        val houseTypeDesc = "${bean.bedRoom}室${bean.livingRoom}厅"
        val areaDesc = bean.buildingArea.formatNumber()
        val directionDesc = bean.directionDesc ?: ""
        val recommendLabel = bean.recommendLabel ?: ""
        val recommendLabelType = bean.recommendLabelType ?: ""
        val browsingLabel = bean.browsingLabel ?: ""
        val isEqHouseTypeGoodPrice = bean.isEqHouseTypeGoodPrice
        // also stores the new model in the bean before returning it, which is what makes the
        // cachedValue lookup above hit on later calls.
        ResidenceItemData(
          bizType = bizType,
          title = title,
          pictureUrl = pictureUrl,
          isDisable = isDisable,
          isNewly = isNewly,
          isMustSee = isMustSee,
          hasVideo = hasVideo,
          hasVR = hasVr,
          labelNamesDesc = labelNamesDesc,
          subwayDesc = subwayDesc,
          price = priceDesc,
          priceType = priceType,
          unitPrice = unitPriceDesc,
          houseType = houseTypeDesc,
          roomSource = roomSource,
          buildingArea = areaDesc,
          directionDesc = directionDesc,
          region = location,
          business = region,
          browsingLabel = browsingLabel,
          recommendLabel = recommendLabel,
          recommendLabelType = recommendLabelType,
          isShowHistory = isShowHistory,
          isEqHouseTypeGoodPrice = isEqHouseTypeGoodPrice
        ).also { bean.cachedValue = it }
      }
    }

    /**
     * bizType and roomSource come from the bean itself, and everything else comes from bean.model.
     * Flags with no source data are fixed to false, the three text labels are empty, and
     * isShowHistory and isEqHouseTypeGoodPrice keep their false defaults.
     */
    fun createFromReserve(bean: ResidenceReserveBean): ResidenceItemData {
      if (bean === ResidenceReserveBean.Placeholder) return PLACEHOLDER
      return bean.cachedValue as? ResidenceItemData ?: run {
        val price = if (bean.bizType == HouseTypeEnum.SALE) {
          bean.model.price.toInt() / 10000
        } else {
          bean.model.price
        }
        val bizType = bean.bizType
        val roomSource = bean.roomSource
        val priceType = bean.model.priceType
        // The garden name serves as the title here.
        val title = bean.model.gardenName ?: ""
        val pictureUrl = bean.model.roomPicUrl ?: ""
        // This test is the reverse of the one in create: any status other than exactly "ENABLED",
        // including null, disables the item.
        val isDisable = bean.model.roomStatus != "ENABLED"
        val isNewly = false
        val isMustSee = false
        val hasVideo = false
        val hasVr = bean.model.hasVr
        val labelNamesDesc = bean.model.labelNamesDesc?.take(3) ?: emptyList()
        val subwayDesc = bean.model.subwayDesc ?: ""
        val priceDesc = price.formatNumber()
        val unitPriceDesc = bean.model.unitPrice.formatNumber()
        val houseTypeDesc = bean.model.houseType ?: ""
        val areaDesc = bean.model.area.formatNumber()
        val directionDesc = bean.model.direction ?: ""
        // Same crossed names as in create: regionName ends up in the region field and businessName
        // in business.
        val location = bean.model.regionName ?: ""
        val region = bean.model.businessName ?: ""
        val recommendLabel = ""
        val recommendLabelType = ""
        val browsingLabel = ""
        ResidenceItemData(
          bizType = bizType,
          title = title,
          pictureUrl = pictureUrl,
          isDisable = isDisable,
          isNewly = isNewly,
          isMustSee = isMustSee,
          hasVideo = hasVideo,
          hasVR = hasVr,
          labelNamesDesc = labelNamesDesc,
          subwayDesc = subwayDesc,
          price = priceDesc,
          priceType = priceType,
          unitPrice = unitPriceDesc,
          houseType = houseTypeDesc,
          roomSource = roomSource,
          buildingArea = areaDesc,
          directionDesc = directionDesc,
          region = location,
          business = region,
          browsingLabel = browsingLabel,
          recommendLabel = recommendLabel,
          recommendLabelType = recommendLabelType
        ).also { bean.cachedValue = it }
      }
    }

    /**
     * The record carries no business type, so the caller supplies bizType, which is used both for
     * price scaling and as the stored field. On a cache hit, the argument is ignored and the model
     * returns the bizType it was first built with. Price and area come from minPrice and minArea.
     */
    fun createFromRecord(bean: RecordBean, bizType: HouseTypeEnum): ResidenceItemData {
      if (bean === RecordBean.placeholder) return PLACEHOLDER
      return bean.cachedValue as? ResidenceItemData ?: run {
        val price = if (bizType == HouseTypeEnum.SALE) {
          // For example, a SALE minPrice of 2,800,000 becomes 280.
          bean.model.minPrice.toInt() / 10000
        } else {
          bean.model.minPrice
        }
        val roomSource = bean.model.roomSource
        val priceType = bean.model.priceType
        val title = bean.model.title ?: ""
        val pictureUrl = bean.model.pictureUrl ?: ""
        val isDisable = bean.model.status != "ENABLED"
        val isNewly = false
        val isMustSee = false
        val hasVideo = false
        val hasVr = bean.model.hasVr
        val labelNamesDesc = bean.model.labelNames?.take(3) ?: emptyList()
        val subwayDesc = bean.model.subwayDesc ?: ""
        val priceDesc = price.formatNumber()
        val unitPriceDesc = bean.model.unitPrice.formatNumber()
        val houseTypeDesc = bean.model.houseType ?: ""
        val areaDesc = bean.model.minArea.formatNumber()
        val directionDesc = bean.model.direction ?: ""
        val location = bean.model.regionName ?: ""
        val region = bean.model.businessName ?: ""
        val recommendLabel = ""
        val recommendLabelType = ""
        val browsingLabel = ""
        ResidenceItemData(
          bizType = bizType,
          title = title,
          pictureUrl = pictureUrl,
          isDisable = isDisable,
          isNewly = isNewly,
          isMustSee = isMustSee,
          hasVideo = hasVideo,
          hasVR = hasVr,
          labelNamesDesc = labelNamesDesc,
          subwayDesc = subwayDesc,
          price = priceDesc,
          priceType = priceType,
          unitPrice = unitPriceDesc,
          houseType = houseTypeDesc,
          roomSource = roomSource,
          buildingArea = areaDesc,
          directionDesc = directionDesc,
          region = location,
          business = region,
          browsingLabel = browsingLabel,
          recommendLabel = recommendLabel,
          recommendLabelType = recommendLabelType
        ).also { bean.cachedValue = it }
      }
    }

    /**
     * Uses fixed sample values so that a placeholder can be laid out like a real item. The
     * factories return this exact instance for placeholder beans, and placeholderFlag depends on
     * that identity. Since the sample is RENT with a PRISAVEX source, its title carries the badge
     * slot and its price reads 6200 followed by "元/月".
     */
    val PLACEHOLDER = ResidenceItemData(
      bizType = HouseTypeEnum.RENT,
      title = "雍景湾花园 4室2厅 89.2㎡ 精装",
      pictureUrl = "",
      isDisable = false,
      isNewly = true,
      isMustSee = true,
      hasVideo = true,
      hasVR = true,
      labelNamesDesc = listOf("近地铁", "现房"),
      subwayDesc = "距离4号线长湖站D口316m",
      price = "6200",
      priceType = PriceTypeEnum.PRISAVEX,
      unitPrice = "59000",
      houseType = "3室2厅",
      roomSource = RoomSourceEnum.PRISAVEX,
      buildingArea = "108",
      directionDesc = "朝南",
      region = "南山区",
      business = "大学城",
      browsingLabel = "三天前浏览过",
      recommendLabel = "低于同户型30万",
      recommendLabelType = "PRICE_CUT"
    )
  }
}
