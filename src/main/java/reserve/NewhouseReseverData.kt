/*
 * Turns a NewhouseReserveBean into flat, display-ready new-house reservation data. fromBean maps
 * NewhouseReserveBean.Empty to the shared EMPTY instance. For any other bean it copies fields from
 * the bean and bean.model, replacing nulls with empty strings or wrapped defaults. isEmpty uses
 * data-class equality, so any instance whose fields all equal EMPTY's also counts as empty.
 */
package reserve

import app.util.formatNumber
import app.util.orDefaultWrapped
import com.prisavex.online.data.bean.reverse.NewhouseReserveBean
import com.prisavex.online.data.bean.reverse.fmtRegion

/**
 * 新房预约的界面数据，由 NewhouseReserveBean 转换而来
 */
data class NewhouseReserveData(
        val avgPrice: String,
        val title: String,
        val region: String,
        val labels: List<String>,
        val pictureUrl: String,
        val time: String,
        val status: String,
        val houseStatus: String,
        val statusDesc: String,
        val hasVideo: Boolean
) {

    // 与 EMPTY 相等即视为空数据
    val isEmpty: Boolean get() = this == EMPTY

    companion object {
        private val EMPTY = NewhouseReserveData("", "", "", emptyList(), "", "", "", "", "", false)

        val empty get() = EMPTY

        fun fromBean(bean: NewhouseReserveBean): NewhouseReserveData {
            if (bean == NewhouseReserveBean.Empty) return empty // 判断是空便返回自定义的空
            // labels
            val labels = arrayListOf<String>().apply {
                // Labels keep this order: all property sub-uses first, then the decoration. For
                // example, two sub-uses plus a decoration give three labels, and null parts add
                // nothing.
                bean.model.propertyTypeSubUses?.let { addAll(it) }
                bean.model.decoration?.let { add(it) }
            }
            return NewhouseReserveData(
                    bean.model.avgPrice.formatNumber(),
                    bean.model.name.orDefaultWrapped(),
                    bean.model.fmtRegion().orDefaultWrapped(),
                    labels,
                    bean.model.pictureUrl.orEmpty(),
                    bean.displayTime.orEmpty(),
                    bean.status.orEmpty(),
                    bean.model.status.orEmpty(),
                    bean.statusDesc.orEmpty(),
                    bean.model.hasVideo
            )
        }
    }

}
