/*
 * Shows the homes recommended for the current buy or rent search. update reads the saved buy or
 * rent form from the shared FindHouseViewModel and sends it through FindHouseRepo. It then writes
 * the result count into the title, hands the list to RecommendAdapter and shows the view. initView
 * attaches the adapter, its empty layout and a click listener that opens a residence or new-house
 * detail page, and starts the view hidden. RecommendAdapter picks one of two row layouts depending
 * on whether a bean carries a room.
 */
package com.prisavex.online.findhouse.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.base.BaseView
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.findhouse.RecommendBean
import com.prisavex.online.data.bean.kenum.FindHouseEnum
import com.prisavex.online.data.entity.getReq
import com.prisavex.online.findhouse.databinding.LayoutFindHouseRecommendBinding
import com.prisavex.online.view.item.NewHouseItemView
import com.prisavex.online.view.item.ResidenceItemView
import app.decoration.LinearSpacingDecoration
import app.findhouse.FindHouseViewModel
import com.prisavex.online.R
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.listener.OnItemClickListener
import navigation.Navigator
import ui.binding.ViewBindingDelegate
import repository.FindHouseRepo
import app.state.EventTracker
import app.util.appendWithSpans
import app.util.colorResSpan
import app.util.dpToPxFloat
import app.util.dpToPx
import app.util.resolve

/**
 * 找房推荐
 */
class RecommendView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs) {

    private val ui by ViewBindingDelegate(LayoutFindHouseRecommendBinding::class.java, LayoutInflater.from(context))
    /**
     * Scoped to the host activity's ViewModelStore, so every view in the same activity gets the
     * same instance and the same saved forms.
     */
    private val vm by ViewModelLazy(
        FindHouseViewModel::class,
        { activity.viewModelStore },
        { defaultViewModelProviderFactory }
    )
    private val recommendAdapter by lazy { RecommendAdapter() }
    private val findHouseRepository by lazy { resolve(FindHouseRepo::class, null) }

    /**
     * Suspends while the repository call runs; when dataOrNull gives null the list falls back to
     * empty, so the title shows 0 and the adapter's empty layout appears.
     */
    suspend fun update(findHouseEnum: FindHouseEnum) {
        val dataResult = when (findHouseEnum) {
            FindHouseEnum.Buy -> {
                // If no form is saved, a null request is passed to the repository.
                val buyReq = vm.loadBuyBean()?.getReq()
                findHouseRepository.doFindBuy(buyReq)
            }
            FindHouseEnum.Rent -> {
                val rentReq = vm.loadRentBean()?.getReq()
                findHouseRepository.doFindRent(rentReq)
            }
        }
        val recommendList = dataResult.dataOrNull() ?: arrayListOf()
        // With 3 results the title reads 为你找到3套房源, and only the "3套" part is tinted with
        // text_highlight.
        ui.tvTitle.text = SpannableStringBuilder("为你找到")
            .appendWithSpans("${recommendList.size}套", colorResSpan(R.color.text_highlight))
            .append("房源")
        recommendAdapter.setList(recommendList)
        visibility = View.VISIBLE
    }

    override fun initView() {
        ui.recyclerView.apply {
            addItemDecoration(LinearSpacingDecoration(dpToPxFloat(7f)))
            adapter = recommendAdapter
        }
        recommendAdapter.apply {
            setEmptyView(R.layout.layout_recommend_empty)
            setOnItemClickListener(object : OnItemClickListener {

                // Starts at listener creation, so a tap within 300 ms of initView is ignored as
                // well.
                private var lastClickTime = System.currentTimeMillis()

                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    //防止多次点击
                    val currentTimeMillis = System.currentTimeMillis()
                    // Only accepted taps move lastClickTime; after an accepted tap at 1000 ms, a
                    // tap at 1250 is dropped and one at 1400 goes through.
                    if (currentTimeMillis - lastClickTime > 300) {
                        val item = recommendAdapter.getItem(position)
                        // The labelled run lets a non-null residence navigation skip the new-house
                        // branch; if navResidenceDetail returns null, a bean that also has
                        // newhouse opens the new-house page instead.
                        run navigate@{
                            item.room?.apply {
                                EventTracker.HouseClickTracker.trackHouseClickMap(fmtLogParams)
                                Navigator.navResidenceDetail(ResidenceDetailArgs(bizType, id, this))
                                    ?.run { return@navigate }
                            }
                            item.newhouse?.apply {
                                EventTracker.HouseClickTracker.trackHouseClickMap(fmtLogParams)
                                Navigator.navigate(NewHouseDetailPage::class, NewHouseDetailArgs(model.id, this))
                            }
                        }
                        lastClickTime = currentTimeMillis
                    }
                }
            })
        }
        // Stays hidden until update has filled the list.
        visibility = View.GONE
    }

    override fun loadData(later: Boolean) {
        //no load data
    }

    class RecommendAdapter : BaseDelegateMultiAdapter<RecommendBean, BaseViewHolder>() {

        init {
            // item type 1: residence, item type 2: new house
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<RecommendBean>() {
                override fun getItemType(data: List<RecommendBean>, position: Int): Int {
                    // A row with a room is type 1; every other row, including one with neither
                    // room nor newhouse, is type 2.
                    return data[position].room?.run { 1 } ?: 2
                }
            })
            getMultiTypeDelegate()?.addItemType(1, R.layout.item_recommend_residence)?.addItemType(2, R.layout.item_recommend_new_house)
        }

        override fun convert(holder: BaseViewHolder, item: RecommendBean) {
            holder.setText(R.id.tv_message, item.message)
            // Hides the message block when the text is null, empty or only whitespace.
            holder.setGone(R.id.layout_message, item.message.isNullOrBlank())
            val itemView = holder.getView<View>(R.id.house_item)
            itemView.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), dpToPx(10))
            // The view found under house_item decides what is bound, so if its type and the bean's
            // data do not match, the row gets no house data.
            when (itemView) {
                is ResidenceItemView -> {
                    item.room?.let { itemView.setData(it) }
                }
                is NewHouseItemView -> {
                    item.newhouse?.let { itemView.setData(it) }
                }
            }
        }

    }

}
