package app.listing

import app.util.formatNumber
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean

/** One row of a new-house subscription list, as ListingCard draws it. */
data class ListingBean(
    val status: String,
    /** The subscription kind (OPEN, PRICE_CHANGE, TOPIC, FREE_CAR...). */
    val type: String,
    /** yyyy-MM-dd, or empty when not known. */
    val openDate: String,
    val placeholder: Boolean,
    val imageUrl: String?,
    /** The VR badge on the picture. */
    val showBadge: Boolean,
    val title: String,
    val tags: List<String>,
    val description: String,
    /** The average price per square metre, empty when there is none. */
    val price: String,
) {
    companion object {
        fun fromBean(bean: NewhouseSubBean): ListingBean {
            val model = bean.model
            return ListingBean(
                status = model.status ?: bean.status.orEmpty(),
                type = bean.subscribeType.orEmpty(),
                openDate = model.openDateDesc.orEmpty(),
                placeholder = bean === NewhouseSubBean.Empty,
                imageUrl = model.pictureUrl,
                showBadge = model.hasVr == "YES",
                title = model.name.orEmpty(),
                tags = listOfNotNull(model.regionName, model.businessName).filter { it.isNotEmpty() },
                description = (model.propertyTypeSubUses ?: listOfNotNull(model.propertyTypeSubUse)).joinToString(" | ") +
                    (model.decoration?.takeIf { it.isNotEmpty() }?.let { " | $it" } ?: ""),
                price = if (model.avgPrice > 0) model.avgPrice.formatNumber() else "",
            )
        }
    }
}
