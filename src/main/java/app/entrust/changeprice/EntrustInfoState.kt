/*
 * Holds an entrust's business type, expected price and unit price as display text for the
 * change-price header, copied from EntrustBean by from.
 */
package app.entrust.changeprice

import app.util.formatNumber
import com.prisavex.online.data.bean.entrust.EntrustBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

data class EntrustInfoState(val bizType: HouseTypeEnum, val price: String, val unitPrice: String) {

    companion object {
        /**
         * DEFAULT holds fixed sample values; from never uses it.
         */
        val DEFAULT = EntrustInfoState(HouseTypeEnum.SALE, "888", "15000")
        fun from(entrust: EntrustBean) = EntrustInfoState(
            entrust.bizType,
            entrust.expectedPriceDesc.formatNumber(),
            entrust.unitPrice.toString()
        )
    }
}
