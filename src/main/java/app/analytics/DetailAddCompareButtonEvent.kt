package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * Reports "detail_add_compare_button" with the house type's title as house_type.
 */
class DetailAddCompareButtonEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_add_compare_button", "house_type" to houseTypeEnum.title)
