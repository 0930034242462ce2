/*
 * Sort filter category, created not cleared, with the given index.
 */
package com.prisavex.online.data.bean.filter

class SortFilter(index: Int) : FilterType(index, false, FilterTypeEnum.Sort)
