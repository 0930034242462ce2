/*
 * Base list adapter that ties paging to a BaseView2's pageData and load events. bindDataToAdapter
 * replaces or appends items and, for adapters with load-more support, stores the next page number.
 * The load-more listener then copies that number into page and calls loadData(true). The empty or
 * status view is chosen when the adapter attaches to a RecyclerView, and detaching releases
 * baseView.
 */
package ui.base

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.databinding3.TitleBarLayoutBinding
import app.util.application
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.R
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.view.StatusAdapterView

abstract class BaseAdapter<T, VH : BaseViewHolder>(
    @LayoutRes val layoutResId: Int,
    var baseView: BaseView2? = null,
    data: List<T>? = null,
) : BaseQuickAdapter<T, VH>(layoutResId, data?.toMutableList()) {

    /**
     * Listeners are registered only here, so baseView must be passed to the constructor; assigning
     * it later wires nothing.
     */
    init {
        initEvents()
    }

    var attached = false
        private set

    open val isStatusViewEnabled
        get() = false

    open val emptyLayoutResId
        get() = R.layout.view_empty

    /**
     * Created on first access with the application context. Access throws when isStatusViewEnabled
     * is false.
     */
    val statusView by lazy {
        if (!isStatusViewEnabled) {
            throw Exception("请设置enableStatusView为true")
        }
        StatusAdapterView(application, this)
    }

    // Paging is only wired up for adapters with load-more support.
    private fun initEvents() {
        if (this is LoadMoreModule) {
            baseView?.apply {
                // Only failures are handled here; success states are set by bindDataToAdapter.
                uiEvent.loadFinish.observe(this) { response ->
                    if (!response!!.isSuccess) {
                        loadMoreModule.loadMoreFail()
                    }
                }
                loadMoreModule.setOnLoadMoreListener {
                    // A nextPage of 0 means there is no further page to request.
                    if (pageData.nextPage > 0) {
                        pageData.page = pageData.nextPage
                        loadData(true)
                    }
                }
            }
        }
    }

    fun bindDataToAdapter(bean: PageListBean<T>?, isRefresh: Boolean = true) {
        if (bean == null) {
            return
        }
        // Example: currentPage 1 replaces the list. currentPage 2 of pageCount 5 appends items and
        // sets nextPage to 3. currentPage 5 of 5 ends load-more and sets nextPage to 0.
        if (bean.currentPage <= 1) {
            setList(bean.items)
        } else {
            // Null items on a later page append nothing.
            addData(bean.items ?: arrayListOf())
        }
        if (this !is LoadMoreModule) {
            return
        }
        val nextPage = if (bean.currentPage >= bean.pageCount) {
            loadMoreModule.loadMoreEnd(!isRefresh)
            0
        } else {
            loadMoreModule.loadMoreComplete()
            bean.currentPage + 1
        }
        // Silently skipped once baseView has been cleared on detach.
        baseView?.pageData?.nextPage = nextPage
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attached = true
        // The status view takes precedence; a layout id of 0 or less leaves no empty view.
        if (isStatusViewEnabled) {
            setEmptyView(statusView)
        } else if (emptyLayoutResId > 0) {
            setEmptyView(emptyLayoutResId)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attached = false
        // Re-attaching does not restore baseView, so paging updates stop after a detach.
        baseView = null
    }

    open fun showEmptyView(view: TitleBarLayoutBinding) {
        view.iconView.setImageResource(R.drawable.ic_empty)
        view.textView.setText("未找到相关数据")
    }

}
