/*
 * Shows a bottom-sheet dialog for picking locations in three linked lists: top-level entries, then
 * region or metro lines, then their business areas or stations. Each list uses an AreaAdapter that
 * reads two pieces of shared dialog state: `selectedItem`, the row in focus, and `selectedItems`,
 * the checked rows. showWithSelection copies the caller's prior picks, builds the lists through
 * refreshLists and wires the buttons. Taps on rows change the shared state and refresh the
 * adapters. Confirming hands `selectedItems` back through the callback.
 */
package app.findhouse

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import ui.binding.ViewBindingDelegate
import app.util.color
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.filter.LocationTypeEnum
import com.prisavex.online.data.entity.FindHouseEntity
import app.databinding.RecyclerPageBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prisavex.online.R

@SuppressLint("NotifyDataSetChanged")
class MultiSelectDialog(activity: FragmentActivity) : Dialog(activity, R.style.BottomDialogTheme) {

    /**
     * The binding is tied to the activity's lifecycle rather than the dialog's, so the views come
     * from that activity.
     */
    private val viewBinding =
        ViewBindingDelegate<RecyclerPageBinding>(RecyclerPageBinding::class.java, activity.lifecycle)
    private val ui by viewBinding

    /**
     * Holds the row that is highlighted. It is reassigned while the lists are built and on taps in
     * the first two lists, and convert compares each row against it and against its parent.
     */
    private var selectedItem: FindHouseEntity.AreaItemData? = null
    /**
     * Holds the checked items, mainly level-2 rows. The confirm button passes this live list
     * itself to the callback.
     */
    private val selectedItems = arrayListOf<FindHouseEntity.AreaItemData>()

    private val parentAdapter = AreaAdapter(R.layout.item_area_parent)

    /**
     * Builds the level-0 rows, one per formatted location entry. Each row's index is its list
     * position and its type comes from the entry's isMetro flag.
     */
    private fun buildAllLocationItems(bean: CommonFilterBean): List<FindHouseEntity.AreaItemData> {
        return bean.fmtLocationData().mapIndexed { index, it ->
            FindHouseEntity.AreaItemData(
                it.id,
                index,
                it.name.toString(),
                0,
                if (it.isMetro) LocationTypeEnum.METRO_TYPE else LocationTypeEnum.REGION_TYPE,
            )
        }
    }

    /**
     * Builds the level-1 metro lines with parentAdapter.data[1] as their parent, so the top list
     * must already hold at least two entries.
     */
    private fun buildMetroItems(bean: CommonFilterBean): List<FindHouseEntity.AreaItemData>? {
        return bean.lineList?.mapIndexed { index, it ->
            FindHouseEntity.AreaItemData(
                it.id,
                index,
                it.name.toString(),
                1,
                LocationTypeEnum.METRO_TYPE,
                parentAdapter.data[1]
            ).apply {
                // Each station becomes a level-2 row whose parent is the line built just above it.
                children = it.stationList?.mapIndexed { tempIndex, tempBean ->
                    val id = tempBean.id.ifEmpty { this.id }
                    FindHouseEntity.AreaItemData(
                        id,
                        tempIndex,
                        tempBean.name.toString(),
                        2,
                        LocationTypeEnum.METRO_TYPE,
                        this
                    )
                }
            }
        }
    }


    /**
     * Does the same as buildMetroItems for regions and their business areas, but with
     * parentAdapter.data[0] as the parent.
     */
    private fun buildRegionItems(bean: CommonFilterBean): List<FindHouseEntity.AreaItemData>? {
        return bean.regionList?.mapIndexed { index, it ->
            FindHouseEntity.AreaItemData(
                it.id,
                index,
                it.name.toString(),
                1,
                LocationTypeEnum.REGION_TYPE,
                parentAdapter.data[0]
            ).apply {
                children = it.businessList?.mapIndexed { tempIndex, tempBean ->
                    val id = tempBean.id.ifEmpty { this.id }
                    FindHouseEntity.AreaItemData(
                        id,
                        tempIndex,
                        tempBean.name.toString(),
                        2,
                        LocationTypeEnum.REGION_TYPE,
                        this
                    )
                }
            }
        }
    }

    /**
     * One inner adapter class serves all three layouts and reads the dialog's selection state
     * directly, so any change to that state shows after a notify call on the right adapter.
     */
    inner class AreaAdapter(private val layoutResId: Int) :
        BaseQuickAdapter<FindHouseEntity.AreaItemData, BaseViewHolder>(layoutResId) {
        override fun convert(holder: BaseViewHolder, item: FindHouseEntity.AreaItemData) {
            holder.setText(R.id.itemText, item.desc)
            // The background view is hidden on the "不限" row. A checked row sets isSelected, and
            // text colour follows only where the branches below set it.
            holder.getViewOrNull<View>(R.id.itemBackground)?.apply {
                visibility = if (item.desc == "不限") View.GONE else View.VISIBLE
                if (selectedItems.contains(item)) {
                    isSelected = true
                    if (item.desc == "不限") {
                        holder.setTextColor(R.id.itemText, this.color(R.color.textSelected))
                    }
                } else {
                    isSelected = false
                    holder.setTextColor(R.id.itemText, this.color(R.color.textNormal))
                }
            }
            // The hint marks a row with at least one checked child. For example, a line with one
            // checked station shows it, while an untouched line does not.
            holder.getViewOrNull<View>(R.id.itemHint)?.visibility =
                if (item.desc == "不限" || selectedItems.any { it.parent == item }.not()) View.GONE else View.VISIBLE
            // A row counts as focused when it is `selectedItem` itself or that item's parent, so
            // the level-0 entry stays lit while a level-1 row has focus.
            if ((item != selectedItem && item != selectedItem?.parent)) {
                // A level-1 "不限" row that is out of focus shows the selected colour only while
                // nothing at all is checked.
                if (item.level == 1 && item.desc == "不限" && !(selectedItem?.level == 1)) {
                    if (selectedItems.isEmpty()) {
                        holder.setTextColor(R.id.itemText, color(R.color.textSelected))
                    } else {
                        holder.setTextColor(R.id.itemText, color(R.color.textNormal))
                    }
                } else if (item.level != 2) {
                    holder.itemView.background = null
                    holder.setTextColor(R.id.itemText, color(R.color.textNormal))
                }
            } else {
                holder.setTextColor(R.id.itemText, color(R.color.textSelected))
                // Only levels 0 and 1 get a focus background. Level 2 shows its state through
                // isSelected alone.
                when (item.level) {
                    0 -> {
                        holder.itemView.setBackgroundColor(color(R.color.bgLevel0))
                    }
                    1 -> {
                        holder.itemView.setBackgroundColor(color(R.color.bgLevel1))
                    }
                    else -> {
                    }
                }
            }
        }

    }

    private val childAdapter = AreaAdapter(R.layout.item_area_child)

    private val detailAdapter = AreaAdapter(R.layout.item_area_detail)

    /**
     * This block runs after the properties declared above it, so all three adapters exist when
     * they are attached.
     */
    init {
        ui.firstList.adapter = parentAdapter
        ui.secondList.adapter = childAdapter
        ui.thirdList.adapter = detailAdapter
    }

    private fun refreshLists(bean: CommonFilterBean) {
        parentAdapter.setList(buildAllLocationItems(bean))
        // Focuses the level-0 row that is the grandparent of the first checked item, or the first
        // row if nothing is checked or nothing matches.
        selectedItem =
            parentAdapter.data.find { it == selectedItems.firstOrNull()?.parent?.parent }
                ?: parentAdapter.data.firstOrNull()

        // Each listener drops a tap that comes within 300 ms of the last accepted one. The timer
        // starts at setup, so taps in the first 300 ms are dropped too.
        var parentClickTime = System.currentTimeMillis()
        parentAdapter.setOnItemClickListener { _, _, position ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - parentClickTime > 300) {
                // Changing the level-0 row clears every checked item before the lists are rebuilt.
                replaceSelectedItems()
                selectedItem = parentAdapter.data[position]
                // Position 0 loads regions and position 1 loads metro lines. The detail list is
                // emptied until a level-1 row is tapped, and other positions leave the lists as
                // they are.
                when (position) {
                    0 -> {
                        childAdapter.setList(buildRegionItems(bean))
                        detailAdapter.setList(null)
                    }
                    1 -> {
                        childAdapter.setList(buildMetroItems(bean))
                        detailAdapter.setList(null)
                    }
                    else -> {
                    }
                }
                parentAdapter.notifyDataSetChanged()
                parentClickTime = currentTimeMillis
            }
        }
        // A focused level-0 row with index 0 gives the region list. Any other index, or no focus,
        // gives the metro list.
        childAdapter.setList(if (selectedItem?.index == 0) buildRegionItems(bean) else buildMetroItems(bean))
        // 取父级下标最小的已选项，按它的父级定位二级列表的选中项
        selectedItem = childAdapter.data.find {
            // A checked item with no parent counts as index 0 when the smallest is chosen.
            it == selectedItems.minByOrNull { item -> item.parent?.index ?: 0 }?.parent
        } ?: childAdapter.data.firstOrNull()

        var childClickTime = System.currentTimeMillis()
        childAdapter.setOnItemClickListener { _, _, position ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - childClickTime > 300) {
                selectedItem = childAdapter.data[position]
                // Tapping the "不限" level-1 row drops every checked item.
                if (selectedItem?.desc == "不限") {
                    selectedItems.clear()
                }
                childAdapter.notifyDataSetChanged()
                detailAdapter.setList(selectedItem?.children)
                childClickTime = currentTimeMillis
            }
        }
        // Loads the detail list with the children of the level-1 row found above. If that row has
        // none, it gets null.
        detailAdapter.setList(selectedItem?.children)

        var detailClickTime = System.currentTimeMillis()
        detailAdapter.setOnItemClickListener { _, _, position ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - detailClickTime > 300) {
                val data = detailAdapter.data[position]
                // "不限" and real items under the same parent exclude each other. For example, with
                // stations A and B checked under line L, tapping L's "不限" removes A and B and then
                // checks "不限".
                if (data.desc == "不限") {
                    selectedItems.removeAll { it.level == 2 && it.parent == data.parent && it.desc != "不限" }
                } else {
                    selectedItems.removeAll { it.level == 2 && it.parent == data.parent && it.desc == "不限" }
                }
                // The row toggles: if it was removed it stays unchecked, otherwise it is added. A
                // second tap on "不限" therefore unchecks it.
                if (!selectedItems.remove(data)) {
                    selectedItems.add(data)
                }
                data.parent?.let {
                    // Refreshes the parent row so its hint updates, and row 0 so the "不限" colour
                    // rule is checked again.
                    childAdapter.notifyItemChanged(it.index)
                    childAdapter.notifyItemChanged(0)
                }
                detailAdapter.notifyDataSetChanged()
                detailClickTime = currentTimeMillis
            }
        }
    }

    /**
     * Copies the given items into the dialog's own list, so later edits leave the caller's list
     * unchanged. A null list leaves the selection empty.
     */
    private fun replaceSelectedItems(list: ArrayList<FindHouseEntity.AreaItemData>? = null) {
        selectedItems.clear()
        list?.let { selectedItems.addAll(it) }
    }

    fun showWithSelection(
        bean: CommonFilterBean,
        list: ArrayList<FindHouseEntity.AreaItemData>?, select: ((ArrayList<FindHouseEntity.AreaItemData>?) -> Unit)
    ) {
        replaceSelectedItems(list)
        refreshLists(bean)
        // Dismisses first, then passes the live `selectedItems` to the callback.
        var confirmClickTime = System.currentTimeMillis()
        ui.actionButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - confirmClickTime > 300) {
                dismiss()
                select(selectedItems)
                confirmClickTime = currentTimeMillis
            }
        }
        var resetClickTime = System.currentTimeMillis()
        // Tapping the title restores the picks passed in, reports null to the callback and closes.
        ui.title.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - resetClickTime > 300) {
                replaceSelectedItems(list)
                select(null)
                dismiss()
                resetClickTime = currentTimeMillis
            }
        }
        // The window layout is changed after show(), once the dialog window is in place.
        super.show()
        window?.also {
            setCanceledOnTouchOutside(true)
            this.setCancelable(true)
            val dialogWindow = it
            dialogWindow.attributes.also { params ->
                params.gravity = Gravity.BOTTOM
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.horizontalMargin = 0.0f
                params.verticalMargin =
                    0.0f // 此处可以根据两边间隙自定义 不要写成 p.x 和 p.y 他们是代表弹窗位置 左上角位置
                // Assigning the attributes back makes the window apply the new gravity, size and
                // margins.
                dialogWindow.attributes = dialogWindow.attributes
            }
            // A transparent decor with no padding lets the content fill the full width at the
            // bottom edge.
            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
            it.decorView.setPadding(0, 0, 0, 0)
        }
    }
}
