/*
 * Shows the user's subscriptions of one ReminderType as a paged list of new-house items fetched
 * through UserRepo. The type is read once from the fragment arguments and decides which
 * SessionStore flag triggers a refresh. loadData fetches a page, then getNewhouseCount either
 * binds it or, for an empty first page, loads a house total into the adapter before the status
 * view is shown. Item clicks open the detail page only for items whose model status is ENABLED.
 */
package app.newhouse.subscribe

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.LinearSpacingDecoration
import app.network.ApiResponse
import app.state.EventTracker
import app.state.SessionStore
import app.util.dpToPxFloat
import app.util.resolve
import app.util.setAdapterWithPlaceholder
import app.util.showAppToast
import app.util.withArgs
import ui.binding.ViewBindingDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseListResponse
import com.prisavex.online.data.bean.newhouse.subscription.NewhouseSubBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.user.databinding.FragmentSubscriptionListBinding
import kotlinx.coroutines.launch
import navigation.LoginResult
import navigation.Navigator
import repository.NewHouseRepo
import repository.UserRepo
import reminder.ReminderType
import app.res.ids.LayoutIds
import settings.ThemeColors
import ui.base.BaseFragment
import ui.base.RefreshListener

class MySubscriptionFragment() : BaseFragment(LayoutIds.subscriptionListLayout), RefreshListener {

    // The type travels in the arguments, so the fragment manager can recreate the page.
    constructor(subScribTypeEnum: ReminderType) : this() { withArgs(subScribTypeEnum) }
    /**
     * requireArguments throws when the fragment has no arguments, so this lazy read fails if the
     * no-arg constructor was used without them.
     */
    private val subScribTypeEnum by lazy { requireArguments().getSerializable("ARGS_KEY") as ReminderType }

    private val ui by ViewBindingDelegate(FragmentSubscriptionListBinding::class.java, this)
    private val adapter by lazy { SubscribeAdapter(this, subScribTypeEnum) }
    private val subscriptionViewModel by lazy { resolve<UserRepo>() }
    private val reserveViewModel by lazy { resolve<NewHouseRepo>() }
    private val decoration by lazy { LinearSpacingDecoration(dpToPxFloat(8.0f)) }

    override fun initEvent() {
        super.initEvent()
        // Each of the three flags refreshes only the page whose type it matches: city for OpenTip,
        // area for PriceChange, price for Dynamic. Pages of the other types ignore the change.
        SessionStore.cityFlag.observe(viewLifecycleOwner) {
            if (subScribTypeEnum == ReminderType.OpenTip) {
                onRefresh()
            }
        }

        SessionStore.areaFlag.observe(viewLifecycleOwner) {
            if (subScribTypeEnum == ReminderType.PriceChange) {
                onRefresh()
            }
        }

        SessionStore.priceFlag.observe(viewLifecycleOwner) {
            if (subScribTypeEnum == ReminderType.Dynamic) {
                onRefresh()
            }
        }
    }


    override fun initView() {
        ui.recyclerView.run {
            addItemDecoration(decoration)
            layoutManager = LinearLayoutManager(context)
            setAdapterWithPlaceholder(this@MySubscriptionFragment.adapter, LayoutIds.placeholder)
        }
        adapter.statusView.setBackgroundResource(ThemeColors.pageBackground)
        // Clicks within 300 ms of the previous one are ignored
        adapter.setOnItemClickListener(object : OnItemClickListener {
            // This starts at listener creation time, so a tap within 300 ms of the view being set
            // up is also dropped. It is updated only when a click is accepted.
            var lastClickTime: Long = System.currentTimeMillis()
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: android.view.View, i: Int) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 300) {
                    // Items whose status is not ENABLED only get a toast and are not tracked or
                    // opened.
                    if ((adapter.getItem(i) as NewhouseSubBean).model.status != "ENABLED") {
                        showAppToast("该楼盘已下架")
                    } else {
                        val item = adapter.data[i] as NewhouseSubBean
                        val map = hashMapOf<String, Any>(
                            "id" to item.newhouseId,
                            "bizType" to HouseTypeEnum.NEWHOUSE.name
                        )
                        EventTracker.HouseClickTracker.trackHouseClickMap(map)

                        // The item's city is pushed as a recent city right after navigation
                        // starts, and the block handed to LoginResult.start pops it again.
                        Navigator.navigate(NewHouseDetailPage::class, NewHouseDetailArgs(item.newhouseId)).also {
                            CityEntity.pushRecentCity(item.model.city)
                            LoginResult.start(it) { CityEntity.popRecentCity() }
                        }
                    }
                    lastClickTime = currentTime
                }
            }
        })
    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            val reserverData = subscriptionViewModel.mySubScriptions(subScribTypeEnum.type, pageData.page)
            // This runs once the request returns, whether it succeeded or failed.
            ui.refreshLayout.refresh()

            getNewhouseCount(reserverData) {
                // The retry action resets the status view to its default and reloads through
                // onRefresh.
                adapter.statusView.show(reserverData) { statusView, _ ->
                    statusView.pageDefault()
                    onRefresh()
                }
            }
        }
    }

    /**
     * endBlock is called exactly once on every path: after the count request for an empty first
     * page, otherwise at the end. A failed response binds nothing, so endBlock only shows the
     * failure state.
     */
    private suspend fun getNewhouseCount(reserverData: ApiResponse<out PageListBean<NewhouseSubBean>>, endBlock: (() -> Unit)) {
        if (reserverData.isSuccess) {
            // Only an empty first page asks for the total. An empty later page, for example page 2
            // with no items, goes to bindDataToAdapter instead.
            if (pageData.page == 1 && (reserverData.data()?.items.isNullOrEmpty())) {
                // If this request fails, houseCount keeps whatever value it had before.
                val newhouseData = reserveViewModel.list(1, 1)
                if (newhouseData.isSuccess) {
                    val listData = newhouseData.data() as NewHouseListResponse
                    adapter.houseCount = listData.records.recordCount
                }
                // The status view is updated before the list is cleared, and the early return
                // keeps endBlock from running a second time.
                endBlock()
                adapter.setList(emptyList())
                return
            }
            adapter.bindDataToAdapter(reserverData.data())
        }
        endBlock()
    }
}
