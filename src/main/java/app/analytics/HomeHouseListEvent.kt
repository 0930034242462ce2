package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A tap on a house in the home house lists; house_type carries the enum's title.
 */
class HomeHouseListEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("home_house_list", "house_type" to houseTypeEnum.title)
