/*
 * Pairs a preorder number with required VR cover and VR URLs.
 */
package com.prisavex.online.data.bean

import java.io.Serializable

data class VrDataBean(
        val preorderNumber: String,
        val vrCoverUrl: String,
        val vrUrl: String,
) : Serializable
