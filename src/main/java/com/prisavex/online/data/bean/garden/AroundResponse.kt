/*
 * Extension functions that build display text for nearby places. The single-place version repeats
 * getFmtDst's text. The group version lists each place of an AroundTypeBean after an amber bullet.
 */
package com.prisavex.online.data.bean.garden

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import app.util.appendWithSpans
import app.util.formatNumber
import app.util.parseColor

fun AroundBean.fmtDesc(): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            // A zero or negative distance leaves the builder empty instead of producing a
            // zero-minute walk.
            if (dist > 0) {
                append("直线" + (if (dist >= 1000) (dist.toDouble() / 1000).formatNumber(suffix = "km") else "${dist}m") +
                        "，步行约" + Math.ceil((dist / 1.5 / 60)).toInt() + "分钟")
            }
        }
    }


    fun AroundTypeBean.fmtDesc(): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            // A null data list leaves the builder empty.
            data?.forEachIndexed { index, bean ->

                appendWithSpans("• ", ForegroundColorSpan(parseColor("#FFAB00")))
                // Names over 10 characters become the first 10 plus "..."; a null name prints as
                // "null". The newline is skipped after the last entry, so three entries give two
                // line breaks.
                append("${bean.name?.let { if (it.length > 10) it.substring(0, 10) + "..." else it }} ${if (bean.dist >= 1000) (bean.dist.toDouble() / 1000).formatNumber(suffix = "km") else "${bean.dist}m"} ${if (index != data.size - 1) "\n" else ""}")
            }
        }
    }
