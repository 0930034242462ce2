/*
 * Builds the price panel as a PriceListFilter that holds up to three PriceFilter entries. There is
 * one entry per non-empty source list, in the order priceList, totalPriceList, avgPriceList.
 */
package filter

import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * 构建一个价格筛选器列表
 *
 * @receiver 通用筛选器Bean
 * @param bizType 房源类型，租房时价格列表按租价展示
 * @return 价格筛选器列表（[PriceListFilter]对象）
 */
fun CommonFilterBean.buildPriceFilter(bizType: HouseTypeEnum): PriceListFilter {
    return PriceListFilter(buildFilterList<PriceFilter> {
        val priceList = this@buildPriceFilter.priceList
        if (!priceList.isNullOrEmpty()) {
            add(
                PriceFilter(
                    if (bizType == HouseTypeEnum.RENT) PriceType.RentPrice else PriceType.TotalPrice,
                    options = priceList.mapToFilters(PriceListOptionMapper)
                )
            )
        }
        val totalPriceList = this@buildPriceFilter.totalPriceList
        if (!totalPriceList.isNullOrEmpty()) {
            add(PriceFilter(PriceType.TotalPrice, options = totalPriceList.mapToFilters(TotalPriceOptionMapper)))
        }
        val avgPriceList = this@buildPriceFilter.avgPriceList
        if (!avgPriceList.isNullOrEmpty()) {
            add(PriceFilter(PriceType.AvgPrice, options = avgPriceList.mapToFilters(AvgPriceOptionMapper)))
        }
    })
}
