package com.prisavex.online.residence.comment.tkb

import app.analytics.DetailTelReviewEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.BaseArgsActivity
import base.RefreshListener
import base.launch
import bridge.ViewIds
import chat.startBrokerChat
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
import l6.g_2
import navigation.Navigator
import app.network.ApiResponse
import p6.b_2
import repository.ResidenceRepo
import app.state.EventTracker
import app.state.FilterStateHolder
import util.dpToPx
import util.dpToPxFloat
import util.resolve
import util.showToast
import viewbinding.ViewBindingDelegate

@PageView(page = EventTracker.Page2.SaleCommentListPage)
class BrokerCommentListActivity : BaseArgsActivity<HouseCommentArgs>(), RefreshListener,
    FilterStateHolder {

    private val ui: ActivityBrokerCommentListBinding by ViewBindingDelegate(ActivityBrokerCommentListBinding::class.java, this)
    private val adapter by lazy { BrokerCommentAdapter(this) }
    private val commentService by resolve<ResidenceRepo>()

    /**
     * The base handling runs first. On retry, the status view goes back to its default state and
     * then the list reloads.
     */
    override fun handleAnyResponse(response: ApiResponse<*>) {
        super.handleAnyResponse(response)
        adapter.statusView.show(response, this) {
            showDefault()
            this@BrokerCommentListActivity.onRefresh()
        }
    }

    override fun getFilterState(): EventTracker.Page2 {
        return if (args.bizType == HouseTypeEnum.SALE) {
            EventTracker.Page2.SaleCommentListPage
        } else {
            EventTracker.Page2.RentCommentListPage
        }
    }

    override fun initView() {
        EventTracker.trackPageView(page = getFilterState())
        ui.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@BrokerCommentListActivity)
            addItemDecoration(
                LinearSpacingDecoration(spacing = dpToPxFloat(10f), marginTop = dpToPx(10), marginBottom = dpToPx(10))
            )
            adapter = this@BrokerCommentListActivity.adapter
        }

        // 两次点击间隔需超过 300 毫秒
        var lastClickTimeMills = System.currentTimeMillis()
        adapter.g0(object : b_2 {
            override fun a(clickedAdapter: g_2<*, *>, view: View, position: Int) {
                val currentTimeMills = System.currentTimeMillis()
                // A gap of exactly 300 ms still counts as too fast.
                if (currentTimeMills - lastClickTimeMills <= 300) {
                    return
                }
                val item: ResidenceCommentBean = adapter.K(position)
                val id = view.id
                when (id) {
                    ViewIds.btnChat -> {
                        Navigator.startBrokerChat(
                            item.broker,
                            StartEntranceType.HOUSE_EVALUATE_STAND,
                            businessType = when (args.bizType) {
                                HouseTypeEnum.SALE -> BusinessType.USED
                                HouseTypeEnum.RENT -> BusinessType.RENT
                                else -> BusinessType.OTHER
                            },
                            houseMessage = args.detail.convertHouseMessageBody()
                        )
                    }
                    ViewIds.btnCall -> {
                        launch {
                            call(
                                broker = item.broker,
                                phoneType = if (args.bizType.isSale()) PhoneTypeEnum.SALE else PhoneTypeEnum.RENT,
                                houseId = item.roomId.toString()
                            )
                            DetailTelReviewEvent(bizType = args.bizType)
                        }
                    }
                }
                // Only accepted clicks move the timestamp, including clicks on views other than
                // chat and call, so ignored clicks never extend the wait.
                lastClickTimeMills = currentTimeMills
            }
        })
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            val response = commentService.getRoomCommentList(id = args.detail.id.toString(), bizType = args.bizType.toString(), ids = args.ids)
            if (response.isSuccess()) {
                val data: List<ResidenceCommentBean> = response.data()
                adapter.e0(data)
                // 定位评论
                if (args.commentId != null) {
                    adapter.data.indexOfFirst { it.id == args.commentId }.let {
                        if (it >= 0) {
                            ui.recyclerView.scrollToPosition(it)
                        }
                    }
                }
            }
            if (!response.isSuccess()) {
                response.dataOrNull()
                showToast(response.msg())
            }
            // This runs on both success and failure, so the status view is updated either way.
            handleResponse(response)
        }
    }
}
