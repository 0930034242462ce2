/*
 * Converts a NewhouseSubBean into the display strings that the discount card reads. A bean equal
 * to NewhouseSubBean.Empty maps to the shared EMPTY value.
 */
package newhouse.discount

import app.util.formatNumber
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean

data class NewhouseDiscountData(
    val name: String,
    val title: String,
    val avgPrice: String,
    val time: String,
    val discountStatus: String,
) {
    companion object {
        val EMPTY = NewhouseDiscountData(
            name = "",
            title = "",
            avgPrice = "",
            time = "",
            discountStatus = "",
        )

        /**
         * When the bean equals NewhouseSubBean.Empty, the EMPTY instance is returned. Otherwise
         * nullable texts become empty strings through orEmpty, and the average price is formatted
         * with a per-square-metre suffix.
         */
        fun fromBean(bean: NewhouseSubBean): NewhouseDiscountData {
            if (bean == NewhouseSubBean.Empty) return EMPTY
            return NewhouseDiscountData(
                name = bean.model.name.orEmpty(),
                title = bean.model.title.orEmpty(),
                avgPrice = bean.model.avgPrice.formatNumber(suffix = "元/㎡"),
                time = buildString {
                    // Joins start and end, e.g. start A and end B give "A ~ B".
                    append(bean.model.startTimeDesc)
                    append(" ~ ")
                    append(bean.model.endTimeDesc)
                },
                discountStatus = bean.model.discountStatus.orEmpty(),
            )
        }
    }
}
