package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A tap on the detail page's surroundings map itself; house_type carries the enum's title, like [DetailShareEvent].
 */
class DetailMapViewEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_map_view",
    "house_type" to houseTypeEnum.title
)
