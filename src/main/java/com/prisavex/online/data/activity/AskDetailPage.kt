/*
 * Declares a page that blocks navigation for non-positive ids.
 */
package com.prisavex.online.data.activity

import navigation.Page

class AskDetailPage : Page<AskDetailArgs>() {
    //为false 时才能跳转
    override fun handlerIntercept(args: AskDetailArgs): Boolean {
        // Arguments built with neither an AskBean nor an id default to 0, so they are blocked
        // here.
        return args.id <= 0
    }
}
