/*
 * Navigator extensions that choose the target page from the argument's bizType and then navigate
 * with the same arguments. Each call goes through navigate, so the chosen page's interception
 * check still runs.
 */
package com.prisavex.online.data.activity

import android.content.Intent
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator

fun Navigator.navResidenceDetail(args: ResidenceDetailArgs) =
        navigate(
                when (args.bizType) {
                    // Only SALE opens the sale detail page; every other type, for example RENT,
                    // opens the rent detail page.
                    HouseTypeEnum.SALE -> ResidenceSaleDetailPage::class
                    else -> ResidenceRentDetailPage::class
                }
                , args = args
        )


fun Navigator.navCompareList(args: CompareListArgs) =
        navigate(
                when (args.bizType) {
                    // SALE uses the sale comparison list; every other type falls back to the
                    // new-house comparison list.
                    HouseTypeEnum.SALE -> SaleCompareListPage::class
                    else -> NewHouseCompareListPage::class
                }
                , args = args
        ) {
            // CLEAR_TOP with SINGLE_TOP reuses an existing compare list activity in the task and
            // removes the activities above it, instead of stacking another copy.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
