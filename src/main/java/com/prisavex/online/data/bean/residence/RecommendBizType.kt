/*
 * Immutable pair of a name and its description, both required.
 */
package com.prisavex.online.data.bean.residence

data class RecommendBizType(
        val name: String,
        val desc: String
)
