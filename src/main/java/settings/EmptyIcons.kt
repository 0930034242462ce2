package settings

import com.prisavex.online.R

/** Pictures of the empty subscription and reminder lists, per kind. */
object EmptyIcons {
    /** Auction reminders. */
    val emptyResId = R.drawable.empty_subscription
    /** Discounts. */
    val emptySubscription = R.drawable.empty_subscription
    /** Opening and price-change notices. */
    val priceIcon = R.drawable.empty_subscription
    /** Free-car vouchers. */
    val discountIcon = R.drawable.empty_subscription
    /** Dynamics. */
    val dynamicIcon = R.drawable.empty_subscription
}
