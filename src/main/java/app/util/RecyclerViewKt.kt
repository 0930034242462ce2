/*
 * Fills a RecyclerView with blank placeholder rows until the real adapter first reports a full
 * data change, then swaps in the real adapter.
 */
package app.util

import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

/**
 * 绑定适配器前显示占位布局
 * @param actualAdapter 真实适配器
 * @param placeholderLayout 占位布局
 * @param placeholderCount 占位布局数
 * @param allowLayout 允许布局，否则会在绑定完成适配器前禁止布局
 */
@MainThread
fun RecyclerView.setAdapterWithPlaceholder(
    actualAdapter: RecyclerView.Adapter<*>,
    @LayoutRes placeholderLayout: Int,
    placeholderCount : Int = 10,
    allowLayout : Boolean = false
) {
    // An adapter that already has items is set directly and no observer is registered.
    if (actualAdapter.itemCount > 0) {
        //已存在数据，无须观察
        this.adapter = actualAdapter
    } else {
        // Only onChanged triggers the swap; item-range notifications such as notifyItemInserted do
        // nothing here, so placeholders stay until notifyDataSetChanged.
        actualAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                //取消观察
                actualAdapter.unregisterAdapterDataObserver(this)
                //设置真实的适配器
                this@setAdapterWithPlaceholder.adapter = actualAdapter
            }
        })
        //占位数据
        val placeholderData = mutableListOf<Any?>()
        // Null items suffice because the placeholder adapter binds nothing; a zero or negative
        // count adds no rows.
        repeat(placeholderCount) { placeholderData.add(null) }
        adapter = PlaceholderAdapter(placeholderLayout, placeholderData)
        if (!allowLayout) {
            // RecyclerView.setAdapter clears layout suppression, so layout resumes when the real
            // adapter is swapped in.
            suppressLayout(true)
        }
    }
}
