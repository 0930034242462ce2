/*
 * Sale detail page entry that intercepts when the arguments give no usable house identifier.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class ResidenceSaleDetailPage : BasePage<ResidenceDetailArgs>() {

    override fun handlerIntercept(args: ResidenceDetailArgs): Boolean {
        // Example: id -1 with a null internalId returns true; id 5 always reaches the base check.
        if (args.id <= 0 && args.internalId.isNullOrEmpty()) return true
        return super.handlerIntercept(args)
    }
}
