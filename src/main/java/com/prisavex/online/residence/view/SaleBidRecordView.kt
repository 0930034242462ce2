/*
 * Shows a room's bid records as a vertical timeline list inside a BaseView. When a load is not a
 * refresh, it binds the page handed in at construction without a network call. A refresh launches
 * a coroutine on the lifecycle scope, asks ResidenceRepo for the 30-day bid page of roomId, and
 * binds the result only when the response succeeds. Each row either shows the logged-in user's own
 * price or labels another bidder's price relative to the price passed in.
 */
package com.prisavex.online.residence.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.colorOf
import app.util.resolve
import app.res.ids.ColorIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.base.BaseView
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.view.shape.SuperButton
import com.prisavex.online.data.bean.residence.UserBidRecord
import kotlinx.coroutines.launch
import repository.ResidenceRepo
import ui.base.BaseAdapter
import ui.base.BaseView2

@SuppressLint("ViewConstructor")
class SaleBidRecordView(
    context: Context,
    private val roomId: Long,
    private val price: Float,
    data: PageListBean<UserBidRecord>
) : BaseView(context) {

    private val pageData2 = data

    /**
     * Inner class so convert can read the outer view's price when labelling other bidders' rows.
     */
    inner class RecordAdapter(iBaseView: BaseView2) :
        BaseAdapter<UserBidRecord, BaseViewHolder>(LayoutIds.recordItem, iBaseView),
        LoadMoreModule {
        override val emptyLayoutResId: Int get() = 0

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: UserBidRecord) {
            // 第一条不显示第一个时间轴线   最后一条不显示第二条时间轴
            holder.setGone(ViewIds.topLine, holder.layoutPosition == 0)
            // The first row hides its upper connector and the last row its lower one, so a single
            // item shows neither.
            holder.setGone(ViewIds.bottomLine, holder.layoutPosition == (itemCount - 1))
            // Only the exact string "YES" marks the user's own bid; null or any other value takes
            // the other-bidder branch.
            if ("YES" == item.isLoginUserBid) {
                holder.setText(ViewIds.userDesc, "我")
                val priceButton = holder.getView<SuperButton>(ViewIds.priceButton)
                // The user's own row shows the real amount with the 万 unit, while other rows never
                // reveal the number.
                priceButton.text = "${item.price}万"
                priceButton.setTextColor(priceButton.context.colorOf(ColorIds.mineText))
                // The background must be a GradientDrawable, or this cast throws.
                val solid = priceButton.background as GradientDrawable
                solid.setColor(priceButton.context.colorOf(ColorIds.mineBackground))
            } else {
                holder.setText(ViewIds.userDesc, item.userPhoneDesc)
                val priceButton = holder.getView<SuperButton>(ViewIds.priceButton)

                // A ±1% band around the outer price decides the label: with price 100, anything
                // under 99 is "低于我", over 101 is "高于我", and 99 to 101 inclusive is "出价相近".
                priceButton.text = when {
                    item.price < this@SaleBidRecordView.price * 0.99.toFloat() -> "低于我"
                    item.price > this@SaleBidRecordView.price * 1.01.toFloat() -> "高于我"
                    else -> "出价相近"
                }
                priceButton.setTextColor(priceButton.context.colorOf(ColorIds.otherText))
                val solid = priceButton.background as GradientDrawable
                solid.setColor(priceButton.context.colorOf(ColorIds.otherBackground))
            }

            holder.setText(ViewIds.timeText, item.createTimeDesc)
        }
    }

    /**
     * Created on first use; initView and loadData share this single instance.
     */
    private val recordAdapter by lazy { RecordAdapter(this) }
    private val residenceRepository by lazy { resolve(ResidenceRepo::class, null) }

    override fun initView() {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recordAdapter
        addView(recyclerView)
    }

    override fun loadData(refresh: Boolean) {
        if (!refresh) {
            // A non-refresh load binds the page passed in at construction, with no repository
            // call.
            recordAdapter.bindDataToAdapter(pageData2, false)
            return
        }
        lifecycleScope.launch {
            // The page number comes from the inherited pageData, not from the constructor's page.
            val resp = residenceRepository.query30DayUserBidPage(roomId, pageData.page)
            // On failure nothing is bound, so the list keeps whatever it already shows.
            if (resp.isSuccess) {
                recordAdapter.bindDataToAdapter(resp.data(), false)
            }
        }
    }
}
