/*
 * Converts one EntrustBean into the display fields of a row in the user's entrust list. Null text
 * becomes an empty string, and price and area are formatted. A single shared EMPTY instance stands
 * in for placeholder rows. `create` is the only mapping path, and `isEmpty` depends on it
 * returning that exact instance.
 */
package com.prisavex.online.user.entrust.mine

import app.util.formatNumber
import com.prisavex.online.data.bean.entrust.EntrustBean

data class MineEntrustItemState(
        val bathRoom: Int,
        val bedRoom: Int,
        val livingRoom: Int,
        val kitchen: Int,

        val cityDesc: String,
        val entrustType: String,
        val entrustTypeDesc: String,
        val price: String,
        val gardenName: String,
        val houseArea: String,
        val directionDesc: String,
        val unitPrice: String,
        val userName: String,
        val userPhone: String,
        val id: Long,
        val status: String,
        val url: String,
        val floorDesc: String? = null
) {
    /**
     * This is an identity check, so only the shared EMPTY object counts. A separately built copy
     * with equal fields would return false.
     */
    val isEmpty get() = this === EMPTY
    /**
     * This compares against the RENT_ENTRUST constant declared beside MineEntrustViewModel. The
     * empty string that `create` uses for a null type never matches, so such rows are treated as
     * not rent.
     */
    val isRentEntrust get() = entrustType == for_rent_entrust

    companion object {
        // 占位条目的示例数据
        val EMPTY = MineEntrustItemState(
                bathRoom = 1,
                bedRoom = 1,
                livingRoom = 1,
                kitchen = 1,
                cityDesc = "深圳",
                entrustType = for_sale_entrust,
                entrustTypeDesc = "出租",
                price = "1000",
                gardenName = "东海花语",
                houseArea = "168",
                directionDesc = "朝西北",
                unitPrice = "6600",
                userName = "李四",
                userPhone = "1300000000",
                id = 888,
                status = "已委托",
                url = ""
        )

        /**
         * Placeholder beans map to the EMPTY instance, so `isEmpty` is true for them. Every other
         * bean gets a new state.
         */
        fun create(entrust: EntrustBean): MineEntrustItemState {
            // This uses `==` (equals), not identity. Any bean equal to EntrustBean.Placeholder is
            // treated as a placeholder.
            if (entrust == EntrustBean.Placeholder)
                return EMPTY

            // Null strings default to "", and `houseArea` is formatted with a "㎡" suffix.
            return MineEntrustItemState(
                    bedRoom = entrust.bedRoom,
                    livingRoom = entrust.livingRoom,
                    kitchen = entrust.kitchen,
                    bathRoom = entrust.bathRoom,
                    cityDesc = entrust.cityDesc ?: "",
                    entrustTypeDesc = entrust.entrustTypeDesc ?: "",
                    price = entrust.expectedPriceDesc.formatNumber(),
                    gardenName = entrust.gardenName ?: "",
                    houseArea = entrust.houseArea.formatNumber(suffix = "㎡"),
                    directionDesc = entrust.directionDesc ?: "",
                    unitPrice = "${entrust.unitPrice}",
                    userName = entrust.userName ?: "",
                    userPhone = entrust.phoneDesc ?: "",
                    id = entrust.id,
                    status = entrust.statusDesc ?: "",
                    entrustType = entrust.entrustType ?: "",
                    url = entrust.pictureUrl ?: ""
            )
        }
    }
}
