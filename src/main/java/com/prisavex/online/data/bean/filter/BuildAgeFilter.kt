/*
 * Builds a filter of the Age type from the given index.
 */
package com.prisavex.online.data.bean.filter

class BuildAgeFilter(
    index: Int,
) : FilterType(index, typeEnum = FilterTypeEnum.Age)
