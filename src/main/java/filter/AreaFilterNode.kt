/*
 * Holds one node of a selectable area tree whose selection lives in Compose state, so UI that
 * reads isSelected recomposes when it changes. Each node becomes the parent of its children when
 * it is constructed. toggleSelection climbs that parent chain, so selecting a node first selects
 * every ancestor, and single-select levels clear their siblings' subtrees. addFilters restores a
 * saved id list into the tree, getFilter flattens the current selection back into ids in
 * depth-first order, and copyFilter builds a separate tree with the same selection.
 */
package filter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.prisavex.online.data.bean.filter.AreaFilterBean

/**
 * 地区过滤器节点类
 *
 * @property id 节点ID，默认为空
 * @property desc 节点描述，默认为空
 * @property children 子节点列表，默认为null
 * @property isDisabled 是否不可用，默认为false
 */
class AreaFilterNode(
    val id: String = "",
    val desc: String = "",
    val children: FilterList<AreaFilterNode>? = null,
    val isDisabled: Boolean = false,
    private val defaultSelect: Boolean = false,
    private val isMultiSelect: Boolean = false,
    orginData: AreaFilterBean? = null
) : Filter {
    var orginData: AreaFilterBean? = orginData
        private set
    private val state: MutableState<Boolean> = mutableStateOf(defaultSelect)
    /**
     * Set only by the parent's init block; null marks the root, which reset treats differently.
     */
    private var parent: AreaFilterNode? = null

    init {
        // Runs after every child was fully built, so each subtree is linked level by level as the
        // outer nodes are constructed.
        children?.forEach { it.parent = this }
    }

    override fun addFilters(list: List<String>) {
        // The root and its direct children only pass the filters on; deeper nodes select themselves by id
        if (parent?.parent != null) {
            if (!list.contains(id)) {
                return
            }
            // Selects the ancestors before this node. toggleSelection climbs the chain again, but
            // a second call on a single-select ancestor that is already selected changes nothing.
            parent?.toggleSelection()
            // On a multi-select sub-area this flips the state, so a listed id that is already
            // selected becomes deselected.
            toggleSelection()
        }
        children?.addFilters(list)
    }

    override fun copyFilter(): AreaFilterNode {
        // Children are copied first, so their own init links them to the new node. Selection is
        // then copied explicitly because the new state starts from defaultSelect.
        val areaFilterNode = AreaFilterNode(id, desc, children?.copyFilter(), isDisabled, defaultSelect, isMultiSelect, orginData)
        areaFilterNode.setSelected(isSelected())
        return areaFilterNode
    }

    fun getSelectedChild(): AreaFilterNode? {
        // Returns the first selected child in child order, or null when no child is selected or
        // there are no children.
        return children?.firstOrNull { it.isSelected() }
    }

    /**
     * Example: root → group (empty id, selected) → region r1 (selected) → sub-areas s1 and s3
     * (selected) gives [r1, s1, s3]. Empty ids are skipped, but their subtree still contributes.
     */
    override fun getFilter(): List<String> {
        return buildList {
            getSelectedChildren()?.forEach { areaFilterNode ->
                if (areaFilterNode.id.isNotEmpty()) {
                    add(areaFilterNode.id)
                }
                val filter = areaFilterNode.getFilter()
                if (filter.isNotEmpty()) {
                    addAll(filter)
                }
            }
        }
    }

    fun isSelected(): Boolean {
        return state.value
    }

    fun getSelectedChildren(): List<AreaFilterNode>? {
        return children?.filter { it.isSelected() }
    }

    /**
     * Recursive: clears every level below this node but leaves this node's own state untouched.
     */
    fun deselectDescendants() {
        children?.forEach { areaFilterNode ->
            areaFilterNode.setSelected(false)
            areaFilterNode.deselectDescendants()
        }
    }

    /**
     * Example for a multi-select sub-area under an unselected region: the climb selects root, then
     * group, then region, clearing the region's siblings and their sub-areas. The sub-area then
     * flips to selected. A second call leaves the ancestors as they are and flips it back.
     */
    fun toggleSelection() {
        parent?.toggleSelection()
        if (isMultiSelect) {
            setSelected(!isSelected())
        } else if (!isSelected()) {
            // Clears the siblings and everything below them, including this node's own children,
            // before marking this node.
            parent?.deselectDescendants()
            setSelected(true)
        }
    }

    fun setSelected(selected: Boolean) {
        state.value = selected
    }

    override fun reset() {
        deselectDescendants()
        // Only the root reselects its first child, the same default BusinessAreaNodeMapper sets
        // for index 0. On any other node, reset just clears its descendants.
        if (parent == null) {
            children?.first()?.setSelected(true)
        }
    }
}
