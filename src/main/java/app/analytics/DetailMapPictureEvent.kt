package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * A tap on the picture of the detail page's surroundings map; house_type carries the enum's title, like [DetailShareEvent].
 */
class DetailMapPictureEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_map_picture",
    "house_type" to houseTypeEnum.title
)
