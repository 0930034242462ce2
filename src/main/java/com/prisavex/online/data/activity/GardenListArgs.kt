package com.prisavex.online.data.activity

import java.io.Serializable

/**
 * GardenListArgs() opens the garden list with no keyword.
 */
class GardenListArgs(
        val keyword: String? = null
) : Serializable
