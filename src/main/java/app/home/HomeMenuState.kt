/*
 * Groups the lists shown on the home page and derives house-type tab lists from the primary menu.
 * The state is immutable, so both derived lists are computed once at construction and a new object
 * has to be built to change them.
 */
package app.home

import com.prisavex.online.data.bean.ad.AdBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.view.menu.HomeMenuEnum
import app.util.ListBase
import app.util.wrapList

/**
 * 首页各菜单集合
 */
class HomeMenuState(val adList: ListBase<AdBean>,
                    val primaryMenu: ListBase<HomeMenuEnum>,
                    val secondMenu: ListBase<HomeMenuEnum>,
                    val saleRecommends: ListBase<ResidenceBean>,
                    val newHouseRecommends: ListBase<NewHouseDetailBean>) {

    /**
     * Keeps only SALE and RENT, in primary-menu order, with duplicates kept: for a menu of SALE,
     * NEWHOUSE, RENT this gives SALE, RENT.
     */
    val houseTypes: ListBase<HouseTypeEnum> = mutableListOf<HouseTypeEnum>().apply {
        primaryMenu.forEach {
            when (it) {
                is HomeMenuEnum.SALE -> {
                    add(HouseTypeEnum.SALE)
                }
                is HomeMenuEnum.RENT -> {
                    add(HouseTypeEnum.RENT)
                }
                else -> {}
            }
        }
    }.toList().wrapList()

    /**
     * Same scan as houseTypes but NEWHOUSE is kept too, so SALE, NEWHOUSE, RENT gives all three;
     * any other entry is skipped.
     */
    val houseTypeList: List<HouseTypeEnum> = mutableListOf<HouseTypeEnum>().apply {
        primaryMenu.forEach {
            when (it) {
                is HomeMenuEnum.SALE -> {
                    add(HouseTypeEnum.SALE)
                }
                is HomeMenuEnum.NEWHOUSE -> {
                    add(HouseTypeEnum.NEWHOUSE)
                }
                is HomeMenuEnum.RENT -> {
                    add(HouseTypeEnum.RENT)
                }
                else -> {}
            }
        }
    }.toList()
}
