/*
 * A vertical titled group of selectable tags shown in a grid. bind sets the title, the options and
 * the single or multi mode, and restores a preselection. Tapping a tag toggles it in selectedItems
 * and redraws the rows. validate and result both read that same list; validate also uses the
 * title, which bind sets only for a non-empty label list.
 */
package com.prisavex.online.findhouse.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.entity.Label
import com.prisavex.online.findhouse.databinding.SelectItemBinding
import com.prisavex.online.R
import app.decoration.GridSpacingDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import app.util.dpToPx

class SelectItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding = SelectItemBinding.inflate(LayoutInflater.from(context), this)
    private val adapter = SelectItemAdapter()
    private val selectedItems = arrayListOf<Label>()
    private lateinit var title: String
    private var labels: List<Label>? = null
    private var multiple: Boolean = false
    private var required: Boolean = false

    init {
        orientation = VERTICAL
        binding.recyclerView.apply {
            addItemDecoration(GridSpacingDecoration(dpToPx(15), dpToPx(12), false))
            adapter = this@SelectItemView.adapter
        }
    }

    fun validate(onError:((String) -> Unit)?): Boolean {
        if (required && selectedItems.isEmpty()) {
            onError?.invoke("请选择${this.title}");
            return false
        }
        return true
    }

    fun bind(title: String, labels: List<Label>?, multiChoices: Boolean, required: Boolean, preSelect: List<Label>?) {
        // A null or empty list only hides the view; the earlier title, mode, required flag and
        // selection are kept.
        if (labels.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            this.title = title
            this.labels = labels
            this.multiple = multiChoices
            this.required = required
            this.selectedItems.clear()
            // The preselection is used only when every entry is among labels by equals, otherwise
            // nothing starts selected; in single mode several preselected labels are still all
            // kept.
            if (!preSelect.isNullOrEmpty() && labels.containsAll(preSelect)) {
                this.selectedItems.addAll(preSelect)
            }
            binding.tvTitle.text = title
            adapter.setList(labels)
        }
    }

    val result: ArrayList<Label>? get() {
        // Hands out the live list, not a copy, so later taps change what a caller already holds.
        return if (selectedItems.isEmpty()) null else selectedItems
    }

    inner class SelectItemAdapter : BaseQuickAdapter<Label, BaseViewHolder>(R.layout.item_select_label) {
        @SuppressLint("NotifyDataSetChanged")
        override fun convert(holder: BaseViewHolder, item: Label) {
            holder.getView<TextView>(R.id.tv_label).apply {
                text = item.desc
                if (selectedItems.contains(item)) {
                    isSelected = true
                    typeface = Typeface.DEFAULT_BOLD
                } else {
                    isSelected = false
                    typeface = Typeface.DEFAULT
                }
                // Recreated on every bind of the row, so each redraw from notifyDataSetChanged
                // restarts the 300 ms window.
                var lastClickTime = System.currentTimeMillis()
                setOnClickListener { _ ->
                    //防止多次点击
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 300) {
                        // Tapping a selected tag removes it, so even single mode can end with
                        // nothing chosen; otherwise single mode drops the other choice before
                        // adding.
                        if (!selectedItems.remove(item)) {
                            if (!multiple) selectedItems.clear()
                            selectedItems.add(item)
                        }
                        // Refreshes the whole list because one tap can change other rows, as when
                        // single mode clears the previous choice.
                        notifyDataSetChanged()
                        lastClickTime = currentTimeMillis
                    }

                }
            }
        }
    }
}
