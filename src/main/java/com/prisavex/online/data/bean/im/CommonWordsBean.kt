/*
 * Holds a single piece of text, content, in an immutable data class.
 */
package com.prisavex.online.data.bean.im

data class CommonWordsBean(
    val content: String
)
