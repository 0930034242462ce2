/*
 * Shows the buy or rent result chosen by the fragment's argument and reloads it when the shared
 * view model reports a city change or an edit event for that same argument. A null bean hides the
 * content and shows an empty placeholder whose button starts editing; otherwise each sub-view is
 * updated with the argument.
 */
package com.prisavex.online.findhouse

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ui.base.BaseArgsFragment
import ui.base.RefreshListener
import ui.binding.ViewBindingDelegate
import com.prisavex.online.data.bean.kenum.FindHouseEnum
import app.databinding.BrokerRecommendBinding
import app.res.ids.LayoutIds
import ui.base.PlaceholderRes
import app.findhouse.FindHouseViewModel
import kotlinx.coroutines.launch

class FindHouseResultFragment :
    BaseArgsFragment<FindHouseEnum>(LayoutIds.brokerRecommend), RefreshListener {

    private val ui by ViewBindingDelegate(BrokerRecommendBinding::class.java, this)
    private val viewModel by activityViewModels<FindHouseViewModel>()

    override fun initView() {}

    override fun initEvent() {
        super.initEvent()
        viewModel.cityState.observe(viewLifecycleOwner) {
            refresh()
        }
        viewModel.changeEvents.observe(viewLifecycleOwner) {
            // Only events equal to this fragment's enum value reload it, so an edit on the buy
            // side leaves the rent page alone.
            if (args == it) {
                refresh()
            }
        }
    }

    override fun loadData(world: Boolean) {
        refresh()
    }

    fun refresh() {
        // The global loading indicator is used only when the refresh layout is not already
        // refreshing, and the same flag decides the hide, so shows and hides stay paired.
        val showLoading = !ui.refreshLayout.isRefreshing
        // Captured before launching so that the completion handler uses this same object.
        val uiEvent = this.uiEvent
        lifecycleScope.launch {
            if (showLoading) uiEvent.showLoading.increment()
            val data = when (args) {
                FindHouseEnum.Buy -> viewModel.loadBuyBean()
                FindHouseEnum.Rent -> viewModel.loadRentBean()
            }
            if (data == null) {
                ui.refreshLayout.setVisibility(View.GONE)
                ui.refreshLayout.requestLayout()
                ui.statusView.show(PlaceholderRes.Empty, "你还未在当前城市生成定制方案", "开始生成") { _, _ ->
                    viewModel.editFindHouse(args)
                }
                ui.refreshLayout.refresh()
            } else {
                ui.statusView.clear()
                ui.refreshLayout.setVisibility(View.VISIBLE)
                ui.solutionView.applyFindHouseType(args)
                ui.brokerView.update(args)
                ui.recommendView.update(args)
                ui.refreshLayout.refresh()
            }
        }.invokeOnCompletion {
            if (showLoading) uiEvent.hideLoading.increment()
        }
    }

}
