/*
 * Shows the new-house list screen: the view model is built from the launch args, loaded once in
 * initView and drawn with the Compose screen. A repeated launch swaps in the new args, merges
 * their filters and reloads. List responses are watched so that an empty discount-only search can
 * fall back to the full list.
 */
package com.prisavex.online.newhouse.list

import app.analytics.FilterSuccessEvent
import android.content.Intent
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.PageView
import app.compose.setActivityContent
import app.nestscroll.NewHouseListViewModel
import app.nestscroll.NewHouseScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.dialog2.AlertDialog
import app.state.EventTracker

@PageView(page = EventTracker.Page2.NewHouseListPage)
class NewHouseListActivity : BaseArgsActivity<NewHouseListArgs>() {

    /**
     * Created lazily on first use with the args present at that moment, so later arg changes must
     * be pushed into it by hand.
     */
    private val viewModel by viewModel<NewHouseListViewModel> {
        parametersOf(uiEvent, args)
    }

    override fun initView() {
        viewModel.refresh()
        setActivityContent {
            NewHouseScreen(viewModel)
        }
    }

    override val className: String get() = "新房列表"

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val args = intent.getSerializableExtra("ARGS_KEY")
        val newArgs = (args as? NewHouseListArgs) ?: return
        this.args = newArgs
        // Keeps the view model on the same args as the activity, since it was created with the
        // earlier ones.
        viewModel.args = this.args
        viewModel.filterState?.addFilters(this.args.filter.orEmpty())
        FilterSuccessEvent()
        viewModel.refreshFilter()
    }

    override fun bindEvents() {
        super.bindEvents()
        viewModel.listResponse.observe(this) {
            // Only the first page of a discount-only list is checked; a null items list does not
            // open the dialog because null never equals 0.
            if (it.records.currentPage <= 1 && args.isDiscount) {
                if (it.records.items?.size == 0) {
                    AlertDialog(this).addMessage("当前城市暂无优惠楼盘，看看其他楼盘吧").addConfirm("好的") { dialog ->
                        args.isDiscount = false
                        viewModel.filterState?.reset()
                        viewModel.refreshFilter()
                        dialog.dismiss()
                    }.show()
                }
            }
        }
    }
}
