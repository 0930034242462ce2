/*
 * Price filter category, created not cleared, with the given index.
 */
package com.prisavex.online.data.bean.filter

class PriceFilter(index: Int) :FilterType(index, false, FilterTypeEnum.Price)
