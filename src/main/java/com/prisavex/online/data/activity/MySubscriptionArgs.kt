package com.prisavex.online.data.activity

import java.io.Serializable

/**
 * The tab MySubscriptionActivity opens on; the first by default.
 */
class MySubscriptionArgs(
        val position: Int = 0
) : Serializable
