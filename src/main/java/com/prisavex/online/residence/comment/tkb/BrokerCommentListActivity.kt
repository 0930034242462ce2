/*
 * Lists broker comments on a house and lets the user chat with or call each broker. loadData asks
 * ResidenceRepo for the comments, fills the adapter and scrolls to the comment named in the
 * arguments. handleAnyResponse shows the adapter's status view, and its retry calls onRefresh.
 * Child clicks are throttled by one shared timestamp, so taps on the chat and call buttons count
 * against the same window.
 */
package com.prisavex.online.residence.comment.tkb

import app.analytics.DetailTelReviewEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import ui.base.launch
import app.chat.startBrokerChat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.prisavex.online.R
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.HouseCommentArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceCommentBean
import app.residence.comment.BrokerCommentAdapter
import databinding.ActivityBrokerCommentListBinding
import app.decoration.LinearSpacingDecoration
import kotlinx.coroutines.launch
import navigation.Navigator
import app.network.ApiResponse
import repository.ResidenceRepo
import app.state.EventTracker
import app.state.FilterStateHolder
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolve
import app.util.showToast
import ui.binding.ViewBindingDelegate

/**
 * The annotation always names the sale page, while trackPage in initView records the page from
 * filterState, which can be the rent page.
 */
@PageView(page = EventTracker.Page2.SaleCommentListPage)
class BrokerCommentListActivity : BaseArgsActivity<HouseCommentArgs>(), RefreshListener,
    FilterStateHolder {

    private val ui: ActivityBrokerCommentListBinding by ViewBindingDelegate(ActivityBrokerCommentListBinding::class.java, this)
    /**
     * The adapter is created on first use and shared by the list, the click listener and the
     * status view.
     */
    private val adapter by lazy { BrokerCommentAdapter(this) }
    private val commentService by lazy { resolve<ResidenceRepo>() }

    override fun handleAnyResponse(response: ApiResponse<*>) {
        super.handleAnyResponse(response)
        // The retry block resets the status view to its default state before calling onRefresh.
        adapter.statusView.show(response, this) { statusView, _ ->
            statusView.pageDefault()
            this@BrokerCommentListActivity.onRefresh()
        }
    }

    override val filterState: EventTracker.Page2
        get() = if (args.bizType == HouseTypeEnum.SALE) {
            EventTracker.Page2.SaleCommentListPage
        } else {
            EventTracker.Page2.RentCommentListPage
        }

    override fun initView() {
        EventTracker.trackPage(filterState)
        ui.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@BrokerCommentListActivity)
            addItemDecoration(
                LinearSpacingDecoration(padding = dpToPxFloat(10f), marginTop = dpToPx(10), marginBottom = dpToPx(10))
            )
            adapter = this@BrokerCommentListActivity.adapter
        }

        // 两次点击间隔需超过 300 毫秒
        var lastClickTimeMills = System.currentTimeMillis()
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(clickedAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val currentTimeMills = System.currentTimeMillis()
                // The check uses <=, so a gap of exactly 300 ms is rejected. With the last
                // accepted tap at 1000, a tap at 1300 is dropped and one at 1301 goes through.
                if (currentTimeMills - lastClickTimeMills <= 300) {
                    return
                }
                // The item is read from this activity's adapter at the clicked position, not from
                // clickedAdapter.
                val item: ResidenceCommentBean = adapter.getItem(position)
                val id = view.id
                when (id) {
                    R.id.btnChat -> {
                        Navigator.startBrokerChat(
                            item.broker,
                            StartEntranceType.HOUSE_EVALUATE_STAND,
                            businessType = when (args.bizType) {
                                HouseTypeEnum.SALE -> BusinessType.USED
                                HouseTypeEnum.RENT -> BusinessType.RENT
                                else -> BusinessType.OTHER
                            },
                            houseMessageBody = args.detail.convertHouseMessageBody()
                        )
                    }
                    R.id.btnCall -> {
                        // The event is created only after the call suspends and returns, and the
                        // phone type is SALE only when bizType.isSale() is true.
                        launch {
                            item.broker.call(
                                if (args.bizType.isSale()) PhoneTypeEnum.SALE else PhoneTypeEnum.RENT,
                                item.roomId.toString()
                            )
                            DetailTelReviewEvent(args.bizType)
                        }
                    }
                }
                // Only taps that pass the check reset the window, so dropped taps do not extend
                // it. A tap on any other child view id still counts as accepted.
                lastClickTimeMills = currentTimeMills
            }
        })
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            // The room id and bizType are sent as strings, and args.ids is passed unchanged.
            val response = commentService.getRoomCommentList(args.detail.id.toString(), args.bizType.toString(), args.ids)
            if (response.isSuccess()) {
                val data: List<ResidenceCommentBean> = response.data()
                // The list is replaced on every successful load, whatever the refresh flag is.
                adapter.setList(data)
                // 定位评论
                if (args.commentId != null) {
                    // indexOfFirst returns -1 when no comment matches, so the list does not
                    // scroll.
                    adapter.data.indexOfFirst { it.id == args.commentId }.let {
                        if (it >= 0) {
                            ui.recyclerView.scrollToPosition(it)
                        }
                    }
                }
            }
            // On failure the server message is shown as a toast, and handleResponse still runs for
            // both outcomes.
            if (!response.isSuccess()) {
                showToast(response.msg())
            }
            handleResponse(response)
        }
    }
}
