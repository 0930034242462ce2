/*
 * Declares a page that blocks navigation unless a type or a label is given.
 */
package com.prisavex.online.data.activity

import navigation.Page

class AskLabelPage : Page<AskLabelArgs>() {
    override fun handlerIntercept(args: AskLabelArgs): Boolean {
        return args.typeBean == null && args.labelBean == null
    }
}
