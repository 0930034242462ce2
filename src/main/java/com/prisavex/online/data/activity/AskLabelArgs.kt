/*
 * Serializable arguments with an optional AskTypeBean and an optional AskLabelBean; AskLabelPage
 * rejects them when both are null.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.ask.AskLabelBean
import com.prisavex.online.data.bean.ask.AskTypeBean
import java.io.Serializable

class AskLabelArgs(
    val typeBean: AskTypeBean? = null,
    val labelBean: AskLabelBean? = null
) : Serializable
