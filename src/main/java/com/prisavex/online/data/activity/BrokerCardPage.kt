/*
 * Declares a page that refuses navigation when its card list is empty.
 */
package com.prisavex.online.data.activity

import navigation.Page

class BrokerCardPage : Page<BrokerCardArgs>() {

    override fun handlerIntercept(args: BrokerCardArgs): Boolean {
        return args.size < 1
    }
}
