/*
 * StatusView for lists fed by a BaseAdapter: after each show or pageDefault it calls
 * refreshEmptyState, whose default argument always passes null to adapter.setList. It is built
 * only in code with no attributes, so the inherited defaults apply: autoInflate true and the
 * statusDefault page.
 */
package com.prisavex.online.base.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import app.databinding3.TitleBarLayoutBinding
import ui.base.BaseAdapter

@SuppressLint("ViewConstructor")
class StatusAdapterView(context: Context, val adapter: BaseAdapter<*, *>) :
        StatusView(context, null) {

    override fun show(
        @DrawableRes srcIcon: Int,
        text: CharSequence?,
        buttonText: CharSequence?,
        showTitleBar: Boolean,
        onClick: ((StatusView, TitleBarLayoutBinding) -> Unit)?
    ) {
        super.show(srcIcon, text, buttonText, showTitleBar, onClick)
        refreshEmptyState()
    }

    override fun show(layoutId: Int, onInflated: ((View) -> Unit)?) {
        super.show(layoutId, onInflated)
        refreshEmptyState()
    }

    override fun pageDefault() {
        super.pageDefault()
        refreshEmptyState()
    }

    /**
     * Does not call super: the view stays visible, a title bar layout is inflated and given to the
     * adapter as its empty view, and currentPage keeps its last value.
     */
    override fun clear() {
        removeAllViews()
        visibility = VISIBLE
        adapter.showEmptyView(TitleBarLayoutBinding.inflate(LayoutInflater.from(context), this))
        // With false, the list is cleared only when the adapter is not attached and holds no data.
        refreshEmptyState(false)
    }

    fun refreshEmptyState(showEmpty: Boolean = true) {
        if (showEmpty || (!adapter.attached && adapter.data.isEmpty())) {
            adapter.setList(null)
        }
    }
}
