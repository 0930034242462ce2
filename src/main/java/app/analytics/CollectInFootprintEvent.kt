package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A follow made on the browsing-history list; house_type carries the enum's title, like
 * [CollectInDetailEvent].
 */
class CollectInFootprintEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("collect_in_footprint",
    "house_type" to houseTypeEnum.title
)
