/*
 * Maps a third-level area bean to a childless multi-select node, disabled when isEnable is false,
 * so several sub-areas can be picked at once.
 */
package filter

import com.prisavex.online.data.bean.filter.AreaFilterBean

object SubAreaNodeMapper : (AreaFilterBean) -> AreaFilterNode {

    override fun invoke(third: AreaFilterBean): AreaFilterNode {
        return AreaFilterNode(
            third.filterId,
            third.filterDesc,
            isDisabled = !third.isEnable,
            isMultiSelect = true,
            orginData = third
        )
    }
}
