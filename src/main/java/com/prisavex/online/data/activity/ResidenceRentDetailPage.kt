/*
 * Rent detail page entry that intercepts when the arguments give no usable house identifier.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class ResidenceRentDetailPage : BasePage<ResidenceDetailArgs>() {

    override fun handlerIntercept(args: ResidenceDetailArgs): Boolean {
        // Example: id 0 with internalId null or empty is intercepted; id 0 with a non-empty
        // internalId passes on.
        if (args.id <= 0 && args.internalId.isNullOrEmpty()) return true
        return super.handlerIntercept(args)
    }
}
