/*
 * A row for picking areas: bind hides it when there are neither subway lines nor regions, and
 * otherwise stores both in a filter bean together with the current selection. Clicking the area
 * text opens a multi-select dialog seeded with that bean and selection. The dialog's choice
 * replaces both the selection and the shown text, and result exposes the latest selection.
 */
package com.prisavex.online.findhouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.util.setOnDebouncedClickListener
import ui.binding.ViewBindingDelegate
import com.prisavex.online.base.BaseView
import com.prisavex.online.data.bean.filter.AreaFilterBean
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.entity.FindHouseEntity.AreaItemData
import com.prisavex.online.data.entity.fmtDesc
import databinding.LayoutAreaItemBinding
import app.findhouse.MultiSelectDialog

class AreaItemView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs) {

    private val ui by ViewBindingDelegate(LayoutAreaItemBinding::class.java, LayoutInflater.from(getContext()))
    /**
     * Assigned only by a bind call that has data, so such a bind must come before any click on the
     * area text.
     */
    private lateinit var data: CommonFilterBean
    private var title: String? = null
    private var expanded: Boolean = false

    private var selectedItems: ArrayList<AreaItemData>? = null

    fun bind(
        title: String,
        subways: List<AreaFilterBean>?,
        areas: List<AreaFilterBean>?,
        expand: Boolean,
        selected: ArrayList<AreaItemData>?
    ) {
        if (subways.isNullOrEmpty() && areas.isNullOrEmpty()) {
            setVisibility(GONE)
            return
        }
        setVisibility(VISIBLE)
        data = CommonFilterBean().apply {
            regionList = areas?.toMutableList()
            lineList = subways?.toMutableList()
        }
        this.title = title
        expanded = expand
        selectedItems = selected
        ui.title.setText(title)
        ui.area.setText(selected.fmtDesc())
    }

    override fun initView() {
        ui.area.setOnDebouncedClickListener { _ ->
            MultiSelectDialog(activity).showWithSelection(data, selectedItems) {
                selectedItems = it
                ui.area.text = it.fmtDesc()
            }
        }
    }

    override fun loadData(world: Boolean) {}

    /**
     * Null until bind or the dialog supplies a selection.
     */
    val result: ArrayList<AreaItemData>? get() = selectedItems

}
