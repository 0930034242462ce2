/*
 * Chooses the compare-result page by house type, sending SALE to the sale page and every other
 * type to the new-house page, then navigates there with the same args.
 */
package app.compare

import com.prisavex.online.data.activity.CompareResultArgs
import com.prisavex.online.data.activity.NewHouseCompareResultPage
import com.prisavex.online.data.activity.SaleCompareResultPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.LoginResult
import navigation.Navigator

fun Navigator.buildCompareResultRoute(args: CompareResultArgs): LoginResult {
    val page = when (args.houseTypeEnum) {
        HouseTypeEnum.SALE -> SaleCompareResultPage::class
        else -> NewHouseCompareResultPage::class
    }
    return navigate(page, args)
}
