/*
 * Holds an id with a nullable keyword and title; the id defaults to zero.
 */
package com.prisavex.online.data.bean.ask

data class AskHistoryBean(
        val id: Long = 0L,
        val keyword: String? = null,
        val title: String? = null
)
