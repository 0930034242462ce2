package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * Reports "vr_enter_picture" with the house type's title as house_type.
 */
class VrEnterPictureEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("vr_enter_picture", "house_type" to houseTypeEnum.title)
