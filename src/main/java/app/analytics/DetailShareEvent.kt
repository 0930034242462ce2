package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A share tap on a detail page; house_type carries the enum's title, like [DetailEnterEvent].
 */
class DetailShareEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_share",
    "house_type" to houseTypeEnum.title
)
