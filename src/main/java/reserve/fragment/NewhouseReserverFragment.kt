/*
 * Shows the user's paged list of new-house viewing reservations and lets them cancel one or open
 * its house detail page. loadData fetches the current page, stops the refresh animation and passes
 * the response to getNewhouseCount. That method binds the data, then runs a callback that updates
 * the adapter's status view. When the first page comes back empty, a second request fetches a
 * total count for the tab badge. Every change to SessionStore.roomFlag triggers onRefresh.
 */
package reserve.fragment

import com.prisavex.online.R
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.LinearSpacingDecoration
import app.dialog2.AlertDialog
import app.network.ApiResponse
import app.reserve.ui.NewhouseReserveAdapter
import app.state.EventTracker
import app.state.SessionStore
import app.util.dpToPxFloat
import app.util.resolve
import app.util.setAdapterWithPlaceholder
import app.util.showAppToast
import ui.base.BaseActivity
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.view.SwipeMenuLayout
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.reverse.NewhouseReserveBean
import com.prisavex.online.data.bean.user.CanceReserveReq
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.reserve.databinding.FragmentNewhouseReserveListBinding
import kotlinx.coroutines.launch
import navigation.Navigator
import navigation.onResult
import ui.binding.ViewBindingDelegate
import repository.NewHouseRepo
import ui.base.BaseFragment
import ui.base.RefreshListener

/**
 * 预约看房界面
 */
class NewhouseReserverFragment : BaseFragment(R.layout.fragment_newhouse_reserve_list), RefreshListener {

    private val ui by ViewBindingDelegate(FragmentNewhouseReserveListBinding::class.java, this)
    private val adapter by lazy { NewhouseReserveAdapter(this) }
    private val repository by lazy { resolve(NewHouseRepo::class) }
    private val decoration by lazy { LinearSpacingDecoration(dpToPxFloat(10f)) }


    override fun onRefresh() {
        super.onRefresh()
    }

    override fun initEvent() {
        super.initEvent()
        // Observing with viewLifecycleOwner ties this observer to the view's lifecycle, so
        // roomFlag changes stop reaching a destroyed view.
        SessionStore.roomFlag.observe(viewLifecycleOwner) {
            onRefresh()
        }
    }

    override fun initView() {
        ui.recyclerView.apply {
            layoutManager = LinearLayoutManager(this.context)
            // The layout_empty_reserve placeholder is shown instead of rows when the adapter holds
            // no data.
            setAdapterWithPlaceholder(
                this@NewhouseReserverFragment.adapter, R.layout.layout_empty_reserve
            )
        }

        adapter.statusView.setBackgroundResource(R.color.white)
        // Child clicks are routed by view id: the cancel button asks for confirmation, and any
        // other child opens the detail page.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_cancel_reserve -> {
                    AlertDialog(adapter.context as BaseActivity)
                        .addMessage("确定取消该预约？")
                        .addConfirm("确定", click = {
                            lifecycleScope.launch {
                                // The request runs in lifecycleScope after the user confirms,
                                // while the dialog is dismissed at once without waiting for the
                                // result.
                                val result = repository.cancelReserve(
                                    CanceReserveReq(
                                        (adapter.data[position] as NewhouseReserveBean).id
                                    )
                                )
                                // On success the list is reloaded, and on failure the server's
                                // message is shown as a toast.
                                if (result.isSuccess()) {
                                    onRefresh()
                                }
                                if (!result.isSuccess()) {
                                    showAppToast(result.msg())
                                }
                            }
                            it.dismiss()
                        })
                        .addCancel("取消", click = {
                            it.dismiss()
                        })
                        .show()
                }
                else -> {
                    // Only items whose model status is exactly "ENABLED" open the detail page; any
                    // other value shows a toast and ends the handler.
                    if (adapter.getItem(position).model.status != "ENABLED") {
                        showAppToast("该楼盘已下架")
                        return@setOnItemChildClickListener
                    }
                    val item = adapter.data[position] as NewhouseReserveBean
                    //点击事件上报
                    hashMapOf<String, Any>(
                        "id" to item.newhouseId,
                        "bizType" to HouseTypeEnum.NEWHOUSE.name
                    ).let { EventTracker.HouseClickTracker.trackHouseClickMap(it) }
                    val request = Navigator.navigate(
                        page = NewHouseDetailPage::class,
                        args = NewHouseDetailArgs(item.newhouseId)
                    )
                    // The item's city is pushed before the detail page returns and popped in its
                    // result callback, so the recent-city stack is restored on return.
                    CityEntity.pushRecentCity(item.model.city)
                    request.onResult { CityEntity.popRecentCity() }
                }
            }
        }
    }

    override fun loadData(isRefresh: Boolean) {
        lifecycleScope.launch {
            // The page number comes from pageData, which the retry callback resets through
            // pageDefault.
            val reserverData = repository.myReserve(pageData.page)
            ui.refreshLayout.refresh()
            getNewhouseCount(reserverData) {
                // The status view's retry action resets paging to its default and reloads.
                adapter.statusView.show(reserverData) { statusView, _ ->
                    statusView.pageDefault()
                    onRefresh()
                }
            }
        }
    }

    private suspend fun getNewhouseCount(
        reserverData: ApiResponse<PageListBean<NewhouseReserveBean>>,
        endBlock: () -> Unit
    ) {
        // A failed response skips binding and goes straight to endBlock, so the status view
        // reflects the failure.
        if (reserverData.isSuccess()) {
            if (pageData.page == 1 && reserverData.data().items.isNullOrEmpty()) {
                // 如果为第一页且数据为空，则申请更新tab红点数量
                val result = repository.list(1, 1)
                if (result.isSuccess()) {
                    val count = result.data()
                    // Any swipe menu currently left open is closed before the badge count and list
                    // change.
                    SwipeMenuLayout.getViewCache()?.smoothClose()
                    // 更新红点
                    adapter.reserveCount = count.records.recordCount
                    adapter.bindDataToAdapter(reserverData.data())
                }
                // endBlock runs whether or not the count request succeeded, and afterwards the
                // adapter list is cleared to empty.
                endBlock()
                adapter.setList(emptyList())
                return
            }
            // 正常数据请求
            adapter.bindDataToAdapter(reserverData.data())
        }
        // 状态反馈
        endBlock()
    }
}
