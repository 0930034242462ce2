/*
 * Fills a RecyclerView with repeated placeholder items until its adapter reports its first full
 * data change. Load-more is switched off in the meantime, and so is layout when asked; a one-shot
 * observer turns both back on.
 */
package app.compose

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 先用 [count] 个占位数据填充 [actualAdapter] 并设置给 RecyclerView，
 * 适配器第一次数据变更后恢复原来的状态。
 */
fun <T> RecyclerView.setPlaceholderAdapter(
    actualAdapter: BaseQuickAdapter<T, *>,
    placeholder: T,
    count: Int = 8,
    allowLayout: Boolean = true
) {
    // With count 8 the list holds the same placeholder object eight times; a count of 0 gives an
    // empty list.
    val placeholderList = buildList<T> { repeat(count) { add(placeholder) } }
    // 将占位数据设置到实际适配器
    actualAdapter.setList(placeholderList)
    // 设置 Adapter
    adapter = actualAdapter
    // 占位期间关闭该模块，数据变更后再打开
    if (actualAdapter is LoadMoreModule) {
        actualAdapter.loadMoreModule.isEnableLoadMore = false
    }
    // 不允许布局时，占位期间暂停布局
    if (!allowLayout) suppressLayout(true)
    // 第一次数据变更后恢复，并注销观察者
    actualAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        // Only onChanged is overridden, so range notifications such as notifyItemInserted leave
        // the placeholder state in place.
        override fun onChanged() {
            super.onChanged()
            if (actualAdapter is LoadMoreModule) {
                actualAdapter.loadMoreModule.isEnableLoadMore = true
            }
            if (!allowLayout) {
                this@setPlaceholderAdapter.suppressLayout(false)
            }
            actualAdapter.unregisterAdapterDataObserver(this)
        }
    })
}
