/*
 * Shows a property's list of update entries with a subscribe toggle, and both the list and the
 * toggle are driven by one shared NewHouseSubscribeViewModel. initView wires the RecyclerView and
 * the list observer, loadData asks the view model for the list by the detail's model id, and
 * bindEvents reflects the subscription status in the button. Tapping the button sends the detail
 * back through subscriptionOpt, whose result arrives through subscribeStatusLiveData.
 */
package com.prisavex.online.newhouse.dynamic

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.newhouse.detail2.NewHouseSubscribeViewModel
import newhouse.dynamic.NewHouseDynamicAdapter
import app.newhouse.dynamic.NewHouseDynamicItemDecoration
import app.state.EventTracker
import app.util.dpToPx
import app.util.setAdapterWithPlaceholder
import com.prisavex.online.data.activity.NewHouseDynamicArgs
import com.prisavex.online.R
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.newhouse.databinding.ActivityDynamicListBinding
import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import ui.binding.ViewBindingDelegate

@PageView(EventTracker.Page2.NewHouseDynamicPage)
class NewHouseDynamicActivity : BaseArgsActivity<NewHouseDynamicArgs>(), RefreshListener {

    private val ui by ViewBindingDelegate(ActivityDynamicListBinding::class.java, this)
    private val viewModel by viewModels<NewHouseSubscribeViewModel>()
    private val adapter by lazy { NewHouseDynamicAdapter(this) }
    private val itemDecoration by lazy {
        NewHouseDynamicItemDecoration(
            this,
            top = 8.dpToPx(),
            bottom = 8.dpToPx(),
        )
    }

    override fun initView() {
        ui.titleBar.setTitle("楼盘动态")

        ui.recyclerView.layoutManager = LinearLayoutManager(this)
        ui.recyclerView.setAdapterWithPlaceholder(adapter, R.layout.placeholder_empty_list)
        ui.recyclerView.addItemDecoration(itemDecoration)

        viewModel.dynamicListLiveData.observe(this) {
            adapter.setList(it)
            // On an empty or null list the decoration is dropped, and on a non-empty one it is
            // removed before re-adding, so repeated updates never attach it twice and double its 8
            // dp offsets.
            if (it.isNullOrEmpty()) {
                ui.recyclerView.removeItemDecoration(itemDecoration)
            } else {
                ui.recyclerView.removeItemDecoration(itemDecoration)
                ui.recyclerView.addItemDecoration(itemDecoration)
            }
        }

        // The button shows only when topicBtn is exactly "YES", so a null operateInfoBean or any
        // other value hides it.
        ui.subscription.isVisible = args.detail.operateInfoBean?.topicBtn == "YES"
        // Ignore clicks that come within 300 ms of the previous one
        var lastClickTime = System.currentTimeMillis()
        ui.subscription.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > 300) {
                viewModel.subscriptionOpt(args.detail)
                lastClickTime = currentTimeMillis
            }
        }
    }

    override fun loadData(isRefresh: Boolean) {
        // isRefresh is not used: every call reloads the full list, which reaches the screen only
        // through the dynamicListLiveData observer.
        viewModel.dynamicList(args.detail.model.id)
    }

    override fun bindEvents() {
        super.bindEvents()

        viewModel.subscribeStatusLiveData.observe(this) {
            // A positive topic count marks the user as subscribed (unsubscribe label, selected
            // state), while zero or below shows the subscribe label and clears selection on both
            // views.
            if (it.topic > 0) {
                ui.subscriptionText.text = "取消订阅动态"
                ui.subscriptionText.isSelected = true
                ui.subscription.isSelected = true
            } else {
                ui.subscriptionText.text = "订阅动态"
                ui.subscriptionText.isSelected = false
                ui.subscription.isSelected = false
            }
        }
    }

}
