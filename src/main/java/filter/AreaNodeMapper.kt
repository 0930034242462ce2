/*
 * Maps a second-level area bean to a single-select node, disabled when isEnable is false, and
 * keeps the bean as orginData.
 */
package filter

import com.prisavex.online.data.bean.filter.AreaFilterBean

object AreaNodeMapper : (AreaFilterBean) -> AreaFilterNode {

    override fun invoke(second: AreaFilterBean): AreaFilterNode {
        val filterId = second.filterId
        val filterDesc = second.filterDesc
        val isDisabled = !second.isEnable
        val rightData = second.rightData
        // Each rightData entry becomes a multi-select sub-area through SubAreaNodeMapper; null
        // rightData leaves a leaf.
        return AreaFilterNode(
            filterId,
            filterDesc,
            if (rightData != null) rightData.mapToFilters(SubAreaNodeMapper) else null,
            isDisabled,
            orginData = second
        )
    }
}
