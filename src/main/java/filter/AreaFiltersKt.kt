/*
 * Builds the root of the area tree: an id-less node whose children are the location groups from
 * fmtLocationData(false), mapped with their index.
 */
package filter

import com.prisavex.online.data.bean.filter.CommonFilterBean

/**
 * 构建一个区域过滤器用于筛选区域，根据给定的通用过滤器Bean
 *
 * @receiver 通用过滤器Bean，包含筛选区域所需的各项参数
 * @return 返回一个区域筛选器节点，根据给定的通用过滤器Bean构建而成
 */
fun CommonFilterBean.buildAreaFilter(): AreaFilterNode {
    return AreaFilterNode(children = fmtLocationData(false).mapIndexedToFilters(BusinessAreaNodeMapper))
}
