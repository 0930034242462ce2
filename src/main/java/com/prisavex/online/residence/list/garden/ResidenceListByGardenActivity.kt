/*
 * Shows the residences of one garden through ResidenceScreen. It implements FilterStateHolder by
 * reporting a page chosen from args.bizType, and it records that page itself in initView instead
 * of using a PageView annotation.
 */
package com.prisavex.online.residence.list.garden

import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.ResidenceListByGardenArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import garden.ResidenceScreen
import org.koin.core.parameter.parametersOf
import app.state.EventTracker
import app.state.FilterStateHolder
import app.compose.setActivityContent

class ResidenceListByGardenActivity : BaseArgsActivity<ResidenceListByGardenArgs>(),
    FilterStateHolder {

    private val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ResidenceListByGardenViewModelProvider(activity = this, parameters = { parametersOf(uiEvent, args) })
    )


    /**
     * SALE maps to the garden sale page, and every other bizType maps to the garden rent page, for
     * example a rent listing.
     */
    override val filterState: EventTracker.Page2
        get() = if (args.bizType == HouseTypeEnum.SALE) EventTracker.Page2.GardenSaleListPage
        else EventTracker.Page2.GardenRentListPage

    override fun initView() {
        // Tracking has to read args, so it runs in initView, where args is already available.
        EventTracker.trackPage(currPage = filterState)
        setActivityContent {
            ResidenceScreen(viewModel)
        }
    }
}
