/*
 * Builds a detail_tel StatsEvent; house_type comes from houseTypeEnum.title, and from is fixed.
 */
package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

class DetailTelReviewEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent(
        "detail_tel",
        "house_type" to houseTypeEnum.title,
        "from" to "房评展位"
)
