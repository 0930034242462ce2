/*
 * Serializable arguments whose id defaults to the given AskBean's id, or 0 when no bean is given.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.ask.AskBean
import java.io.Serializable

class AskDetailArgs(
    val askBean: AskBean? = null,
    val id: Long = askBean?.id ?: 0L,
    val isShowAnswerBtn: Boolean = true
) : Serializable
