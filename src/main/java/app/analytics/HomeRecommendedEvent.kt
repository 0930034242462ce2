package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A tap on a house in a home recommendation section; house_type carries the enum's title.
 */
class HomeRecommendedEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("home_recommended", "house_type" to houseTypeEnum.title)
