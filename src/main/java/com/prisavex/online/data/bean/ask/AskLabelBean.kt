/*
 * Serializable label made of an id and a name that defaults to empty but may be null.
 */
package com.prisavex.online.data.bean.ask

import java.io.Serializable

data class AskLabelBean(
        val id: Long = 0L,
        val labelName: String? = ""
) : Serializable
