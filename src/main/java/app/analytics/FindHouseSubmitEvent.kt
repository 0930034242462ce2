package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A find-house need saved; one event per house type the need asks for.
 */
class FindHouseSubmitEvent(houseType: HouseTypeEnum) : StatsEvent("findhouse_submit", "house_type" to houseType.title)
