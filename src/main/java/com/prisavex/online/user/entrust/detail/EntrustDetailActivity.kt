/*
 * Shows the detail screen for one entrust, identified by a Long argument, as a Compose screen
 * backed by a Koin view model built from the base activity's uiEvent and args. The load result
 * goes to the base class first, then into the view model's status page. Activity results are also
 * passed on to UMShareAPI so that Umeng share callbacks complete.
 */
package com.prisavex.online.user.entrust.detail

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.PageView
import com.umeng.socialize.UMShareAPI
import app.compose.setActivityContent
import app.entrust.detail.EntrustDetailViewModel
import app.entrust.detail.EntrustScreen
import kotlinx.coroutines.launch
import app.network.ApiResponse
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.state.EventTracker.Page2

@PageView(page = Page2.EntrustDetailPage)
class EntrustDetailActivity : BaseArgsActivity<Long>() {

    val viewModel by viewModel<EntrustDetailViewModel> { parametersOf(uiEvent, args) }

    override fun initView() = setActivityContent { EntrustScreen(viewModel) }

    override fun loadData(loadMore: Boolean) {
        // lifecycleScope cancels this fetch when the activity is destroyed.
        lifecycleScope.launch { viewModel.loadDetail() }
    }

    override fun onLoadFinish(response: ApiResponse<*>) {
        super.onLoadFinish(response)
        viewModel.statusPage.updateValue(response)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
