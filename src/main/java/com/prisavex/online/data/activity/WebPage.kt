package com.prisavex.online.data.activity

import navigation.Page

class WebPage : Page<WebArgs>() {
    // Intercept navigation when there is no URL to open
    override fun handlerIntercept(args: WebArgs): Boolean {
        // Whitespace-only URLs count as blank and are intercepted as well.
        return args.url.isBlank()
    }
}
