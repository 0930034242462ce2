/*
 * Page for NewHouseDetailArgs whose handlerIntercept returns true, skipping the base check, when
 * id is 0 or less and internalId is null or empty.
 */
package com.prisavex.online.data.activity

import navigation.BasePage

class NewHouseDetailPage : BasePage<NewHouseDetailArgs>() {
    override fun handlerIntercept(args: NewHouseDetailArgs): Boolean {
        return if (args.id > 0 || args.internalId.isNullOrEmpty().not()) super.handlerIntercept(args) else true
    }
}
