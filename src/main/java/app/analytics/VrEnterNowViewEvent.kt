package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * Reports "vr_enter_now_view" with the house type's title as house_type.
 */
class VrEnterNowViewEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("vr_enter_now_view", "house_type" to houseTypeEnum.title)
