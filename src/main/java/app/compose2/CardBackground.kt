package app.compose2

import com.prisavex.online.R

/**
 * Background art of the new-house detail's discount cards.
 */
object CardBackground {
    /** Behind each discount of the house. */
    val Discount = R.drawable.bg_discount_card

    /** Behind the free-car voucher. */
    val FreeCar = R.drawable.bg_free_car_card
}
