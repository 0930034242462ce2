/*
 * Shows the price-adjustment page for an EntrustBean argument, using a Koin view model built from
 * uiEvent and args. Each value the page's callback emits goes to viewModel.change, and loading
 * only calls getRecord.
 */
package com.prisavex.online.user.entrust.detail.changePrice

import ui.base.BaseArgsActivity
import app.entrust.changeprice.ChangePriceViewModel
import app.entrust.changeprice.PriceAdjustPage
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.entrust.EntrustBean
import app.compose.setActivityContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.state.EventTracker.Page2

@PageView(page = Page2.ChangePricePage)
class ChangePriceActivity : BaseArgsActivity<EntrustBean>() {

    val viewModel by viewModel<ChangePriceViewModel> { parametersOf(uiEvent, args) }

    override fun initView() {
        setActivityContent {
            // The trailing lambda receives the page's submitted value.
            PriceAdjustPage(viewModel) { viewModel.change(it) }
        }
    }

    override fun loadData(loadMore: Boolean) {
        viewModel.getRecord()
    }
}
