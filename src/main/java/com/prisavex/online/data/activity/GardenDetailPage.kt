/*
 * Declares a page that blocks navigation for ids of zero or below and otherwise uses the base
 * check.
 */
package com.prisavex.online.data.activity

import navigation.Page

class GardenDetailPage : Page<GardenDetailArgs>() {

    override fun handlerIntercept(args: GardenDetailArgs): Boolean {
        return if (args.id <= 0) {
            true
        } else {
            super.handlerIntercept(args)
        }
    }
}
