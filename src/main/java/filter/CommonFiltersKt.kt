/*
 * Builds the option groups for the room-age, house-type and "more" panels from a CommonFilterBean,
 * mapping each bean list to FilterOption entries. Every builder skips null or empty lists, so a
 * panel may end up with no groups at all.
 */
package filter

import com.prisavex.online.data.bean.filter.CommonFilterBean

/**
 * 构建一个楼龄过滤器列表
 *
 * @receiver 通用过滤器数据类，用于构建过滤器列表
 * @return FilterList<FilterGroup> 返回一个过滤器组列表，只包含有选项的过滤条件
 */
fun CommonFilterBean.buildRoomAgeFilter(): FilterList<FilterGroup> {
    // Only the room-age list is read here, so a null or empty list yields an empty result.
    val pairs = arrayOf("楼龄" to roomAgeList)
    return buildFilterList<FilterGroup> {
        for ((title, list) in pairs) {
            if (!list.isNullOrEmpty()) {
                add(FilterGroup(title, list.mapToFilters(RoomAgeOptionMapper)))
            }
        }
    }
}

/**
 * 构建户型过滤器列表，优先使用卧室列表，没有时使用户型列表
 */
fun CommonFilterBean.buildHouseTypeFilter(): FilterList<FilterGroup> {
    return buildFilterList<FilterGroup> {
        // An empty bedroomList counts as missing, so houseTypeList is used both when bedroomList
        // is null and when it has no entries.
        val houseTypes = this@buildHouseTypeFilter.bedroomList?.takeIf { it.isNotEmpty() }
            ?: this@buildHouseTypeFilter.houseTypeList
        if (!houseTypes.isNullOrEmpty()) {
            add(FilterGroup("户型", houseTypes.mapToFilters(HouseTypeOptionMapper)))
        }
    }
}

/**
 * 构建更多过滤器列表，同一标题可能对应不同的数据来源，只添加有选项的分组
 */
fun CommonFilterBean.buildMoreFilter(): FilterList<FilterGroup> {
    // The order here is the group order in the result. A repeated title gives separate groups: if
    // areaList and layoutAreaList are both filled, the result has two 面积 groups.
    val pairs = arrayOf(
        "面积" to areaList,
        "面积" to layoutAreaList,
        "用途" to propertyTypeSubList,
        "用途" to propertyTypeUseList,
        "方式" to rentTypeList,
        "特色" to featuresList,
        "特色" to roomLabelList,
        "朝向" to directionList,
        "楼层" to floorTypeList,
        "销售状态" to saleStatusList,
        "电梯" to elevatorTypeList,
        "装修" to decorationList,
        "开盘时间" to openDateList,
        "楼龄" to roomAgeList,
        "供暖方式" to heating
    )
    return buildFilterList<FilterGroup> {
        for ((title, list) in pairs) {
            if (!list.isNullOrEmpty()) {
                add(FilterGroup(title, list.mapToFilters(FeatureOptionMapper)))
            }
        }
    }
}
