/*
 * Turns one price-adjustment record into display values. Sale entrusts are scaled by 10000, so an
 * adjustPrice of 3500000 shows as 350 and a differencePrice of 50000 as 5.0.
 */
package app.entrust.changeprice

import app.util.formatNumber
import com.prisavex.online.data.bean.entrust.EntrustChangeBean

data class ChangeRecordState(val time: String, val price: String, val change: Double, val broker: String) {

    companion object {
        fun from(bean: EntrustChangeBean, isSale: Boolean): ChangeRecordState {
            val unit = (if (isSale) 10000 else 1).toDouble()
            return ChangeRecordState(
                bean.createTime,
                (bean.adjustPrice / unit).formatNumber(),
                bean.differencePrice.div(unit).toDouble(),
                bean.broker?.name.orEmpty()
            )
        }
    }
}
