/*
 * Builds the visible-area count text with the number in the highlight colour, ending in 个楼盘 for
 * new houses and 套房源 for all other types.
 */
package app.newhouse.detail

import android.text.SpannableStringBuilder
import app.util.appendWithSpans
import app.util.colorResSpan
import com.prisavex.online.R
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * For 8 and NEWHOUSE, the text reads 可视范围内共找到 8 个楼盘.
 */
internal fun Int.buildHouseCountText(bizTypeEnum: HouseTypeEnum): SpannableStringBuilder {
    return SpannableStringBuilder()
        .append("可视范围内共找到 ")
        .appendWithSpans(toString(), colorResSpan(R.color.text_highlight))
        .append(if (bizTypeEnum == HouseTypeEnum.NEWHOUSE) " 个楼盘" else " 套房源")
}
