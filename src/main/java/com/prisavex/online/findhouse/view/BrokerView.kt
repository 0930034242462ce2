/*
 * Shows the brokers for the current city in a list and lets the user call, message or open a
 * broker. initView sets up the list and click handling and hides the view. The suspend update call
 * records the find-house type, fetches brokers for the ViewModel's city key, and shows the view
 * only when the list is non-empty. Item clicks go through onItemChildClick, whose consult branch
 * reads the type stored by the latest update. The ViewModel comes from the activity's store, so
 * this view shares its instance with the activity.
 */
package com.prisavex.online.findhouse.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.analytics.DetailTelFindHouseEvent
import app.chat.AvatarLoader
import app.chat.genderRes
import app.chat.startBrokerChat
import app.decoration.LinearSpacingDecoration
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.resolve
import ui.binding.ViewBindingDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.base.BaseView
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.kenum.FindHouseEnum
import com.prisavex.online.data.entity.getResult
import app.findhouse.FindHouseViewModel
import com.prisavex.online.R
import com.prisavex.online.findhouse.databinding.LayoutFindHouseBrokerBinding
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.FindHouseRepo
import ui.base.BaseAdapter
import kotlin.coroutines.EmptyCoroutineContext

class BrokerView(context: Context, attributes: AttributeSet) : BaseView(context, attributes) {

    private val ui: LayoutFindHouseBrokerBinding by ViewBindingDelegate(
        LayoutFindHouseBrokerBinding::class.java,
        LayoutInflater.from(context)
    )

    /**
     * Scoping to activity.viewModelStore makes this the same FindHouseViewModel instance the
     * activity holds, so city key and buy/rent data come from shared state.
     */
    private val vm by ViewModelLazy(
        FindHouseViewModel::class,
        { activity.viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private val findHouseRepository by lazy { resolve<FindHouseRepo>() }

    private val mAdapter by lazy { BrokerAdapter() }

    private val itemDecoration by lazy { LinearSpacingDecoration(dpToPxFloat(20f), dpToPx(20), dpToPx(20), dpToPx(10), dpToPx(20)) }

    /**
     * Stays Buy until the first update call; the consult branch reads it to pick buy or rent data.
     */
    private var findHouseType: FindHouseEnum = FindHouseEnum.Buy

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes mAdapter's current list, so it follows the latest setList from update.
        val broker = mAdapter.getItem(position)
        when (view.id) {
            R.id.callBtn -> {
                val uiEvent = this.uiEvent
                // Show loading while dialing, hide it once the call job completes
                lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                    uiEvent.showLoading.increment()
                    broker.call(PhoneTypeEnum.FIND_HOUSE)
                }.invokeOnCompletion {
                    uiEvent.hideLoading.increment()
                }
                DetailTelFindHouseEvent()
            }
            R.id.consultBtn -> {
                // Null when the ViewModel returns no bean, in which case the message holds only
                // the heading.
                val pairs: List<Pair<String, String>>?
                val builder = StringBuilder()
                if (findHouseType == FindHouseEnum.Buy) {
                    builder.append("买房需求")
                    pairs = vm.loadBuyBean()?.getResult()
                } else {
                    builder.append("求租信息")
                    pairs = vm.loadRentBean()?.getResult()
                }
                // Each pair is added on its own line after the heading, e.g. [("a","1"),("b","2")]
                // gives heading, then "a：1", then "b：2"; map is used only for this side effect.
                pairs?.map {
                    builder.apply {
                        append("\n")
                        append("${it.first}：${it.second}")
                    }
                }
                // Opens a chat with the broker that carries two messages: a fixed greeting, then
                // the built summary.
                Navigator.startBrokerChat(
                    broker,
                    StartEntranceType.HELP_SEARCH_HOUSE,
                    BusinessType.SEARCH_HOUSE_TOOL,
                    listOf("您好，若有合适的房源可推荐我～", builder.toString())
                )
            }
            R.id.avatar, R.id.name -> {
                naviBrokerDetail(broker)
            }
        }
    }

    /**
     * Call from a coroutine. The type is stored before the fetch, so later consult clicks use it
     * even when the list comes back empty. A null or empty result hides the whole view; otherwise
     * the adapter's data is replaced.
     */
    suspend fun update(findHouseEnum: FindHouseEnum) {
        findHouseType = findHouseEnum
        val cityKey = vm.currentCityKey()
        val apiResponse = findHouseRepository.getBrokerList(cityKey)
        val list = apiResponse.dataOrNull()
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            mAdapter.setList(list)
        }
    }

    override fun initView() {
        ui.recyclerView.run {
            addItemDecoration(itemDecoration)
            adapter = mAdapter
        }
        // Starts hidden so nothing shows until update delivers a non-empty list.
        visibility = View.GONE
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
    }

    override fun loadData(refresh: Boolean) {

    }

    class BrokerAdapter : BaseAdapter<BrokerBean, BaseViewHolder>(R.layout.item_broker) {

        init {
            // Registering these ids routes their clicks to the listener set in initView; other
            // views in the item raise no child click.
            addChildClickViewIds(R.id.callBtn, R.id.consultBtn, R.id.avatar, R.id.name)
        }

        override fun convert(holder: BaseViewHolder, item: BrokerBean) {
            holder.setText(R.id.name, item.name)
            holder.setText(R.id.storeName, item.storeName)
            // The gender resource serves as both placeholder and error image, so a missing or
            // failing URL still shows a gender-specific avatar.
            AvatarLoader.load(
                holder.getView<ImageView>(R.id.avatar),
                url = item.pictureUrl,
                errorResId = item.gender.genderRes(),
                placeHolderResId = item.gender.genderRes()
            )
        }

    }

}
