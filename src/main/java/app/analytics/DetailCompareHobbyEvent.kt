/*
 * Detail comparison analytics event: sends the house type enum's title as house_type and the
 * hobby's desc as from.
 */
package app.analytics

import com.prisavex.online.data.bean.kenum.CompareHobbyEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

class DetailCompareHobbyEvent(hobby: CompareHobbyEnum, houseTypeEnum: HouseTypeEnum) :
    StatsEvent(
        "detail_compare_hobby",
        "house_type" to houseTypeEnum.title,
        "from" to hobby.desc
    )
