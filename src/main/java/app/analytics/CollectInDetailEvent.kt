package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A follow made on a detail page; house_type carries the enum's title, like [DetailEnterEvent].
 */
class CollectInDetailEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("collect_in_detail",
    "house_type" to houseTypeEnum.title
)
