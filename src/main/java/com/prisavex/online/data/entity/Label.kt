/*
 * Pairs a code with a description; prints as the description alone.
 */
package com.prisavex.online.data.entity

import java.io.Serializable

data class Label(
    val code: String,
    val desc: String
) : Serializable {
    override fun toString(): String {
        return desc
    }
}
