/*
 * Hosts the entrust submission screen: a Koin-built EntrustViewModel, given this activity's
 * uiEvent and args, backs a Compose EntrustScreen.
 */
package com.prisavex.online.user.entrust.submit

import app.compose.setActivityContent
import app.state.EventTracker
import com.prisavex.online.data.activity.EntrustArgs
import com.prisavex.online.data.activity.PageView
import entrust.submit.EntrustScreen
import entrust.submit.EntrustViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.EntrustPage)
class EntrustActivity : BaseArgsActivity<EntrustArgs>() {

    private val viewModel: EntrustViewModel by viewModel { parametersOf(uiEvent, args) }

    override fun initView() {
        setActivityContent { EntrustScreen(viewModel) }
    }

    /**
     * Nothing is fetched at the activity level, so refresh requests do nothing here.
     */
    override fun loadData(refresh: Boolean) {
    }
}
