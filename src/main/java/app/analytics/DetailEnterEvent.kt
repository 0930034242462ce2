/*
 * Detail-page entry analytics event; sends the house type enum's title as house_type.
 */
package app.analytics

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

class DetailEnterEvent(houseTypeEnum: HouseTypeEnum) : StatsEvent("detail_enter",
    "house_type" to houseTypeEnum.title
)
