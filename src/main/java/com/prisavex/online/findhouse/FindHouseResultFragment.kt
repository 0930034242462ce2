package com.prisavex.online.findhouse

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ui.base.BaseArgsFragment
import base.RefreshListener
import binding.FragmentViewBindingDelegate
import com.prisavex.online.data.bean.kenum.FindHouseEnum
import databinding.FragmentFindHouseResultBinding
import findhouse.FindHouseIcons
import findhouse.FindHouseResultLayout
import app.findhouse.FindHouseViewModel
import kotlinx.coroutines.launch

class FindHouseResultFragment :
    BaseArgsFragment<FindHouseEnum>(FindHouseResultLayout.fragmentFindHouseResult), RefreshListener {

    private val ui by FragmentViewBindingDelegate(FragmentFindHouseResultBinding::class.java, this)
    private val viewModel by activityViewModels<FindHouseViewModel>()

    override fun initView() {}

    override fun initEvent() {
        super.initEvent()
        viewModel.cityState.observe(viewLifecycleOwner) {
            refresh()
        }
        viewModel.changeEvents.observe(viewLifecycleOwner) {
            // Only a change for this fragment's own Buy or Rent tab triggers a reload.
            if (args == it) {
                refresh()
            }
        }
    }

    override fun loadData(world: Boolean) {
        refresh()
    }

    fun refresh() {
        val showLoading = !ui.content.p()
        val uiEvent = this.uiEvent
        // showLoading and uiEvent are captured before launching so the completion handler hides
        // exactly the loading indicator this call showed.
        lifecycleScope.launch {
            if (showLoading) uiEvent.showLoading.call()
            val data = when (args) {
                FindHouseEnum.Buy -> viewModel.loadBuyBean()
                FindHouseEnum.Rent -> viewModel.loadRentBean()
            }
            // Null data means no plan exists for the current city, so the content is hidden and
            // the status view offers to start editing one.
            if (data == null) {
                ui.content.setVisibility(View.GONE)
                ui.content.requestLayout()
                ui.statusView.showIconMessage(FindHouseIcons.emptyPlan, "你还未在当前城市生成定制方案", "开始生成") {
                    viewModel.editFindHouse(args)
                }
                ui.content.a()
            } else {
                ui.statusView.clear()
                ui.content.setVisibility(View.VISIBLE)
                ui.solutionView.bind(args)
                ui.brokerView.update(args)
                ui.recommendView.update(args)
                ui.content.a()
            }
        }.invokeOnCompletion {
            if (showLoading) uiEvent.hideLoading.call()
        }
    }

}
