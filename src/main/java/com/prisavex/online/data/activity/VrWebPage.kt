package com.prisavex.online.data.activity

import navigation.Page

class VrWebPage : Page<VrWebArgs>() {
    // Intercept navigation when there is no URL to open
    override fun handlerIntercept(args: VrWebArgs): Boolean {
        // isBlank also matches whitespace-only URLs, so those are intercepted too.
        return args.url.isBlank()
    }
}
