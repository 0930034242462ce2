/*
 * Holds the display fields for one garden card and builds them from a RecordBean, turning null
 * fields into empty strings and deriving isDisable from the status. A single shared placeholder
 * instance is recognised by identity, so isPlaceholder is true only for the object returned by
 * getPlaceholder or by fromRecord given RecordBean.placeholder.
 */
package app.auction

import com.prisavex.online.data.bean.user.RecordBean

data class GardenManualItemData(
    val title: String,
    val gardenName: String,
    val pictureUrl: String,
    val isDisable: Boolean,
    val region: String,
    val business: String
) {

    /**
     * Uses identity because data class equality compares values, so a copy with the same fields
     * would also match.
     */
    val isPlaceholder get() = this === PLACEHOLDER

    companion object {

        private val PLACEHOLDER = GardenManualItemData(
            title = "深圳南山科技园高品质小区",
            gardenName = "万科千林山居一期",
            pictureUrl = "",
            isDisable = false,
            region = "南山区",
            business = "大学城"
        )

        fun getPlaceholder(): GardenManualItemData = PLACEHOLDER

        fun fromRecord(
            bean: RecordBean
        ): GardenManualItemData {

            // Identity check maps the bean's placeholder to this placeholder, which keeps the
            // view's placeholder flag set.
            if (bean === RecordBean.placeholder) return getPlaceholder()

            val model = bean.model

            val title = model.title ?: ""

            val pictureUrl = model.pictureUrl ?: ""

            // Any status other than exactly "ENABLED" marks the item disabled, so "DISABLED" or
            // "enabled" both give true.
            val isDisable = model.status != "ENABLED"

            // Empty fallbacks let the subtitle filter drop a missing region or business instead of
            // showing a separator with nothing beside it.
            val region = model.regionName ?: ""

            val business = model.businessName ?: ""

            val gardenName = model.name ?: ""

            return GardenManualItemData(
                title = title,
                gardenName = gardenName,
                pictureUrl = pictureUrl,
                isDisable = isDisable,
                region = region,
                business = business
            )
        }
    }
}
