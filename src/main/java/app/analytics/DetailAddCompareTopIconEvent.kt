package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * Reports "detail_add_compare_top_icon" with the house type's title as house_type.
 */
class DetailAddCompareTopIconEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_add_compare_top_icon", "house_type" to houseTypeEnum.title)
