/*
 * Serializable picture-list argument whose optional houseDetail may be any object. The two
 * computed properties below branch on its runtime type and have no backing field, so they are
 * worked out again on every read.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import java.io.Serializable

class PictureArgs(
        val title: String,
        val position: Int,
        var showTabTitle: Boolean = true,
        val picList: List<PicturesBean>,
        val houseDetail:Any? = null
) : Serializable {
     /**
      * Only GardenBean and NewHouseDetailBean yield log parameters; a ResidenceBean, null or any
      * other type gives null.
      */
     val logParams: HashMap<String, Any>? get() {
        return when(houseDetail) {
            is GardenBean -> houseDetail.getFmtLogParams()
            is NewHouseDetailBean -> houseDetail.fmtLogParams
            else -> null
        }
    }

    /**
     * ResidenceBean supplies its own bizType, while NewHouseDetailBean and GardenBean map to the
     * fixed NEWHOUSE and GARDEN. Anything else, including null, gives null.
     */
    val bizType: HouseTypeEnum? get()  {
        return when(houseDetail) {
            is ResidenceBean -> houseDetail.bizType
            is NewHouseDetailBean -> HouseTypeEnum.NEWHOUSE
            is GardenBean -> HouseTypeEnum.GARDEN
            else -> null;
        }
    }
}
