/*
 * Serializable navigation arguments for a picture gallery: the house object and its picture list.
 * Two computed properties branch on the runtime type of houseBean to give the business type and
 * the log parameters, so houseBean is expected to be a GardenBean or a NewHouseDetailBean.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import java.io.Serializable

class PictureGalleryArgs(
        var houseBean: Any,
        val picList: List<PicturesBean>) : Serializable {

    /**
     * Only a NewHouseDetailBean gives NEWHOUSE; any other houseBean, whatever its type, gives
     * GARDEN.
     */
    val bizType: HouseTypeEnum get() {
        return if (houseBean is NewHouseDetailBean)
            HouseTypeEnum.NEWHOUSE
        else
            HouseTypeEnum.GARDEN
    }

    /**
     * There is no fallback branch: a houseBean that is neither GardenBean nor NewHouseDetailBean
     * fails the cast here.
     */
    val logParams: HashMap<String, Any> get() {
        return if (houseBean is GardenBean) {
            (houseBean as GardenBean).getFmtLogParams()
        } else
            (houseBean as NewHouseDetailBean).fmtLogParams
    }

}
