/*
 * Serializable arguments wrapping one required, non-null AskBean.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.ask.AskBean
import java.io.Serializable

class TalvoVikArgs(
    val askBean: AskBean
) : Serializable
