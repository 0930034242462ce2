/*
 * Shows extra details for one house in a list. initView binds the title and adapter and observes
 * the view model's results. loadData records the page event and asks the view model for data by
 * business type. onLoadFinish passes the response to the status view, whose retry callback clears
 * it and starts the load again. The results observer and that retry path make up the load cycle.
 */
package com.prisavex.online.residence.more

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import ui.binding.ViewBindingDelegate
import app.network.ApiResponse
import app.residence.more.HouseMoreInfoViewModel
import app.residence.more.MoreDetailAdapter
import app.state.EventTracker
import app.state.FilterStateHolder
import com.prisavex.online.data.activity.HouseMoreInfoArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import app.databinding.ActivityHouseMoreInfoBinding
import ui.base.BaseArgsActivity
import ui.base.RefreshListener

class HouseMoreInfoActivity : BaseArgsActivity<HouseMoreInfoArgs>(), RefreshListener,FilterStateHolder {
    private val ui by ViewBindingDelegate(ActivityHouseMoreInfoBinding::class.java, this)

    private val viewModel by viewModels<HouseMoreInfoViewModel>()

    private val adapter by lazy { MoreDetailAdapter() }

    override fun initView() {
        ui.title.setTitle(args.title)
        ui.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@HouseMoreInfoActivity)
            adapter = this@HouseMoreInfoActivity.adapter
        }
        viewModel.results.observe(this) { adapter.setList(it) }
    }

    override fun loadData(refresh: Boolean) {
        EventTracker.trackPage(currPage = filterState)
        // NEWHOUSE and GARDEN have their own loaders. Any other type, for example SALE, goes to
        // the generic loader together with its type.
        when (args.bizType) {
            HouseTypeEnum.NEWHOUSE -> viewModel.loadNewHouseData(args.id)
            HouseTypeEnum.GARDEN -> viewModel.loadGardenData(args.id)
            else -> viewModel.loadData(args.id, args.bizType)
        }
    }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        // On retry from the status view, reset it and reload
        ui.statusView.show(response) { statusView, _ ->
            statusView.clear()
            onRefresh()
        }
    }

    /**
     * Unlike loadData, SALE gets its own page here. GARDEN and every type not listed share the
     * garden page.
     */
    override val filterState: EventTracker.Page2
        get() = when (args.bizType) {
            HouseTypeEnum.NEWHOUSE -> EventTracker.Page2.NewHouseMoreInfoPage
            HouseTypeEnum.SALE -> EventTracker.Page2.SaleMoreInfoPage
            else -> EventTracker.Page2.GardenMoreInfoPage
        }
}
