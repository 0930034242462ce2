package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A tap on a package (a kind of place) of the detail page's surroundings map; house_type carries the enum's title, like [DetailShareEvent].
 */
class DetailMapPackageEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_map_package",
    "house_type" to houseTypeEnum.title
)
