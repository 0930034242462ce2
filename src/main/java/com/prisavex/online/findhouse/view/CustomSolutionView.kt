/*
 * Shows a saved custom find-house solution as label/value rows in a RecyclerView, with buttons to
 * expand the list, edit it or clear it. The rows only appear once applyFindHouseType is called,
 * which reloads them from the FindHouseViewModel for Buy or Rent. The expand button's selected
 * state is the only record of whether the Buy list is collapsed, and both its click handler and
 * applyFindHouseType read it.
 */
package com.prisavex.online.findhouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import app.analytics.FindHouseDelEvent
import app.analytics.FindHouseEditEvent
import app.databinding.LayoutFindHouseCustomSolutionBinding
import app.decoration.LinearSpacingDecoration
import app.dialog2.AlertDialog
import app.findhouse.FindHouseViewModel
import com.prisavex.online.R
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.setOnDebouncedClickListener
import app.util.showAppToast
import ui.binding.ViewBindingDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.base.BaseView
import com.prisavex.online.data.bean.kenum.FindHouseEnum
import com.prisavex.online.data.entity.getResult
import com.chad.library.adapter.base.BaseQuickAdapter

class CustomSolutionView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs) {

    private val ui by ViewBindingDelegate(
        LayoutFindHouseCustomSolutionBinding::class.java,
        LayoutInflater.from(getContext())
    )
    /**
     * The ViewModel comes from the activity's ViewModelStore, so other views on the same activity
     * that get FindHouseViewModel the same way share this instance.
     */
    private val vm: FindHouseViewModel by ViewModelLazy(
        FindHouseViewModel::class,
        { activity.viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private val adapter = SolutionAdapter()
    /**
     * Holds the full list of rows for the current type, while the adapter may show only the first
     * four of them.
     */
    private val items = ArrayList<Pair<String, String>>()
    private var findHouseType = FindHouseEnum.Buy

    override fun initView() {
        ui.recyclerView.run {
            addItemDecoration(
                LinearSpacingDecoration(
                    padding = 12f.dpToPxFloat,
                    marginTop = 20.dpToPx,
                    marginBottom = 20.dpToPx
                )
            )
            adapter = this@CustomSolutionView.adapter
        }
        ui.expand.setOnDebouncedClickListener {
            // The selected flag outlives this click, so a later applyFindHouseType for Buy keeps
            // the list expanded or collapsed as it was.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                adapter.setList(items)
                ui.expand.text = "收起"
            } else {
                // With seven items, collapsing shows rows one to four; with three items, all three
                // stay visible.
                adapter.setList(items.take(4))
                ui.expand.text = "展开全部"
            }
        }
        ui.edit.setOnDebouncedClickListener {
            vm.editFindHouse(findHouseType)
            FindHouseEditEvent(findHouseType)
        }
        ui.del.setOnDebouncedClickListener {
            // The solution is removed only when the user confirms, but the delete event on the
            // last line runs as soon as the dialog opens.
            AlertDialog(activity)
                .addMessage("确定清空你的定制方案？")
                .addConfirm {
                    it.dismiss()
                    showAppToast("已清空")
                    vm.removeFindHouse(findHouseType)
                }
                .addCancel()
                .show()
            FindHouseDelEvent(findHouseType)
        }
    }

    override fun loadData(isRefresh: Boolean) {

    }

    fun applyFindHouseType(findHouseEnum: FindHouseEnum) {
        this.findHouseType = findHouseEnum
        // The list is cleared first so the previous type's rows never remain, and if the load
        // returns null the list stays empty.
        items.clear()
        when (findHouseEnum) {
            FindHouseEnum.Buy -> {
                vm.loadBuyBean()?.getResult()?.let { items.addAll(it) }
                adapter.setList((if (ui.expand.isSelected) items else items.take(4)))
                // Only offer expanding when more than the first four rows exist
                ui.expand.isVisible = items.size > 4
            }
            FindHouseEnum.Rent -> {
                vm.loadRentBean()?.getResult()?.let { items.addAll(it) }
                // Rent always shows every row and hides the expand button, whatever its selected
                // state is.
                adapter.setList(items)
                ui.expand.isVisible = false
            }
            else -> {

            }
        }
    }

    /**
     * Each Pair puts first into tvLabel and second into tvValue.
     */
    class SolutionAdapter : BaseQuickAdapter<Pair<String, String>, BaseViewHolder>(R.layout.item_custom_solution) {
        override fun convert(holder: BaseViewHolder, item: Pair<String, String>) {
            holder.setText(R.id.tvLabel, item.first)
            holder.setText(R.id.tvValue, item.second)
        }
    }
}
