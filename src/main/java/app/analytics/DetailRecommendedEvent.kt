package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A tap on a house recommended on a detail page; house_type carries the enum's title, like
 * [HomeRecommendedEvent].
 */
class DetailRecommendedEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_recommended", "house_type" to houseTypeEnum.title)
