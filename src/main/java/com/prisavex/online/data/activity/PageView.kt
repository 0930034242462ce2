/*
 * Runtime-retained annotation tagging a class with a Page2 value, which defaults to Page2.Other.
 */
package com.prisavex.online.data.activity

import app.state.EventTracker.Page2

@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PageView(
        val page: Page2 = Page2.Other
)
