package filter

import com.prisavex.online.data.bean.filter.AreaFilterBean

object BusinessAreaNodeMapper : (Int, AreaFilterBean) -> AreaFilterNode {

    override fun invoke(index: Int, primary: AreaFilterBean): AreaFilterNode {
        val filterDesc = primary.filterDesc
        // The first entry is selected by default
        val defaultSelect = index == 0
        // The group's entries (regions, metro lines, cities) are its regionList (fmtLocationData).
        val regionList = primary.regionList
        // A null list leaves the node without children.
        val filterList = if (regionList != null) {
            regionList.mapToFilters(AreaNodeMapper)
        } else {
            null
        }
        return AreaFilterNode(desc = filterDesc, children = filterList, defaultSelect = defaultSelect, orginData = primary)
    }
}
